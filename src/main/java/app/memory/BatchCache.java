package app.memory;

import java.util.Queue;

import cache.CacheConfig;
import entry.CacheEntry;

public class BatchCache extends MemoryCache<CacheEntry> {

    public BatchCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "Batch");
    }
}
