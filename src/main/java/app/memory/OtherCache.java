/*
 * MemoryCache of CacheEntry items logged under the label "Other"; it adds no behaviour of its own.
 */
package app.memory;

import java.util.Queue;

import app.config.CacheConfig;
import app.cache.CacheEntry;

public class OtherCache extends MemoryCache<CacheEntry> {

    public OtherCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "Other");
    }
}
