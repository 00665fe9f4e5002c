/*
 * Uses the DbRepo storage for the log table with send type 2 and priority 3. Unlike the event and
 * config repos, getTableName reads process info without a null check.
 */
package app.report.db;

import app.event.EventGlobals;

import android.content.Context;

import app.config.CacheConfig;

/************************************************************
 * 入库式上报
 ************************************************************/
public class LogRepo extends DbRepo {
    public LogRepo(Context context, CacheConfig configProvider) {
        super(context, configProvider);
    }

    @Override
    public String getTableName() {
        return EventGlobals.getInstance().getProcessInfo().getLogTableName();
    }

    @Override
    public byte getSendType() {
        return 2;
    }

    @Override
    public byte getPriority() {
        return 3;
    }
}
