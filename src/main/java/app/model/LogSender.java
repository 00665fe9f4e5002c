/*
 * Moves log entries from a shared priority queue into the DbCacheStrategy store and on to
 * UploadEndpoint, doing all store work on this thread's own looper. Any thread may call enqueue or
 * sendLogs, and both go through post. post drops the task while the thread is unstarted (it has no
 * looper yet) or once running is false. Entries leave the queue in its priority order. An upload
 * pass lasts until the store has nothing left to offer, running turns false, or the endpoint
 * answers with anything other than 200.
 */
package app.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import app.cache.CacheEntry;
import app.dbcache.DbCacheStrategy;
import app.upload.UploadEndpoint;

/**
 * The log sender thread. Entries handed to it wait in LogQueue's priority queue; on its own looper
 * it saves them to the SQLite buffer (DbCacheStrategy) and, when asked to send, uploads the stored
 * entries batch by batch, each batch acknowledged (deleted) by handleResult with the endpoint's
 * answer. Before an entry is saved while a channel is full, the rows getOverflowEntries gives for
 * the entry's channel are dropped (handleResult -1).
 */
public class LogSender extends HandlerThread {
    public final PriorityBlockingQueue<CacheEntry> queue;
    public volatile boolean running = true;
    public DbCacheStrategy cache;
    private Handler handler;

    public LogSender(PriorityBlockingQueue<CacheEntry> queue) {
        super("log_sender");
        this.queue = queue;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * An immediate entry sets off a full save-and-upload pass with reason 1; any other entry is
     * only stored.
     */
    public void enqueue(CacheEntry entry, boolean immediate) {
        queue.offer(entry);
        if (immediate) {
            sendLogs(1);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    saveQueued();
                }
            });
        }
    }

    /** Saves what is queued, then uploads the stored entries; reason is handed to queryCache as its type. */
    public void sendLogs(final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                saveQueued();
                upload(reason);
            }
        });
    }

    /**
     * Synchronized so the lazily made handler is created only once, even when several threads post
     * at the same time.
     */
    private synchronized void post(Runnable task) {
        Looper looper = getLooper();
        if (!running || looper == null) return;
        if (handler == null) handler = new Handler(looper);
        handler.post(task);
    }

    private void saveQueued() {
        if (cache == null) cache = new DbCacheStrategy();
        CacheEntry entry;
        while ((entry = queue.poll()) != null) {
            if (cache.hasCache(queue.size(), true)) {
                // needCount 0: none of the full channel's rows is kept.
                cache.handleResult(-1, cache.getOverflowEntries(entry, 0));
            }
            cache.saveCache(entry, queue.size());
        }
    }

    private void upload(int reason) {
        // Collects the ids uploaded so far in this pass and hands the list to queryCache on every
        // call.
        List<String> sent = new ArrayList<>();
        List<CacheEntry> batch;
        while (running && (batch = cache.queryCache(0, reason, sent)) != null) {
            for (CacheEntry entry : batch) sent.add(entry.getId());
            int code = UploadEndpoint.upload(batch);
            cache.handleResult(code, batch);
            // The failing batch has already gone to handleResult with its code, and the pass ends
            // there.
            if (code != 200) return;
        }
    }
}
