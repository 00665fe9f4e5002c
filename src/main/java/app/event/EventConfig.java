/*
 * Declares what the host supplies to the event-log queue: two executors, a switch for gathering
 * upload statistics, the conversion of a statistics report into an uploadable CacheEntry, and
 * decryption of stored values.
 */
package app.event;

import org.json.JSONObject;

import java.util.concurrent.Executor;

import app.cache.CacheEntry;

/**
 * Host settings of the event-log queue (RequestConfig.setRequestListener, EventGlobals.config).
 */
public interface EventConfig {
    Executor getExecutor();

    Executor getCallbackExecutor();

    /** Whether upload statistics are gathered and reported. */
    boolean isSampled();

    /** Turns a statistics report into an entry to upload. */
    CacheEntry resolveKey(JSONObject report);

    /** Decrypts a stored value whose encrypt flag is 1. */
    String decrypt(String value);
}
