/*
 * CacheEntry buffer whose log lines use the label "HighAd"; flushing rules and batch size come
 * from MemoryCache.
 */
package app.memory;

import java.util.Queue;

import app.config.CacheConfig;
import app.cache.CacheEntry;

public class HighAdCache extends MemoryCache<CacheEntry> {

    public HighAdCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "HighAd");
    }
}
