package app.memory;

import java.util.Queue;

import cache.CacheConfig;
import entry.CacheEntry;

public class OtherCache extends MemoryCache<CacheEntry> {

    public OtherCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "Other");
    }
}
