/*
 * A singleton whose newHandler starts a fresh HandlerThread under the given name on each call. It
 * returns a y built on that thread's looper with the caller's callback.
 */
package thread;

import android.os.HandlerThread;

import com.bytedance.sdk.component.utils.y;

/**
 * Gives each caller a handler on its own started background thread.
 */
public final class HandlerThreadFactory {

    private static final HandlerThreadFactory INSTANCE = new HandlerThreadFactory();

    public static HandlerThreadFactory getInstance() {
        return INSTANCE;
    }

    public y newHandler(y.a callback, String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        // getLooper returns null for a thread that has not started, so start must come first;
        // getLooper then waits until the looper exists.
        thread.start();
        return new y(thread.getLooper(), callback);
    }
}
