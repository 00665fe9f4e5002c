// Stand-in for the ad SDK's ThemeStatusBroadcastReceiver (com.pangle.global:ads-sdk, not served by
// Maven Central). The SDK's renderers listen to it for theme changes; here it receives nothing.
package com.bytedance.sdk.component.adexpress.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThemeStatusBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
