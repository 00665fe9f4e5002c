/*
 * Uses the DbRepo storage for the configuration report table and tags queried records with send
 * type 3 and priority 2. The table name is null when no process info is available.
 */
package app.report.db;

import app.dbcache.AppConfig;

import app.event.EventGlobals;

import android.content.Context;

import app.config.CacheConfig;

/**
 * 配置上报表仓库类
 */
public class ConfigReportRepo extends DbRepo {

    public ConfigReportRepo(Context context, CacheConfig cacheConfig) {
        super(context, cacheConfig);
    }

    @Override
    public String getTableName() {
        AppConfig processInfo = EventGlobals.getInstance().getProcessInfo();
        return processInfo != null ? processInfo.getConfigTableName() : null;
    }

    @Override
    public byte getSendType() {
        return 3;
    }

    @Override
    public byte getPriority() {
        return 2;
    }
}
