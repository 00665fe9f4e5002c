/*
 * Feeds CacheEntry logs to a background LogSender through one shared PriorityBlockingQueue ordered
 * by compareLogs. addLog starts the sender lazily, records sampling statistics, then enqueues the
 * entry. flush asks the current sender to send; on the main thread that request is moved to an
 * executor. stopLogThread ends the sender and clears the field, and the next addLog or
 * startAndFlush builds a new sender over the same queue.
 */
package app.logging;

import app.event.DebugMode;
import app.event.EventConfig;
import app.event.EventGlobals;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import stats.Statistics;

import app.model.LogSender;

import app.util.CounterUtil;
import app.util.Logger2;

import task.NamedRunnable;

import app.cache.CacheEntry;

/**
 * 日志发送线程未启动：启动发送线程，并发送内存日志异步到发送线程的队列
 * 日志发送线程启动，立刻发送
 * 停止发送线程
 * <p/>
 */
public class LogQueue {
    public static final LogQueue instance = new LogQueue();
    public static final Statistics statistics = new Statistics();
    /**
     * Set once, when the class is loaded.
     */
    public static final long startTime;

    static {
        // counters created but not kept
        new AtomicLong(0L);
        new AtomicLong(0L);
        startTime = System.currentTimeMillis();
    }

    /**
     * Static and shared; monitorUpload sets it whenever a sampled entry with index 1 arrives.
     */
    public static long lastUploadTime = 0L;
    /**
     * The head is the smallest entry by compareLogs. The same queue object is handed to every new
     * sender thread, so entries survive a stop and restart.
     */
    public final PriorityBlockingQueue<CacheEntry> logQueue;
    /**
     * These fields are volatile so other threads see the latest sender without locking. Starting
     * and stopping the sender are synchronized.
     */
    public volatile LogSender logThread;
    public volatile Handler handler;
    public volatile boolean initialized = false;
    public volatile boolean released = false;


    public LogQueue() {
        // Ordering lives only in compareLogs; the comparator just delegates to it.
        Comparator<CacheEntry> comparator = new Comparator<CacheEntry>() {
            @Override
            public int compare(CacheEntry o1, CacheEntry o2) {
                return compareLogs(o1, o2);
            }
        };
        this.logQueue = new PriorityBlockingQueue<>(8, comparator);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The sender thread is started first. If none is running afterwards, for example while
     * DebugMode.isNotReady, the entry is not queued and is lost.
     */
    public void addLog(CacheEntry log, int priority) {
        this.startLogThread();
        EventConfig config = EventGlobals.getInstance().getConfig();
        // The field is copied to a local because stopLogThread can set it to null between the
        // check and the enqueue.
        LogSender thread = logThread;
        if (thread != null) {
            monitorUpload(config, log);
            // Entries of level 4 are enqueued with immediate set to true; every other level with
            // false.
            boolean immediate = (log.getLevel() == 4);
            thread.enqueue(log, immediate);
        }
    }
    /**
     * 发送队列的所有日志
     */
    public void flush() {
        CounterUtil.increment(statistics.getFlushCounter(), 1);
        Logger2.info("flushMemoryAndDB()");
        // The sender is captured before any dispatch, so a task queued to an executor still uses
        // this sender even if it is replaced later.
        final LogSender thread = logThread;
        // On the main thread, sendLogs(2) runs on the config's executor, or on its callback
        // executor if the first is null. A null config logs "discard flush". If both executors are
        // null, nothing is sent.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final EventConfig config = EventGlobals.getInstance().getConfig();
            if (config != null) {
                Executor executor = config.getExecutor();
                if (executor == null) {
                    executor = config.getCallbackExecutor();
                }
                if (executor != null) {
                    executor.execute(new NamedRunnable("flush") {
                        @Override
                        public void run() {
                            if (null != thread)
                                thread.sendLogs(2);
                        }
                    });
                }
            }else{
                Logger2.info("discard flush");
            }
        } else {
            if (null != thread)
                thread.sendLogs(2);
        }
    }

    /**
     * Nulls sort first, then lower levels. Within one level, the earlier timestamp sorts first,
     * and equal timestamps fall back to the smaller index. Same-level entries are treated as equal
     * when either has no info or a zero timestamp. Example: same level with t1=1000 and t2=1500
     * gives -500, so log1 is the head.
     */
    public final int compareLogs(CacheEntry log1, CacheEntry log2) {
        if (log1 == null) {
            if (log2 == null) return 0;
            return -1;
        }
        if (log2 == null) return 1;
        if (log1.getLevel() == log2.getLevel()) {
            // 添加同级别日志的时间排序
            long t1 = 0;
            long t2 = 0;
            long id1 = 0;
            long id2 = 0;
            if (log1.getInfo() != null) {
                t1 = log1.getInfo().getTimestamp();
                id1 = log1.getInfo().getIndex();
            }
            if (log2.getInfo() != null) {
                t2 = log2.getInfo().getTimestamp();
                id2 = log2.getInfo().getIndex();
            }
            if (t1 != 0 && t2 != 0) {
                long temp = t1 - t2;
                // Timestamps further apart than Integer.MAX_VALUE compare as equal.
                if (Math.abs(temp) > 0x7fffffff) return 0;
                if (temp == 0) {
                    if (id1 == 0 || id2 == 0) return 0;
                    return (int) (id1 - id2);
                }
                return (int) temp;
            } else return 0;
        }
        return log1.getLevel() - log2.getLevel();
    }

    /**
     * 上报统计数据
     */
    public final void sendToServer(EventConfig config, long count) {
        final LogSender thread = logThread;
        if (config != null && thread != null) {
            // The report is enqueued as immediate. The count argument is the index that
            // monitorUpload passes in.
            thread.enqueue(config.resolveKey(statistics.buildReport(count)), true);
            statistics.reset();
        }
    }

    /**
     * 上报数据统计
     *
     */
    public final void monitorUpload(final EventConfig config, final CacheEntry log) {
        // Any exception is printed and swallowed, so statistics work never makes addLog throw.
        try {
            if (null != config && config.isSampled()) {

                long index = 0;
                if (log != null) {
                    if (log.getInfo() != null) {
                        index = log.getInfo().getIndex();
                    }
                }
                if (index == 1) {
                    lastUploadTime = System.currentTimeMillis();
                }
                AtomicLong counter = statistics.getLogCounter();
                CounterUtil.increment(counter, 1);
                // A report fires only when the counter reads exactly 200 after this increment.
                if (counter.get() == 200) {
                    //主线程会阻塞，转子线程
                    final long finalIndex = index;
                    // On the main thread the report moves to an executor chosen the same way as in
                    // flush. If both executors are null, no report is sent.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        Executor executor = config.getExecutor();
                        if (executor == null) {
                            executor = config.getCallbackExecutor();
                        }
                        if (executor != null) {
                            executor.execute(new NamedRunnable("report") {
                                @Override
                                public void run() {
                                    reportUpload(config, finalIndex);
                                }
                            });
                        }
                    } else {
                        Logger2.debug("==> monitor upload index1:" + index);
                        sendToServer(config, index);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportUpload(EventConfig config, long index) {
        sendToServer(config, index);
    }

    /**
     * Returns true only when a new sender was started. If the current sender is alive, it only
     * logs that sender's state. While DebugMode.isNotReady, no sender is started. Any Throwable is
     * logged and the method returns false.
     */
    public synchronized boolean startLogThread() {
        boolean result = false;
        try {
            if (logThread != null && logThread.isAlive()) {

                Logger2.debug("LogThread state:" + logThread.getState());

            } else {
                if (!DebugMode.isNotReady()) {
                    Logger2.debug("--start LogThread--");
                    // Each new sender receives the same logQueue, so entries still queued from an
                    // earlier sender remain available to it.
                    logThread = new LogSender(this.logQueue);
                    logThread.start();
                    result = true;
                }
            }
        } catch (Throwable e) {
            Logger2.error(e.getMessage());
        }
        return result;
    }

    public PriorityBlockingQueue<CacheEntry> getLogQueue() {
        return logQueue;
    }

    public void startAndFlush() {
        startLogThread();
        flush();
    }

    public synchronized void stopLogThread() {
        if (logThread != null && logThread.isAlive()) {
            // All pending handler callbacks and messages are cleared before the sender is told to
            // stop.
            if (handler != null) handler.removeCallbacksAndMessages(null);
            logThread.setRunning(false);
            // quitSafely is used on JELLY_BEAN_MR2 and newer SDKs, quit on older ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                logThread.quitSafely();
            } else {
                logThread.quit();
            }
            // The field is cleared so the next startLogThread builds a fresh sender.
            logThread = null;
        }
    }
}
