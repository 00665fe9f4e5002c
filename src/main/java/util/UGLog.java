/*
 * Forwards a debug message and its tag straight to Android's Log.d.
 */
package util;

import android.util.Log;

/**
 * Debug log of the config fetcher.
 */
public final class UGLog {

    private UGLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
