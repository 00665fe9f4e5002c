/*
 * Declares the cache contract: store an entry, fetch a batch to send, settle a sent batch by
 * status code, and test fullness.
 */
package app.dbcache;

import java.util.List;

import app.cache.CacheEntry;

public interface CacheStrategy {

    void handleResult(int statusCode, List<CacheEntry> entries);

    List<CacheEntry> queryCache(int maxCount, int type, List<String> doingList);

    void saveCache(CacheEntry entry, int catchTotalCount);

    boolean hasCache(int count, boolean isOnline);
}
