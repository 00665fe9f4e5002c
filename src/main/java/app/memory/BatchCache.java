/*
 * MemoryCache for CacheEntry items, logged under the label "Batch"; it adds no behaviour of its
 * own.
 */
package app.memory;

import java.util.Queue;

import app.config.CacheConfig;
import app.cache.CacheEntry;

public class BatchCache extends MemoryCache<CacheEntry> {

    public BatchCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "Batch");
    }
}
