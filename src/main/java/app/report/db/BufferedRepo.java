/*
 * Buffers cache entries in memory and writes them to the database in batches. addItem adds an
 * entry to pendingItems and, if no flush is pending, posts flushTask to the UI handler with a
 * delay, so entries added before the task runs are written together. The task takes a copy of the
 * buffer and clears it under the instance lock, then calls persist outside the lock so new
 * additions need not wait for the write. Subclasses supply the table name.
 */
package app.report.db;

import app.db.DbHelper;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.handler.UiHandler;

import app.util.Logger2;

import app.cache.CacheEntry;

/**
 * 数据库仓库类
 * <p>
 * 使用方法需要继承后具体化
 */
public abstract class BufferedRepo {

    /**
     * 日志执行插入数据库时，待插入的对象集合
     */
    public final List<CacheEntry> pendingItems = new ArrayList<>();

    /**
     * 标志是否已经调度了刷新任务
     */
    public boolean flushScheduled = false;

    // 应用上下文
    public final Context appContext;

    // 插入任务定义
    public Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            ArrayList<CacheEntry> records;
            // The copy, the clear and the flag reset happen under the same lock as addItem, so an
            // entry added concurrently ends up either in this batch or in the buffer for the next
            // flush. Resetting the flag lets the next addItem post a new task.
            synchronized (BufferedRepo.this) {
                // 获取待插入的集合
                records = new ArrayList<>(pendingItems);
                // 清空待插入的集合
                pendingItems.clear();
                // 标记调度状态
                flushScheduled = false;
            }
            persist(records);
        }
    };

    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    public BufferedRepo(Context context) {
        appContext = context;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * 获取表名
     */
    public abstract String getTableName();

    /**
     * 从内存中删除数据
     */
    public synchronized void removeFromMemory(List<String> idToRemove) {
        // Entries whose ids match are dropped from the buffer so that a pending flush does not
        // insert rows that were just deleted from the table. Entries with a null or empty id are
        // never matched.
        if (idToRemove == null || idToRemove.isEmpty()) return;

        try {
            Iterator<CacheEntry> iterator = pendingItems.iterator();
            while (iterator.hasNext()) {
                CacheEntry data = iterator.next();
                if (data != null) {
                    String itemId = data.getId();
                    if (!TextUtils.isEmpty(itemId) && idToRemove.contains(itemId)) {
                        iterator.remove();
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.error("DBInsertMemRepo", getTableName() + "deleteMemList: " + e.getMessage());
        }
    }

    /**
     * 添加数据
     *
     * @param value 待入库条目
     */
    public synchronized void addItem(CacheEntry value) {
        // Entries with null data or an empty id are ignored and schedule nothing.
        if (value.getData() != null && !TextUtils.isEmpty(value.getId())) {
            // 将数据写入到内存集合中
            pendingItems.add(value);

            // 计划执行写入数据库动作
            scheduleFlush();
        }
    }

    /**
     * 写入到数据库
     */
    public void persist(List<CacheEntry> items) {
        DbHelper.insertAll(getContext(), getTableName(), items);
    }

    /**
     * 计划执行插入动作
     */
    public final void scheduleFlush() {
        // addItem calls this while holding the instance lock, so the flag check and set stay in
        // step with buffer changes. At most one task is posted per flush cycle.
        if (!flushScheduled) {
            // 延迟执行
            UiHandler.getHandler().postDelayed(flushTask, UiHandler.getFlushDelay());
            flushScheduled = true;
        }
    }
}
