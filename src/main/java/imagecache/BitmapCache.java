/*
 * InitialTask holds the shared instance; DecodeTask puts into it and ignores the boolean that put
 * returns.
 */
package imagecache;

import android.graphics.Bitmap;

/**
 * A memory cache of bitmaps by key.
 */
public interface BitmapCache {

    boolean put(String key, Bitmap value);

    Bitmap get(String key);
}
