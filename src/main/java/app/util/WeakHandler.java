/*
 * Handler on a given Looper that forwards every message to a listener it references only weakly.
 * Pending messages therefore do not keep the listener reachable.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its listener weakly and hands each message to it while it is alive.
 */
public class WeakHandler extends Handler {

    public WeakReference<MessageListener> listenerRef;

    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        // After the listener has been collected, messages are dropped without any notice.
        if (listener != null) {
            listener.handleMsg(msg);
        }
    }
}
