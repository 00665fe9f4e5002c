/*
 * Uses the DbRepo storage for the stats table with send type 1 and priority 3. The create SQL has
 * the same columns as the base and event tables, so queryItems' reads of id, value and encrypt
 * work unchanged.
 */
package app.report.db;

import app.event.EventGlobals;

import android.content.Context;

import app.config.CacheConfig;

/************************************************************
 * 入库式上报
 ************************************************************/
public class StatsRepo extends DbRepo {

    public StatsRepo(Context context, CacheConfig configProvider) {
        super(context, configProvider);
    }

    /**
     * 创建数据库表
     */
    public static String getCreateTableSql() {
        // The table name is read from process info on each call, so the SQL uses the current stats
        // table name.
        String tableName = EventGlobals.getInstance().getProcessInfo().getStatsTableName();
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
        return EventGlobals.getInstance().getProcessInfo().getStatsTableName();
    }

    @Override
    public byte getSendType() {
        return 1;
    }

    @Override
    public byte getPriority() {
        return 3;
    }
}
