/*
 * Handler bound to a HandlerThread's looper that sends messages to a listener held weakly by the
 * WeakHandler base. It keeps the thread so that the thread can be renamed when the handler is
 * reused from a pool.
 */
package app.executor;

import app.util.MessageListener;
import app.util.WeakHandler;

import android.os.HandlerThread;

import java.lang.ref.WeakReference;

public class IoHandler extends WeakHandler implements TaskMessage {

    public final HandlerThread thread;

    public IoHandler(HandlerThread thread, MessageListener callback) {
        // The thread should already be started, since getLooper returns null for a thread that is
        // not alive.
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    public void setCallback(MessageListener callback) {
        // Replaces the weak listener reference. Passing null stores a reference to null, not a
        // null field.
        listenerRef = new WeakReference<>(callback);
    }

    public void setThreadName(String name){
        if (thread != null) {
            thread.setName(name);
        }
    }
}
