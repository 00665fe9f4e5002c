/*
 * Static-only logger; callers can check isDebug before they build a message.
 */
package log;

import android.util.Log;

/**
 * Log output of the request executors. Debug output follows the "AppLog" tag's log level.
 */
public final class AppLog {

    private static final String TAG = "AppLog";

    private AppLog() {
    }

    /**
     * Android's default log level is INFO, so this is false until the tag's level is set lower.
     */
    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
