/*
 * Receives analytics connector messages and hands each named event to one of two optional
 * listeners. onMessageTriggered logs the raw message, pulls the "name" string and "params" bundle,
 * and calls routeEvent. routeEvent then picks the crashlytics listener or the analytics listener
 * from a marker inside params. dispatchEvent does the final call and drops the event when the
 * chosen listener is unset.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import logger.AppLogger;

import app.events.EventListener;

/**
 * Bridges analytics messages from the core library and invokes the corresponding listeners.
 */
public class AnalyticsBridge implements AnalyticsConnector.AnalyticsConnectorListener {

    /**
     * Both listener fields are public and may be null, so they can be set directly or through the
     * setters. An unset listener means its events are dropped.
     */
    @Nullable public EventListener analyticsListener;
    @Nullable public EventListener crashlyticsListener;

    @Override
    public void onMessageTriggered(int code, @Nullable Bundle bundle) {
        AppLogger.getInstance().verbose(
                String.format(
                        Locale.US,
                        "Analytics listener received message. ID: %d, Extras: %s",
                        code,
                        bundle
                )
        );

        // A message without a bundle, or whose bundle has no "name" string, is logged above but
        // never routed.
        if (bundle == null) {
            return;
        }

        final String name = bundle.getString("name");
        if (name != null) {
            final Bundle params = bundle.getBundle("params");
            // A missing "params" bundle becomes an empty one, so routeEvent and the listeners
            // always receive a non-null Bundle.
            final Bundle normalizedParams = params != null ? params : new Bundle();

            routeEvent(name, normalizedParams);
        }
    }

    public void setAnalyticsListener(@Nullable EventListener listener) {
        this.analyticsListener = listener;
    }

    public void setCrashlyticsListener(@Nullable EventListener listener) {
        this.crashlyticsListener = listener;
    }

    public final void routeEvent(@NonNull String name, @NonNull Bundle params) {
        // Only an exact "_o" value of "clx" selects the crashlytics listener. A missing "_o" or
        // any other value goes to the analytics listener.
        final boolean isCrashlytics = "clx".equals(params.getString("_o"));
        final EventListener listener = isCrashlytics ? crashlyticsListener : analyticsListener;

        dispatchEvent(listener, name, params);
    }

    public static void dispatchEvent(
            @Nullable EventListener listener,
            @NonNull String name,
            @NonNull Bundle params
    ) {
        if (listener == null) {
            return;
        }

        listener.onEvent(name, params);
    }
}
