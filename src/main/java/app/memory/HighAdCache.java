package app.memory;

import java.util.Queue;

import cache.CacheConfig;
import entry.CacheEntry;

public class HighAdCache extends MemoryCache<CacheEntry> {

    public HighAdCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "HighAd");
    }
}
