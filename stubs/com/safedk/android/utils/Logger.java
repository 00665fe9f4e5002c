/* Stand-in for SafeDK's logger (AppLovin's build-time instrumentation, no artifact): writes to logcat. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }

    private Logger() {}
}
