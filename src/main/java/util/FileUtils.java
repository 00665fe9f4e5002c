/*
 * Static helpers around the download manager: its config, a tolerant float comparison and a quiet
 * close.
 */
package util;

import java.io.Closeable;

import downloader.VideoDownloadManager;
import downloader.DownloadConfig;

/** Small helpers of the download task (download.VideoDownloadTask). */
public final class FileUtils {
    private FileUtils() {
    }

    /** The download manager's settings, as given at start-up. */
    public static DownloadConfig getConfig() {
        // Read on every call, so callers check for null before use.
        return VideoDownloadManager.getInstance().config;
    }

    /** Two progress percentages that differ by less than a hundredth count as the same. */
    public static boolean isSameProgress(float a, float b) {
        // For 42.004 and 42.01 the difference is 0.006, so they count as the same.
        return Math.abs(a - b) < 0.01f;
    }

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        // An exception from close is printed and not rethrown, and a null closeable is ignored.
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
