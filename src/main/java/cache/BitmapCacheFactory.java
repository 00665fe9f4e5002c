package cache;

import imagecache.BitmapCache;

/**
 * 图片内存缓存工厂类。
 *
 */
public class BitmapCacheFactory {

    /**
     * 创建一个图片内存缓存。
     *
     * @param maxSizeBytes Bitmap缓存数据的最大字节数。
     * @return 创建的图片内存缓存。
     */
    public static BitmapCache createBitmapCache(int maxSizeBytes) {
        BitmapCache cache = new BitmapLruCache(maxSizeBytes, Integer.MAX_VALUE);
        // The wrapper gets no listener, and its listener field is final, so it never reports.
        return wrap(cache);
    }

    /**
     * 包装一个cache（不带监听器）。
     *
     * @param cache cache
     * @return 包装过的cache
     */
    public static BitmapCache wrap(BitmapCache cache) {
        return new ListeningCache(cache);
    }
}
