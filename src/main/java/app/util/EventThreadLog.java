/*
 * Tells whether the calling thread's Looper is the main Looper, and logs a deleted cache entry's
 * id through Logger2's default tag.
 */
package app.util;

import android.os.Looper;

import app.cache.CacheEntry;

/**
 * Thread check and deletion trace of the event-log code.
 */
public class EventThreadLog {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void recordDeleted(CacheEntry entry) {
        Logger2.debug("deleted " + entry.getId());
    }
}
