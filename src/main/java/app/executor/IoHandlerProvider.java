/*
 * Lazily creates one shared background handler for IO work. It reuses a pooled IoHandler when the
 * queue holds one and otherwise starts a new handler thread. getHandler uses double-checked
 * locking over the volatile field, so concurrent callers all get the same handler. Once set, the
 * handler is never replaced.
 */
package app.executor;

import app.util.WeakHandler;

import android.os.HandlerThread;

public class IoHandlerProvider {
    public volatile WeakHandler handler;
    public final TaskQueue pool;

    public IoHandlerProvider() {
        // poll on this queue returns null while it is empty, which leads getHandler to start a new
        // thread.
        pool = TaskQueue.create(1);
    }

    public IoHandlerProvider(DummyArg arg) {
        this();
    }

    public static IoHandlerProvider getInstance() {
        return IoHandlerHolder.getInstance();
    }

    public
    WeakHandler getHandler() {
        if (handler == null) {
            synchronized (IoHandlerProvider.class) {
                if (handler == null) {
                    // Reuse a pooled handler if one is available, otherwise start a new IO thread
                    IoHandler ioThread = (IoHandler) pool.poll();
                    if (ioThread != null) {
                        // Clears any listener left by a previous user before the handler is
                        // shared.
                        ioThread.setCallback(null);
                        ioThread.setThreadName("ssdk_io_handler");
                    } else {
                        HandlerThread worker = new HandlerThread("ssdk_io_handler");
                        worker.start();

                        ioThread = new IoHandler(worker, null);
                    }
                    // Assigned only after the handler is fully set up, so the unsynchronized read
                    // at the top never sees a partly built handler.
                    handler = ioThread;
                }
            }
        }
        return handler;
    }

}
