/*
 * Keeps named AtomicLong counters for the event-log queue, creating each one the first time it is
 * asked for. Callers bump the counter a getter returns. buildReport lists the counters in order of
 * first use, and reset zeroes them all without dropping any name. So a report after reset still
 * lists every counter used so far, each with value 0.
 */
package stats;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Upload and cache counters of the event-log queue, reported as one JSON object.
 */
public class Statistics {
    /**
     * LinkedHashMap is not thread-safe, so every access is synchronized on this map. Its insertion
     * order fixes the order of keys in the report.
     */
    private final Map<String, AtomicLong> counters = new LinkedHashMap<>();

    /**
     * Returns the same AtomicLong for a name on every call. The counter is created under the lock,
     * so two threads asking at once cannot end up with different counters.
     */
    private AtomicLong counter(String name) {
        synchronized (counters) {
            AtomicLong counter = counters.get(name);
            if (counter == null) {
                counter = new AtomicLong();
                counters.put(name, counter);
            }
            return counter;
        }
    }

    public AtomicLong getLogCounter() { return counter("log"); }
    public AtomicLong getFlushCounter() { return counter("flush"); }
    public AtomicLong getDiscardCounter() { return counter("discard"); }
    public AtomicLong getHandleSuccessKey() { return counter("handle_success"); }
    public AtomicLong getHandleFailKey() { return counter("handle_fail"); }
    public AtomicLong getDbDeleteFailKey() { return counter("db_delete_fail"); }
    public AtomicLong getHighDbGetKey() { return counter("high_db_get"); }
    public AtomicLong getHighHitKey() { return counter("high_hit"); }
    public AtomicLong getHighOverflowKey() { return counter("high_overflow"); }
    public AtomicLong getAdEventDbGetKey() { return counter("ad_event_db_get"); }
    public AtomicLong getAdEventHitKey() { return counter("ad_event_hit"); }
    public AtomicLong getAdEventOverflowKey() { return counter("ad_event_overflow"); }
    public AtomicLong getRealStatsDbGetKey() { return counter("real_stats_db_get"); }
    public AtomicLong getRealStatsHitKey() { return counter("real_stats_hit"); }
    public AtomicLong getRealStatsOverflowKey() { return counter("real_stats_overflow"); }
    public AtomicLong getBatchDbGetKey() { return counter("batch_db_get"); }
    public AtomicLong getBatchHitKey() { return counter("batch_hit"); }
    public AtomicLong getBatchOverflowKey() { return counter("batch_overflow"); }

    /** Every counter by name, plus the index that triggered the report as "count". */
    public JSONObject buildReport(long count) {
        JSONObject report = new JSONObject();
        try {
            synchronized (counters) {
                for (Map.Entry<String, AtomicLong> e : counters.entrySet()) {
                    // Each value is read on its own, so a counter bumped during the loop may be
                    // caught before or after that bump.
                    report.put(e.getKey(), e.getValue().get());
                }
            }
            // Written after the counters, so "count" would replace a counter of that name; none of
            // the getters here uses it.
            report.put("count", count);
        } catch (JSONException ignored) {
        }
        // On a JSONException the report holds whatever was put before the failure.
        return report;
    }

    public void reset() {
        synchronized (counters) {
            for (AtomicLong counter : counters.values()) counter.set(0);
        }
    }
}
