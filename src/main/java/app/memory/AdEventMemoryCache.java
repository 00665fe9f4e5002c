package app.memory;

import java.util.Queue;

import cache.CacheConfig;
import entry.CacheEntry;

public class AdEventMemoryCache extends MemoryCache<CacheEntry> {

    public AdEventMemoryCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "AdEventMemory");
    }
}
