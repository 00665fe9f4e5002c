/*
 * Implements EventLogger by discarding every event and writing only a debug message.
 */
package app.events;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logger.AppLogger;

public class NoopEventLogger implements EventLogger {

    @Override
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        AppLogger.getInstance().debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
