/*
 * Only getters. DbHelper.onOpen reads the base, event, stats, log, config and ad event names and
 * creates a table for each one that is not empty.
 */
package app.dbcache;

/**
 * Report table names, handed in by the host (RequestConfig.setCache, EventGlobals.processInfo).
 * The last six name the tables of the high, v3 ad, ad event, real-time stats, batch and other channels;
 * an empty one turns its channel's SQLite buffer off (MemoryLimits.is...DbEnabled).
 */
public interface AppConfig {
    String getBaseTableName();

    String getEventTableName();

    String getStatsTableName();

    String getLogTableName();

    String getConfigTableName();

    String getHighTableName();

    String getV3AdTableName();

    String getAdEventTableName();

    String getRealStatsTableName();

    String getBatchTableName();

    String getOtherTableName();
}
