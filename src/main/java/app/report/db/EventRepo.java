/*
 * Uses the DbRepo storage for the event table, tagging records with send type 0 and priority 1.
 * getCreateTableSql builds the same column layout as the base table under the event table name.
 * getTableName returns null when process info is missing, but getCreateTableSql reads process info
 * without that check.
 */
package app.report.db;

import app.dbcache.AppConfig;

import app.event.EventGlobals;

import android.content.Context;

import app.config.CacheConfig;

/**
 * 事件上报通道仓库类
 */
public class EventRepo extends DbRepo {

    public EventRepo(Context context, CacheConfig configProvider) {
        super(context, configProvider);
    }

    /**
     * 建表语句
     */
    public static String getCreateTableSql() {
        String tableName = EventGlobals.getInstance().getProcessInfo().getEventTableName();
        return "CREATE TABLE IF NOT EXISTS " + tableName + " ("
                // 主键id
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                // 事件id
                + "id TEXT UNIQUE,"
                // 事件数据
                + "value TEXT ,"
                // 生成时间
                + "gen_time TEXT , "
                // 失败次数
                + "retry INTEGER default 0 , "
                // 加密标志
                + "encrypt INTEGER default 0)";
    }

    @Override
    public String getTableName() {
        AppConfig processInfo = EventGlobals.getInstance().getProcessInfo();
        return processInfo != null ? processInfo.getEventTableName() : null;
    }


    @Override
    public byte getSendType() {
        return 0;
    }

    @Override
    public byte getPriority() {
        return 1;
    }
}
