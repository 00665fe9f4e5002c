/*
 * Immutable holder of four channel sizes fixed at construction; the getters only return them.
 */
package app.config;

/**
 * Sizes of one report channel: rows read per query, rows a table may hold, and the memory cache's
 * flush threshold and batch size.
 */
public class CacheConfig {
    public final int queryCount;
    public final int maxCount;
    public final int cacheCount;
    public final int batchSize;

    public CacheConfig(int queryCount, int maxCount, int cacheCount, int batchSize) {
        this.queryCount = queryCount;
        this.maxCount = maxCount;
        this.cacheCount = cacheCount;
        this.batchSize = batchSize;
    }

    /**
     * The argument order is query, max, cache, batch: 100 rows per query, 500 per table, a flush
     * at 20 held entries, written 20 at a time.
     */
    public static CacheConfig getDefault() {
        return new CacheConfig(100, 500, 20, 20);
    }

    public int getQueryCount() {
        return queryCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public int getBatchSize() {
        return batchSize;
    }
}
