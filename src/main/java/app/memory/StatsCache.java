/*
 * CacheEntry buffer labelled "Stats" in debug logs, using MemoryCache's flush and requeue rules
 * unchanged.
 */
package app.memory;

import java.util.Queue;

import app.config.CacheConfig;
import app.cache.CacheEntry;

public class StatsCache extends MemoryCache<CacheEntry> {
    public StatsCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "Stats");
    }
}
