/*
 * Stores records in a per-channel table and reads, counts and deletes them, on top of the memory
 * buffering inherited from BufferedRepo. queryItems reads the id, value and encrypt columns,
 * decrypts flagged rows and turns each value into a StatsRecord tagged with the subclass's
 * priority and send type. Ids of rows that are empty or unreadable go into invalidIds, and those
 * rows are deleted once the cursor is closed. Deletes are built with buildInClause and also drop
 * matching entries from the pending buffer. invalidIds is instance state that is cleared at the
 * start of each query and after its delete.
 */
package app.report.db;

import app.event.EventGlobals;

import app.logging.LogQueue;

import app.logging.MemoryLimits;

import app.db.DbHelper;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.cache.CacheEntry;

import app.config.CacheConfig;

import app.stats.StatsRecord;

import app.util.CounterUtil;

import app.util.EventThreadLog;

import app.util.Logger2;

import org.json.JSONObject;

/************************************************************
 * 入库存储通用表
 ************************************************************/
public class DbRepo extends BufferedRepo {

    /**
     * 不合法事件ID列表
     */
    public List<String> invalidIds = new ArrayList<>();

    /**
     * 配置参数提供类，进行获取条数等需求
     */
    public CacheConfig config;


    public DbRepo(Context context, CacheConfig configProvider) {
        super(context);
        config = configProvider;
        // A null provider falls back to the default config, so config is non-null right after
        // construction.
        if (config == null) {
            config = CacheConfig.getDefault();
        }
    }

    /**
     * 组装 where查询 in 语句
     */
    public static String buildInClause(String fieldValue, List<?> objectList, int maxItem, boolean isIn) {
        // Values are split into chunks of at most maxItem (capped at 1000). Each chunk becomes
        // field IN ('a','b') joined by OR, or field NOT IN (...) joined by AND, so the combined
        // clause has the same meaning as a single list.
        final String content = isIn ? " IN " : " NOT IN ";
        final String concatenation = isIn ? " OR " : " AND ";
        maxItem = Math.min(maxItem, 1000);
        final int size = objectList.size();
        // This is ceiling division. For 2500 ids and maxItem 1000: 2500 / 1000 = 2 with remainder
        // 500, giving 3 chunks covering 0–999, 1000–1999 and 2000–2499.
        final int sublistCount = (size % maxItem == 0) ? (size / maxItem) : (size / maxItem + 1);
        StringBuilder mQueryBuilder = new StringBuilder();
        for (int i = 0; i < sublistCount; i++) {
            int startIndex = i * maxItem;
            int endIndex = Math.min((startIndex + maxItem), size);
            List<?> subList = objectList.subList(startIndex, endIndex);
            // 转义单引号，避免拼接SQL时被注入
            List<String> escaped = new ArrayList<>();
            for (Object item : subList) {
                // Single quotes are doubled so each value stays inside its SQL string literal.
                // String.valueOf turns a null element into the text "null".
                escaped.add(String.valueOf(item).replace("'", "''"));
            }
            // Joining with "','" and wrapping the result in (' and ') gives a quoted list. For
            // example, [a, b] becomes a','b, which becomes ('a','b').
            String whereClause = firstNonEmpty(TextUtils.join("','", escaped), "");
            if (i != 0) {
                mQueryBuilder.append(concatenation);
            }
            mQueryBuilder.append(fieldValue).append(content)
                    .append("('").append(whereClause).append("')");
        }
        String whereClause = mQueryBuilder.toString();
        // An empty list produces no chunks and an empty builder, so this fallback still gives a
        // complete clause.
        whereClause = firstNonEmpty(whereClause, fieldValue + content + "('')");
        return whereClause;
    }

    /**
     * 看字符串是否为空
     */
    public static String firstNonEmpty(String string, String defaultString) {
        return TextUtils.isEmpty(string) ? defaultString : string;
    }

    /**
     * 创建表的SQL
     */
    public static String getBaseCreateTableSql() {
        // Queries and deletes identify rows by the UNIQUE id column, not by _id.
        String tableName = EventGlobals.getInstance().getProcessInfo().getBaseTableName();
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
        return EventGlobals.getInstance().getProcessInfo().getBaseTableName();
    }

    /**
     * 数据库查询数据，需要区分优先级通道
     *
     * @param bytes 用于计算查询条数的参数
     * @return CacheEntry类型的List
     */
    public List<CacheEntry> queryItems(int bytes, String timeOrder) {
        // A clause such as "gen_time DESC limit 50" is built only when both a positive count and
        // an order column are given. Otherwise limit stays null and no limit is passed to the
        // query.
        String limit = null;
        long adLimit = MemoryLimits.getAdLimit(bytes, getContext());
        if (adLimit > 0 && !TextUtils.isEmpty(timeOrder)) {
            limit = timeOrder + " DESC limit " + adLimit;
        }
        List<CacheEntry> result = new LinkedList<>();
        // Clearing first keeps ids from an earlier call from being deleted again by this query.
        invalidIds.clear();

        Cursor cursor = DbHelper.query(getContext(),
                getTableName(), new String[]{"id", "value", "encrypt"},
                null, null, null, null, limit);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // A row that throws, such as on malformed JSON, is deleted with the invalid
                    // rows below, so it is not returned again by the next query.
                    String id = null;
                    try {
                        id = cursor.getString(cursor.getColumnIndex("id"));
                        String value = cursor.getString(cursor.getColumnIndex("value"));
                        int ecp = cursor.getInt(cursor.getColumnIndex("encrypt"));

                        // 加密数据解密
                        if (ecp == 1) {
                            // Rows flagged encrypt = 1 are decrypted through the global config
                            // before parsing. Any other flag value is parsed as plain JSON.
                            value = EventGlobals.getInstance().getConfig().decrypt(value);
                        }

                        // 不合法事件ID，需要删除
                        if (TextUtils.isEmpty(value)) {
                            // The row is recorded for deletion and left out of the result.
                            invalidIds.add(id);
                            continue;
                        }
                        JSONObject extData = new JSONObject(value);
                        StatsRecord data = new StatsRecord(id, extData);
                        // Level and type come from overridable getters, so each subclass tags its
                        // records with its own channel values. For example, EventRepo gives
                        // priority 1 and send type 0.
                        data.setLevel(getPriority());
                        data.setType(getSendType());
                        result.add(data);
                    } catch (Throwable t) {
                        // A row whose id could not be read has nothing to delete by, so it is only
                        // skipped.
                        if (id != null) invalidIds.add(id);
                    }
                }
            } finally {
                // The cursor is closed before the delete runs. A failure while closing or deleting
                // is swallowed, so the rows already collected are still returned.
                try {
                    cursor.close();
                    // 删除非法的事件数据
                    if (!invalidIds.isEmpty()) {
                        deleteByIds(invalidIds);
                        // deleteByIds does not clear the list, so it is cleared here.
                        invalidIds.clear();
                    }
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * 获取最新的信息
     *
     * @param orderBy 排序字段
     * @return CacheEntry类型的List
     */
    public List<CacheEntry> queryRecentItems(String orderBy) {
        if (config == null) {
            return new ArrayList<>();
        }
        // The configured query count is passed as the bytes argument that MemoryLimits turns into
        // the row limit.
        return queryItems(config.getQueryCount(), orderBy);
    }

    /**
     * 此通道数据是否超过容量
     *
     * @return 是否超过容量
     */
    public boolean isFull(int priority) {
        if (config == null) {
            return false;
        }
        // The result depends only on the table's row count and config.getMaxCount(). For example,
        // with a max of 1000 and 1000 rows, it returns true.
        return countItems() >= config.getMaxCount();
    }

    /**
     * 删除批量发送的list
     *
     * @param items CacheEntry类型的List
     */
    public void deleteItems(final List<CacheEntry> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Ids are collected and each entry is logged as deleted, then one DELETE runs, and then
        // the buffer is trimmed. Unlike deleteByIds, this path does not add to the discard
        // counter.
        List<String> idList = new LinkedList<>();
        for (CacheEntry msg : items) {
            idList.add(msg.getId());
            EventThreadLog.recordDeleted(msg);
        }
        Logger2.debug("PADLT", getTableName() + " stats repo delete: " + idList.size());
        String sql = "DELETE FROM " + getTableName() + " WHERE " + buildInClause("id", idList, 1000, true);
        DbHelper.execSql(getContext(), sql);
        removeFromMemory(idList);
    }

    /**
     * 根据id批量删除
     *
     * @param idList 待删除的list
     */
    public void deleteByIds(List<String> idList) {
        Logger2.debug("PADLT", getTableName() + " stats repo delete: " + idList.size());
        String sql = "DELETE FROM " + getTableName() + " WHERE " + buildInClause("id", idList, 1000, true);
        DbHelper.execSql(getContext(), sql);
        // Rows removed here are counted as discarded, which is how queryItems reports invalid
        // rows.
        CounterUtil.increment(LogQueue.statistics.getDiscardCounter(), idList.size());
        removeFromMemory(idList);
    }

    /**
     * 查询当前sql中数据条数
     *
     * @return 数据条数
     */
    public int countItems() {
        Cursor cursor = null;
        int size = 0;
        // Any failure leaves size at 0, so isFull reports false when the count cannot be read.
        try {
            cursor = DbHelper.query(getContext(),
                    getTableName(), new String[]{"count(1)"},
                    null, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
                size = cursor.getInt(0);
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return size;
    }

    public byte getSendType() {
        // Base-table defaults: send type 1 and priority 2. Subclasses override both to tag their
        // own channel.
        return 1;
    }

    public byte getPriority() {
        return 2;
    }
}
