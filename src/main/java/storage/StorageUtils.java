/*
 * Picks folders for downloads: the shared public Downloads folder, and a per-app cache folder that
 * falls back to internal storage.
 */
package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Folders the downloader writes to. */
public final class StorageUtils {

    /** The public Downloads folder. */
    public static File downloadDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /** The app's external cache folder, or its internal one when no external storage is mounted. */
    public static File cacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and getCacheDir is
        // app-private internal storage.
        return dir != null ? dir : context.getCacheDir();
    }

    private StorageUtils() {
    }
}
