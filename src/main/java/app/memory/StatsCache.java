package app.memory;

import java.util.Queue;

import cache.CacheConfig;
import entry.CacheEntry;

public class StatsCache extends MemoryCache<CacheEntry> {
    public StatsCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "Stats");
    }
}
