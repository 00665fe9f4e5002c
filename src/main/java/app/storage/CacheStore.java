package app.storage;

import app.cache.CacheTask;

/**
 * Per-entry operations take a CacheTask; the key can be replaced through setKey.
 */
public interface CacheStore{

    String getKey();

    void setKey(String key);

    /**
     * Delete single cache
     */
    boolean removeEntry(CacheTask cacheTask);

    /**
     * Single storage size
     */
    long getEntrySize(CacheTask cacheTask);

    /**
     * Storage directory
     */
    String getDirectory();

    /**
     * Clear cache
     */
    void clear();

    /**
     * Storage path
     */
    String getPath();

}
