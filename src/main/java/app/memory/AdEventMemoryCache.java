/*
 * MemoryCache of CacheEntry items whose debug log lines carry the label "AdEventMemory"; all
 * queueing behaviour comes from MemoryCache.
 */
package app.memory;

import java.util.Queue;

import app.config.CacheConfig;
import app.cache.CacheEntry;

public class AdEventMemoryCache extends MemoryCache<CacheEntry> {

    public AdEventMemoryCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "AdEventMemory");
    }
}
