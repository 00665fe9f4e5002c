/*
 * Routes cached report entries into one of six database repositories chosen by each entry's type
 * and level pair, then reads, prunes and checks them through the CacheStrategy calls. The
 * constructor creates a repository and its sender config only when the matching MemoryLimits flag
 * is on, so every other method re-checks that flag before touching a field. saveCache stores an
 * entry, queryCache hands back the first non-empty batch in a fixed priority order, and
 * handleResult deletes a sent batch. hasCache reports fullness and getOverflowEntries returns
 * items to drop. Counters in LogQueue.statistics record hits, reads, overflows and outcomes for
 * some of the repositories.
 */
package app.dbcache;

import app.event.EventGlobals;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import app.logging.LogQueue;
import app.logging.MemoryLimits;

import stats.Statistics;

import app.config.CacheConfig;

import app.util.CounterUtil;
import app.util.Logger2;

import app.report.db.AdEventCache;
import app.report.db.ConfigReportRepo;
import app.report.db.EventRepo;
import app.report.db.DbRepo;
import app.report.db.StatsRepo;
import app.report.db.LogRepo;

import app.cache.CacheEntry;

/*
 用于db 缓存
 */
public class DbCacheStrategy implements CacheStrategy {

    /**
     * Each repository and config pair stays null unless its MemoryLimits flag was on when the
     * constructor ran.
     */
    public EventRepo highCache;
    public CacheConfig highConfig;

    public ConfigReportRepo v3AdCache;
    /**
     * The v3Ad, adEvent and realStats configs all come from the same getSubSender() value, while
     * batch and other use their own senders.
     */
    public CacheConfig v3AdConfig;

    public AdEventCache adEventCache;
    public CacheConfig adEventConfig;

    public DbRepo realStatsCache;
    public CacheConfig realStatsConfig;

    public StatsRepo batchCache;
    public CacheConfig batchConfig;

    public LogRepo otherCache;
    public CacheConfig otherConfig;

    /**
     * Reads the shared Context from EventGlobals, so EventGlobals must hold a context before this
     * strategy is built. Each repository is opened with the config whose getMaxCount the overflow
     * check later reads.
     */
    public DbCacheStrategy() {
        Context context = EventGlobals.getInstance().getContext();
        if (MemoryLimits.isHighDbEnabled()) {
            highConfig = EventGlobals.getInstance().getMainSender();
            highCache = new EventRepo(context, highConfig);
        }
        if (MemoryLimits.isV3AdDbEnabled()) {
            v3AdConfig = EventGlobals.getInstance().getSubSender();
            v3AdCache = new ConfigReportRepo(context, v3AdConfig);
        }
        if (MemoryLimits.isAdEventDbEnabled()) {
            adEventConfig = EventGlobals.getInstance().getSubSender();
            adEventCache = new AdEventCache(context, adEventConfig);
        }
        if (MemoryLimits.isRealStatsDbEnabled()) {
            realStatsConfig = EventGlobals.getInstance().getSubSender();
            realStatsCache = new DbRepo(context, realStatsConfig);
        }
        if (MemoryLimits.isBatchDbEnabled()) {
            batchConfig = EventGlobals.getInstance().getSubProcessSender();
            batchCache = new StatsRepo(context, batchConfig);
        }
        if (MemoryLimits.isOtherDbEnabled()) {
            otherConfig = EventGlobals.getInstance().getFallbackSender();
            otherCache = new LogRepo(context, otherConfig);
        }
    }

    /**
     * Deletes a sent batch from the repository chosen by its first entry, but only for status 200
     * or -1, updating the success and fail counters on the way.
     */
    @Override
    public void handleResult(int statusCode, List<CacheEntry> entries) {
        Logger2.debug("dbCache handleResult start");
        // Empty input, or a null first entry, ends early because the first entry alone picks the
        // repository.
        if (entries == null || entries.size() == 0 || entries.get(0) == null) {
            Logger2.debug("dbCache handleResult end");
            return;
        }
        // Only this entry's type and level are read; the rest of the list goes to the same
        // repository whatever their own pair is, so batches are expected to share one pair.
        CacheEntry item = entries.get(0);
        // Codes 200 and -1 both end with deletion; any other code leaves the rows in place.
        // Example: -1 with 5 entries adds 5 to success and 5 to fail, then deletes, while 500
        // counts nothing and deletes nothing.
        if (statusCode == 200 || statusCode == -1) {
            Statistics s = LogQueue.statistics;
            CounterUtil.increment(s.getHandleSuccessKey(), entries.size());
            if (statusCode != 200) {
                //事件上报错误次数
                CounterUtil.increment(s.getHandleFailKey(), entries.size());
            }
            //数据库中删除所有成功或者忽略的数据
            if (item.getType() == 0 && item.getLevel() == 1) {
                //高价值数据
                if (MemoryLimits.isHighDbEnabled()) {
                    // Only the flag is checked before the call, which relies on the flag still
                    // being on as it was at construction, when the field was set.
                    highCache.deleteItems(entries);
                }
            } else if (item.getType() == 3 && item.getLevel() == 2) {
                //v3广告配置上报
                if (MemoryLimits.isV3AdDbEnabled()) {
                    v3AdCache.deleteItems(entries);
                }
            } else if (item.getType() == 0 && item.getLevel() == 2) {
                //广告事件优先
                if (MemoryLimits.isAdEventDbEnabled()) {
                    adEventCache.deleteItems(entries);
                }
            } else if (item.getType() == 1 && item.getLevel() == 2) {
                //实时界面统计
                if (MemoryLimits.isRealStatsDbEnabled()) {
                    realStatsCache.deleteItems(entries);
                }
            } else if (item.getType() == 1 && item.getLevel() == 3) {
                //实时批量 删除
                if (MemoryLimits.isBatchDbEnabled()) {
                    batchCache.deleteItems(entries);
                }
            } else if (item.getType() == 2 && item.getLevel() == 3) {
                //其他数据
                if (MemoryLimits.isOtherDbEnabled()) {
                    otherCache.deleteItems(entries);
                }
            }
        }
        Logger2.debug("dbCache handleResult end");
    }

    /**
     * Tries repositories in a fixed order: high, v3Ad, adEvent, realStats, batch, other. Returns
     * the first whose recent items stay non-empty after dropping ids in doingList; only the high,
     * adEvent, realStats and batch reads bump a counter.
     */
    @Override
    public List<CacheEntry> queryCache(int maxCount, int type, List<String> doingList) {
        List<CacheEntry> cacheEntries;
        if (MemoryLimits.isHighDbEnabled()) {
            cacheEntries = highCache.queryRecentItems("_id");
            // removeMatchedEntries filters cacheEntries in place, so the returned list already
            // excludes ids listed in doingList.
            if (removeMatchedEntries(cacheEntries, doingList)) {
                Logger2.debug("high db get size:" + cacheEntries.size());
                Statistics s = LogQueue.statistics;
                CounterUtil.increment(s.getHighDbGetKey(), 1);
                return cacheEntries;
            }
        }
        if (MemoryLimits.isV3AdDbEnabled()) {
            cacheEntries = v3AdCache.queryRecentItems("_id");
            if (removeMatchedEntries(cacheEntries, doingList)) {
                Logger2.debug("v3ad db get :" + cacheEntries.size());
                return cacheEntries;
            }
        }
        if (MemoryLimits.isAdEventDbEnabled()) {
            //其次尝试拿广告数据
            cacheEntries = adEventCache.queryRecentItems("_id");
            if (removeMatchedEntries(cacheEntries, doingList)) {
                Logger2.debug("adevent db get :" + cacheEntries.size());
                Statistics s = LogQueue.statistics;
                CounterUtil.increment(s.getAdEventDbGetKey(), 1);
                return cacheEntries;
            }
        }
        if (MemoryLimits.isRealStatsDbEnabled()) {
            //其次尝试实时界面统计
            cacheEntries = realStatsCache.queryRecentItems("_id");
            if (removeMatchedEntries(cacheEntries, doingList)) {
                Logger2.debug("real stats db get :" + cacheEntries.size());
                Statistics s = LogQueue.statistics;
                CounterUtil.increment(s.getRealStatsDbGetKey(), 1);
                return cacheEntries;
            }
        }

        if (MemoryLimits.isBatchDbEnabled()) {
            //其次拿实时批量
            cacheEntries = batchCache.queryRecentItems("_id");
            if (removeMatchedEntries(cacheEntries, doingList)) {
                Logger2.debug("batch db get :" + cacheEntries.size());
                Statistics s = LogQueue.statistics;
                CounterUtil.increment(s.getBatchDbGetKey(), 1);
                return cacheEntries;
            }
        }

        if (MemoryLimits.isOtherDbEnabled()) {
            //最后尝试其他数据
            cacheEntries = otherCache.queryRecentItems("_id");
            if (removeMatchedEntries(cacheEntries, doingList)) {
                Logger2.debug("other db get :" + cacheEntries.size());
                return cacheEntries;
            }
        }
        // Null, not an empty list, signals that no repository had anything to send.
        return null;
    }

    /**
     * Stamps the entry with the current time, then adds it to the repository matching its type and
     * level. A pair with no branch, or one whose flag is off, is dropped without any counter.
     */
    @Override
    public void saveCache(CacheEntry entry, int catchTotalCount) {
        if (entry == null) {
            return;
        }
        try {
            entry.setTime(System.currentTimeMillis());
            if (entry.getType() == 0 && entry.getLevel() == 1) {
                //高价值数据
                if (MemoryLimits.isHighDbEnabled()) {
                    highCache.addItem(entry);
                }
            } else if (entry.getType() == 3 && entry.getLevel() == 2) {
                //v3广告配置上报
                if (MemoryLimits.isV3AdDbEnabled()) {
                    v3AdCache.addItem(entry);
                }
            } else if (entry.getType() == 0 && entry.getLevel() == 2) {
                //广告事件优先
                if (MemoryLimits.isAdEventDbEnabled()) {
                    adEventCache.addItem(entry);
                }
            } else if (entry.getType() == 1 && entry.getLevel() == 2) {
                //实时界面统计
                if (MemoryLimits.isRealStatsDbEnabled()) {
                    realStatsCache.addItem(entry);
                }
            } else if (entry.getType() == 1 && entry.getLevel() == 3) {
                //实时批量
                if (MemoryLimits.isBatchDbEnabled()) {
                    batchCache.addItem(entry);
                }
            } else if (entry.getType() == 2 && entry.getLevel() == 3) {
                //其他数据
                if (MemoryLimits.isOtherDbEnabled()) {
                    otherCache.addItem(entry);
                }
            }
        } catch (Throwable e) {
            // Any failure while adding is swallowed here and counted under the getDbDeleteFailKey
            // counter, so callers never see it.
            e.printStackTrace();
            Statistics s = LogQueue.statistics;
            CounterUtil.increment(s.getDbDeleteFailKey(), 1);
        }
    }

    /**
     * Uses the same priority order as queryCache and returns true on the first enabled, non-null
     * repository whose isFull(count) holds. Later repositories are then not checked, so only the
     * first hit's counter moves.
     */
    @Override
    public boolean hasCache(int count, boolean hasDb) {
        if (MemoryLimits.isHighDbEnabled() && highCache != null && highCache.isFull(count)) {
            //高价值数据
            Statistics s = LogQueue.statistics;
            CounterUtil.increment(s.getHighHitKey(), 1);
            return true;
        }
        if (MemoryLimits.isV3AdDbEnabled() && v3AdCache != null && v3AdCache.isFull(count)) {
            //v3广告配置上报
            return true;
        }
        if (MemoryLimits.isAdEventDbEnabled() && adEventCache != null && adEventCache.isFull(count)) {
            //广告事件优先
            Statistics s = LogQueue.statistics;
            CounterUtil.increment(s.getAdEventHitKey(), 1);
            return true;
        }
        if (MemoryLimits.isRealStatsDbEnabled() && realStatsCache != null && realStatsCache.isFull(count)) {
            //实时界面统计
            Statistics s = LogQueue.statistics;
            CounterUtil.increment(s.getRealStatsHitKey(), 1);
            return true;
        }
        if (MemoryLimits.isBatchDbEnabled() && batchCache != null && batchCache.isFull(count)) {
            //实时批量
            Statistics s = LogQueue.statistics;
            CounterUtil.increment(s.getBatchHitKey(), 1);
            return true;
        }
        if (MemoryLimits.isOtherDbEnabled() && otherCache != null && otherCache.isFull(count)) {
            //其他数据
            return true;
        }
        return false;
    }

    /**
     * Removes, in place, every entry whose non-empty id appears in doingList, then reports whether
     * anything is left. Example: ids [a, b, c] with doingList [b] leaves [a, c] and returns true,
     * while ids [a] with doingList [a] leaves an empty list and returns false.
     */
    public final boolean removeMatchedEntries(List<CacheEntry> cacheList, List<String> doingList) {
        // With a null or empty doingList nothing is filtered and only the emptiness test runs.
        if (cacheList != null && !cacheList.isEmpty() && doingList != null && !doingList.isEmpty()) {
            try {
                Iterator<CacheEntry> iterator = cacheList.iterator();
                while (iterator.hasNext()) {
                    CacheEntry entry = iterator.next();
                    // Null entries and entries with a null or empty id are always kept.
                    if (entry != null) {
                        String key = entry.getId();
                        if (!TextUtils.isEmpty(key) && doingList.contains(key)) {
                            // Removing through the iterator lets the list shrink during the loop
                            // without a concurrent modification error.
                            iterator.remove();
                        }
                    }
                }
            } catch (Throwable e) {
                // An error mid-loop, such as a list that does not support removal, is logged, and
                // the result then reflects whatever entries remain.
                Logger2.error("DBCacheStrategy", "deleteMemList: " + e.getMessage());
            }
        }
        return cacheList != null && !cacheList.isEmpty();
    }

    /**
     * Picks the repository by the entry's type and level and asks it for maxCount minus needCount
     * items, passing the "_id" column name. Returns null when the flag is off, the pair matches no
     * branch, or maxCount is not above needCount. entry must be non-null because its getters are
     * called unguarded.
     */
    public List<CacheEntry> getOverflowEntries(CacheEntry entry, int needCount) {
        if (entry.getType() == 0 && entry.getLevel() == 1) {
            //高价值数据
            if (MemoryLimits.isHighDbEnabled()) {
                if (highConfig.getMaxCount() > needCount) {
                    // Example: maxCount 500 and needCount 450 give removeNum 50, while a needCount
                    // of 500 or more takes the null branch.
                    int removeNum = highConfig.getMaxCount() - needCount;
                    List<CacheEntry> list = highCache.queryItems(removeNum, "_id");
                    // The overflow counter moves only when the query returned at least one item;
                    // the v3Ad and other branches have no such counter.
                    if (list != null && list.size() != 0) {
                        Statistics s = LogQueue.statistics;
                        CounterUtil.increment(s.getHighOverflowKey(), 1);
                    }
                    return list;
                } else {
                    // This explicit null gives the same result as the fall-through to the final
                    // return null used by the other branches.
                    return null;
                }
            }
        } else if (entry.getType() == 3 && entry.getLevel() == 2) {
            //v3广告配置上报
            if (MemoryLimits.isV3AdDbEnabled()) {
                if (v3AdConfig.getMaxCount() > needCount) {
                    int removeNum = v3AdConfig.getMaxCount() - needCount;
                    return v3AdCache.queryItems(removeNum, "_id");
                }
            }
        } else if (entry.getType() == 0 && entry.getLevel() == 2) {
            //广告事件优先
            if (MemoryLimits.isAdEventDbEnabled()) {
                if (adEventConfig.getMaxCount() > needCount) {
                    int removeNum = adEventConfig.getMaxCount() - needCount;
                    List<CacheEntry> list = adEventCache.queryItems(removeNum, "_id");
                    if (list != null && list.size() != 0) {
                        Statistics s = LogQueue.statistics;
                        CounterUtil.increment(s.getAdEventOverflowKey(), 1);
                    }
                    return list;
                }
            }
        } else if (entry.getType() == 1 && entry.getLevel() == 2) {
            //实时界面统计
            if (MemoryLimits.isRealStatsDbEnabled()) {
                if (realStatsConfig.getMaxCount() > needCount) {
                    int removeNum = realStatsConfig.getMaxCount() - needCount;
                    List<CacheEntry> list = realStatsCache.queryItems(removeNum, "_id");
                    if (list != null && list.size() != 0) {
                        Statistics s = LogQueue.statistics;
                        CounterUtil.increment(s.getRealStatsOverflowKey(), 1);
                    }
                    return list;
                }
            }
        } else if (entry.getType() == 1 && entry.getLevel() == 3) {
            //实时批量
            if (MemoryLimits.isBatchDbEnabled()) {
                if (batchConfig.getMaxCount() > needCount) {
                    int removeNum = batchConfig.getMaxCount() - needCount;
                    List<CacheEntry> list = batchCache.queryItems(removeNum, "_id");
                    if (list != null && list.size() != 0) {
                        Statistics s = LogQueue.statistics;
                        CounterUtil.increment(s.getBatchOverflowKey(), 1);
                    }
                    return list;
                }
            }
        } else if (entry.getType() == 2 && entry.getLevel() == 3) {
            //其他数据
            if (MemoryLimits.isOtherDbEnabled()) {
                if (otherConfig.getMaxCount() > needCount) {
                    int removeNum = otherConfig.getMaxCount() - needCount;
                    return otherCache.queryItems(removeNum, "_id");
                }
            }
        }
        return null;
    }
}
