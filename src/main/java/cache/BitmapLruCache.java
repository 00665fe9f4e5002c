/*
 * Bitmap memory cache backed by android.util.LruCache. Its capacity is a byte budget, because each
 * bitmap is weighed by its memory size rather than counted as one entry.
 */
package cache;

import imagecache.BitmapCache;

import android.util.LruCache;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * 基于LRU策略实现的{@code Bitmap} 内存缓存。
 *
 */
public class BitmapLruCache implements BitmapCache {

    /**
     * 实际缓存。
     */
    public LruCache<String, Bitmap> lruCache;

    /**
     * 构造一个有限制的缓存。
     *
     * @param maxSizeBytes 缓存最大缓存字节数。
     * @param maxEntries   缓存数据的最大数目（未使用）。
     */
    public BitmapLruCache(int maxSizeBytes, int maxEntries) {
        lruCache = new LruCache<String, Bitmap>(maxSizeBytes) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                return value == null ? 0 : getBitmapSize(value);
            }
        };
    }

    /**
     * Measures by API level. From KITKAT it uses the full allocation, which can exceed the visible
     * pixels when a buffer is reused. From HONEYCOMB_MR1 it uses the pixel byte count, and before
     * that row bytes times height.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // Null keys or values are refused with false instead of reaching LruCache.put, which
        // throws on null.
        if (key == null || value == null) {
            return false;
        }
        lruCache.put(key, value);
        return true;
    }

    @Override
    public Bitmap get(String key) {
        return lruCache.get(key);
    }
}
