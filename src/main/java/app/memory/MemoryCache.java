/*
 * Buffers entries in a lock-free queue until enough are ready, then hands them out in bounded
 * batches. Producers call enqueue; a consumer calls pollBatch, which asks shouldFlush against the
 * configured cache count and caps each list at the batch size. store takes a result code and a
 * list, and puts the list back into the queue unless the code is -1, 200 or 509.
 */
package app.memory;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.config.CacheConfig;
import app.cache.CacheEntry;
import app.util.EventThreadLog;
import app.util.Logger2;

public abstract class MemoryCache<T extends CacheEntry> {

    public Queue<T> queue;
    public String label;
    public CacheConfig settings;

    public MemoryCache(CacheConfig config, Queue<String> queue, String label) {
        this.queue = new ConcurrentLinkedQueue<>();
        this.label = "EventMemoryCacheManager";
        this.settings = config;
        // The subclass label replaces the default and prefixes every debug line.
        this.label = label;
    }

    public synchronized void store(int code, List<T> items) {
        // Codes other than -1, 200 and 509 put the items back into the queue.
        if (code == -1 || code == 200 || code == 509) {
            Logger2.debug(label + " memory size：" + queue.size());
        } else {
            // items must be non-null here, since addAll on null throws NullPointerException.
            this.queue.addAll(items);
        }
    }

    public void enqueue(T item) {
        if (queue != null && item != null) {
            queue.offer(item);
        }
    }

    public synchronized boolean shouldFlush(int messageResid, int callbackArg) {
        int sz = this.queue.size();
        int msgSize = settings.getCacheCount();
        Logger2.debug(label + " size:" + sz + " cacheCount:" + msgSize + " message:" + messageResid);
        // Example: with cacheCount 10 and 3 queued, message 1 or 2 on the main thread flushes; any
        // other case waits for 10.
        if (messageResid == 2 || messageResid == 1) {
            if (EventThreadLog.isMainThread()) {
                return sz >= 1;
            }
        }
        return sz >= msgSize;
    }

    public synchronized List<CacheEntry> pollBatch(int messageResid, int callbackArg) {
        if (shouldFlush(messageResid, callbackArg)) {
            List<CacheEntry> collectedEvents = new ArrayList<>(this.settings.getCacheCount());
            while (true) {
                CacheEntry ev = this.queue.poll();
                if (ev == null) {
                    break;
                }
                collectedEvents.add(ev);
                // With 25 queued and batchSize 10, ten are returned and fifteen stay; a batchSize
                // of zero or less never matches, so the whole queue drains.
                if (collectedEvents.size() == this.settings.getBatchSize()) {
                    break;
                }
            }
            // If the count threshold is 0, an empty queue still passes shouldFlush and an empty
            // list comes back, while a failed check returns null.
            return collectedEvents;
        }
        return null;
    }
}
