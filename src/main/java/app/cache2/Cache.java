/*
 * Maps keys to files in one directory, created on construction if absent, and keeps an in-memory
 * count of the users of each key.
 */
package app.cache2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A folder of cache files, one per key. acquire and release count the users of a key's file.
 */
public class Cache {
    public final File directory;
    public final Map<String, Integer> users = new HashMap<>();

    public Cache(File directory) {
        directory.mkdirs();
        this.directory = directory;
    }

    public File getFile(String key) {
        return new File(directory, key);
    }

    public synchronized void acquire(String key) {
        Integer count = users.get(key);
        users.put(key, count == null ? 1 : count + 1);
    }

    /**
     * Example: two acquires give 2, one release leaves 1, and the next removes the key; releasing
     * an unknown key leaves the map unchanged.
     */
    public synchronized void release(String key) {
        Integer count = users.get(key);
        if (count == null || count <= 1) {
            users.remove(key);
        } else {
            users.put(key, count - 1);
        }
    }
}
