/*
 * Sends each event through the wrapped AnalyticsConnector under the fixed origin "clx". The params
 * may be null.
 */
package app.events;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class FirebaseEventLogger implements EventLogger {

    @NonNull public final AnalyticsConnector analytics;

    public FirebaseEventLogger(
        @NonNull AnalyticsConnector analytics
    ) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        analytics.logEvent("clx", name, params);
    }
}
