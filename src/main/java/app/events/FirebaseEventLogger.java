package app.events;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.AnalyticsCore;

public class FirebaseEventLogger implements EventLogger {

    @NonNull public final AnalyticsCore analytics;

    public FirebaseEventLogger(
        @NonNull AnalyticsCore analytics
    ) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        // Passes "clx" first, the same string routeEvent looks for under "_o". Params may be null.
        analytics.logEvent("clx", name, params);
    }
}
