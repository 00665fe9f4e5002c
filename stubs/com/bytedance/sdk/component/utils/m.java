// Stand-in for the ad SDK's logger com.bytedance.sdk.component.utils.m (com.pangle.global:ads-sdk,
// not served by Maven Central): a(tag, message) writes a debug line to android.util.Log.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class m {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
