// Stand-in for the ad SDK's logger com.bytedance.sdk.component.utils.m (com.pangle.global:ads-sdk,
// not served by Maven Central): only the members the project's code calls, written to android.util.Log.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class m {
    /** Debug line. */
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    /** Error line. */
    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
