// Stand-in for the ad SDK's log helper com.bytedance.sdk.component.utils.m (not served by any
// registry): only the member the project's code calls, written to android.util.Log.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public final class m {

    private m() {
    }

    /** Error line. */
    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
