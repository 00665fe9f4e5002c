/*
 * Derives an item limit from current JVM heap headroom, capped by a caller default. It also
 * checks, per table, whether the process config names that table. All the checks read
 * EventGlobals' process info on every call.
 */
package app.logging;

import app.event.EventGlobals;

import app.dbcache.AppConfig;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger2;

public class MemoryLimits {
    /**
     * Same value as computeMemoryLimit; it only adds a debug log line.
     */
    public static long getAdLimit(int adLimitDefault, Context context) {
        long adLimit = computeMemoryLimit(adLimitDefault, context);
        Logger2.debug("ad limit by memory:" + adLimit);
        return adLimit;
    }

    public static long computeMemoryLimit(int defaultLimit, Context context) {
        // With no context, the default is returned unchanged and the heap is not inspected.
        if (context == null) return defaultLimit;
        Runtime runtime = Runtime.getRuntime();
        long freeMem = runtime.freeMemory() / (1024 * 1024);
        long totalMem = runtime.totalMemory() / (1024 * 1024);
        long maxMem = runtime.maxMemory() / (1024 * 1024);
        // Headroom is how far the heap can still grow, in whole megabytes. A value at or below
        // zero means the heap is already at its maximum, so only free memory counts.
        long availableMem = maxMem - totalMem;
        long freeAndAvailable;
        if (availableMem <= 0) {
            availableMem = freeMem;
            freeAndAvailable = availableMem;
            if (availableMem <= 2) return 1;
            if (availableMem <= 10) return Math.min(defaultLimit, 10);
            // Integer division runs before the multiply. For example, 25 MB free gives 25/2*10 =
            // 120, and the result is the smaller of 120 and the default.
            return Math.min(freeAndAvailable / 2 * 10, defaultLimit);
        }
        // Example: free 20, max 256, total 100 gives headroom 156. Then (20+156-10)/2 = 83, so the
        // limit is min(830, defaultLimit).
        freeAndAvailable = (freeMem + availableMem - 10) / 2;
        // At 2 MB or less the limit is 1. From above 2 up to 10 MB, the limit is at most 10.
        if (freeAndAvailable <= 2) return 1;
        if (freeAndAvailable <= 10) return Math.min(defaultLimit, 10);
        return Math.min(freeAndAvailable * 10, defaultLimit);
    }

    /**
     * Each is...DbEnabled check is true only when process config exists and the value is neither
     * null nor "".
     */
    public static boolean isHighDbEnabled() {
        EventGlobals manager = EventGlobals.getInstance();
        AppConfig config = manager.getProcessInfo();
        return (config != null && !TextUtils.isEmpty(config.getHighTableName()));
    }

    public static boolean isRealStatsDbEnabled() {
        EventGlobals manager = EventGlobals.getInstance();
        AppConfig config = manager.getProcessInfo();
        return (config != null && !TextUtils.isEmpty(config.getRealStatsTableName()));
    }

    public static boolean isOtherDbEnabled() {
        EventGlobals manager = EventGlobals.getInstance();
        AppConfig config = manager.getProcessInfo();
        return (config != null && !TextUtils.isEmpty(config.getOtherTableName()));
    }

    public static boolean isV3AdDbEnabled() {
        EventGlobals manager = EventGlobals.getInstance();
        AppConfig config = manager.getProcessInfo();
        return (config != null && !TextUtils.isEmpty(config.getV3AdTableName()));
    }

    public static boolean isBatchDbEnabled() {
        EventGlobals manager = EventGlobals.getInstance();
        AppConfig config = manager.getProcessInfo();
        return (config != null && !TextUtils.isEmpty(config.getBatchTableName()));
    }

    public static boolean isAdEventDbEnabled() {
        EventGlobals manager = EventGlobals.getInstance();
        AppConfig config = manager.getProcessInfo();
        return (config != null && !TextUtils.isEmpty(config.getAdEventTableName()));
    }
}
