/*
 * Shares one Handler bound to the main Looper, built when the class loads, and a fixed flush delay
 * of one second.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that buffered report rows are written from, after a short delay.
 */
public class UiHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    public static long getFlushDelay() {
        return 1000L;
    }
}
