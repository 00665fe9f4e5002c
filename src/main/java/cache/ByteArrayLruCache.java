/*
 * Byte-array memory cache on android.util.LruCache whose capacity counts bytes, with each entry
 * weighing its array length.
 */
package cache;

import imagecache.ByteArrayCache;

import android.util.LruCache;

/**
 * 基于LRU策略实现的{@code byte[]} 内存缓存。
 *
 */
public class ByteArrayLruCache implements ByteArrayCache {

    /**
     * 实际缓存。
     */
    public LruCache<String, byte[]> lruCache;

    /**
     * 构造一个有限制的缓存。
     *
     * @param maxSizeBytes 缓存最大缓存字节数。
     * @param maxEntries   缓存数据的最大数目（未使用）。
     */
    public ByteArrayLruCache(int maxSizeBytes, int maxEntries) {
        lruCache = new LruCache<String, byte[]>(maxSizeBytes) {
            @Override
            public int sizeOf(String key, byte[] value) {
                // An entry of 1024 bytes uses 1024 of the budget, and the least recently used
                // entries are evicted once the total passes maxSizeBytes.
                return value == null ? 0 : value.length;
            }
        };
    }

    @Override
    public boolean put(String key, byte[] value) {
        if (key == null || value == null) {
            return false;
        }
        lruCache.put(key, value);
        return true;
    }

    @Override
    public byte[] get(String key) {
        return lruCache.get(key);
    }
}
