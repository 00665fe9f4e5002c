/*
 * Adds no behaviour; it only gives rows the CacheEntry form of an id plus JSON data.
 */
package app.stats;

import org.json.JSONObject;

import app.cache.CacheEntry;

/**
 * An entry read back from a report table.
 */
public class StatsRecord extends CacheEntry {
    public StatsRecord(String id, JSONObject data) {
        super(id, data);
    }
}
