/*
 * Points the DbRepo machinery at the ad event table and fixes that channel's send type and
 * priority.
 */
package app.report.db;

import android.content.Context;

import app.config.CacheConfig;
import app.dbcache.AppConfig;
import app.event.EventGlobals;

/**
 * The ad event channel (send type 0, priority 2), whose table is named by
 * AppConfig.getAdEventTableName.
 */
public class AdEventCache extends DbRepo {

    public AdEventCache(Context context, CacheConfig configProvider) {
        super(context, configProvider);
    }

    @Override
    public String getTableName() {
        AppConfig processInfo = EventGlobals.getInstance().getProcessInfo();
        // The table name comes from EventGlobals' process info, so it is null while there is none.
        return processInfo != null ? processInfo.getAdEventTableName() : null;
    }

    @Override
    public byte getSendType() {
        return 0;
    }

    @Override
    public byte getPriority() {
        return 2;
    }
}
