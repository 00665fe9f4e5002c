package cache;

import imagecache.ByteArrayCache;

/**
 * 字节数组内存缓存工厂类。
 *
 */
public class ByteArrayCacheFactory {

    /**
     * 创建一个字节数组内存缓存。
     *
     * @param maxSizeBytes byte[] 缓存数据的最大字节数。
     * @return 创建的内存缓存。
     */
    public static ByteArrayCache createByteCache(int maxSizeBytes) {
        // No entry-count limit is passed, so only maxSizeBytes bounds the cache.
        return new ByteArrayLruCache(maxSizeBytes, Integer.MAX_VALUE);
    }
}
