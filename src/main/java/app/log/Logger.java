/*
 * Appends the value to the message as text, so "n=" with 3 logs "n=3".
 */
package app.log;

import android.util.Log;

/**
 * Debug log line: a message followed by a number.
 */
public class Logger {

    public static void log(String tag, String msg, int value) {
        Log.d(tag, msg + value);
    }
}
