package app.events;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Sink for Crashlytics events; implementations decide whether they reach analytics.
 */
public interface EventLogger {

    /**
     * Publishes the Crashlytics event to the Firebase instance.
     *
     * @param name   The name of the event.
     * @param params The parameters of the event.
     */
    void logEvent(@NonNull String name, @Nullable Bundle params);

}
