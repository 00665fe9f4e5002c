// Stand-in for the ad SDK's weak-reference handler com.bytedance.sdk.component.utils.y and its
// callback y.a (not served by any registry): messages go to a(Message) while the callback lives.
package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class y extends Handler {

    public interface a {
        void a(Message msg);
    }

    private final WeakReference<a> callback;

    public y(Looper looper, a callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        a target = callback.get();
        if (target != null) {
            target.a(msg);
        }
    }
}
