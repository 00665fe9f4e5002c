/*
 * CacheEntry buffer labelled "AdV3Memory" in debug output; batching and requeueing are inherited
 * from MemoryCache.
 */
package app.memory;

import java.util.Queue;

import app.config.CacheConfig;
import app.cache.CacheEntry;

public class AdV3MemoryCache extends MemoryCache<CacheEntry> {

    public AdV3MemoryCache(CacheConfig cacheConfig, Queue<String> cacheQueue) {
        super(cacheConfig, cacheQueue, "AdV3Memory");
    }
}
