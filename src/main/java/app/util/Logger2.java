/*
 * Static wrappers over android.util.Log. The one-argument forms log under the fixed tag, and the
 * two-argument forms log under the caller's tag.
 */
package app.util;

import android.util.Log;

/**
 * Log wrapper of the event-log code.
 */
public class Logger2 {
    private static final String TAG = "EventLog";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        // String.valueOf turns a null message into the text "null"; the other methods pass msg to
        // Log unchanged.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
