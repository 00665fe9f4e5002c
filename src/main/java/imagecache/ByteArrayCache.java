/*
 * InitialTask.BYTE_CACHE is the shared instance, and it is checked only after the bitmap cache
 * misses.
 */
package imagecache;

/**
 * A memory cache of byte arrays by key.
 */
public interface ByteArrayCache {

    boolean put(String key, byte[] value);

    byte[] get(String key);
}
