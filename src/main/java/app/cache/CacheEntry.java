/*
 * Plain holder of one log entry. The id and data are fixed at construction, while type, level and
 * time are set afterwards and stay zero until then. DbHelper.insertAll stores the id, the data's
 * JSON text and the time.
 */
package app.cache;

import org.json.JSONObject;

/**
 * One event-log entry: its id, its JSON data, the (type, level) pair that picks its report table,
 * and the time it was saved.
 */
public class CacheEntry {
    public final String id;
    public final JSONObject data;
    public byte type;
    public byte level;
    public long time;
    /** Creation stamp and sequence number that LogQueue orders entries of one level by; may be null. */
    public Info info;

    /**
     * Only id and data are taken here; a caller that needs a table choice or a save time must call
     * the setters.
     */
    public CacheEntry(String id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public JSONObject getData() {
        return data;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Immutable pair of longs; both values are fixed when it is built.
     */
    public static class Info {
        public final long timestamp;
        public final long index;

        public Info(long timestamp, long index) {
            this.timestamp = timestamp;
            this.index = index;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getIndex() {
            return index;
        }
    }
}
