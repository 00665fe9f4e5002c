/*
 * Contract that turns cache entries into section data, delivered through a callback.
 */
package app.logging;

import java.util.List;

import app.cache.CacheEntry;

public interface LogFetcher {
    void fetch(List<CacheEntry> cacheLogs, LogListCallback callback);
}
