/*
 * Describes one cache or preload job, keyed by a string, that carries a local and a remote
 * VideoMeta, network timeouts, a retry count, a buffer size, status flags and a map of extras. The
 * media getters for URL, hash, size, preload size, speed ratio and reward-cached state pick their
 * source through isRemoteAvailable. They use the remote meta when it qualifies, otherwise the
 * local meta, otherwise a fixed fallback value. Timestamp, priority, timeouts and flags are set
 * after construction through setters, and the onStart, onError and onFinish hooks are empty so
 * that subclasses can override them.
 */
package app.cache;

import android.os.Build;
import android.text.TextUtils;

import app.state.AppState;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class CacheTask implements Serializable {

    private String key;

    private int priority;

    /**
     * Both modes start at 0 and are replaced by the constructor; mode must be 1 for the remote
     * meta to count, while preloadMode matters only when the AppState level is not 2.
     */
    private int preloadMode = 0;
    private int mode = 0;
    public final HashMap<String, Object> extras = new HashMap<>();

    private VideoMeta localMeta;

    private VideoMeta remoteMeta;

    private JSONObject config = new JSONObject();

    private long timestamp;

    /**
     * All three timeouts start at 10000 and change only through their setters.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private int writeTimeout = 10000;

    private int retryCount = 0;

    private int bufferSize;

    private boolean ready;
    private boolean finished;

    public int index;
    public int position;

    public CacheTask(String key, VideoMeta localMeta, VideoMeta remoteMeta, int preloadMode, int mode) {
        this.key = key;
        this.localMeta = localMeta;
        this.remoteMeta = remoteMeta;
        this.preloadMode = preloadMode;
        this.mode = mode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Takes the remote hash when the remote meta qualifies, else the local one;
     * VideoMeta.getFileHash may compute and store an MD5 of its URL on first call, so this read
     * can change the chosen meta.
     */
    public String getFileHash() {
        if (isRemoteAvailable()) {
            return remoteMeta.getFileHash();
        } else if (localMeta != null) {
            return localMeta.getFileHash();
        }
        return null;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * optInt returns the default 0 when the key is missing or is not a number.
     */
    public int getPitayaCacheSize() {
        return config.optInt("pitaya_cache_size", 0);
    }

    /**
     * Returns -1 when neither meta is usable, the same value VideoMeta uses for an unset ratio.
     */
    public float getPlaySpeedRatio() {
        if (isRemoteAvailable()) {
            return remoteMeta.getPlaySpeedRatio();
        } else if (localMeta != null) {
            return localMeta.getPlaySpeedRatio();
        }
        return -1;
    }

    public int getPreloadMode() {
        return preloadMode;
    }

    /**
     * The chosen meta first resets a negative value and clamps it to its own size; with no meta
     * the result is 0.
     */
    public int getVideoPreloadSize() {
        if (isRemoteAvailable()) {
            return remoteMeta.getVideoPreloadSize();
        } else if (localMeta != null) {
            return localMeta.getVideoPreloadSize();
        } else {
            return 0;
        }
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Empty lifecycle hooks that take a session id; subclasses override them to react to start,
     * error and finish.
     */
    public void onStart(String sessionId) {
    }

    public void onError(String sessionId) {
    }

    public void onFinish(String sessionId) {
    }

    public String getVideoUrl() {
        if (isRemoteAvailable()) {
            return remoteMeta.getVideoUrl();
        } else if (localMeta != null) {
            return localMeta.getVideoUrl();
        }
        return null;
    }

    public VideoMeta getLocalMeta() {
        return localMeta;
    }

    public VideoMeta getRemoteMeta() {
        return remoteMeta;
    }

    public long getSize() {
        if (isRemoteAvailable()) {
            return remoteMeta.getSize();
        } else if (localMeta != null) {
            return localMeta.getSize();
        } else {
            return 0;
        }
    }

    public int getPriority() {
        return priority;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * True only when mode is 1, the remote meta exists with a non-empty URL, and a third gate
     * passes: at AppState level 2 the device must run API 26 or higher, otherwise preloadMode must
     * be 1. Example: mode 1, level 3 and preloadMode 0 give false even with a valid remote URL, so
     * every fallback getter reads the local meta instead.
     */
    public boolean isRemoteAvailable() {
        return mode == 1 && (remoteMeta != null && !TextUtils.isEmpty(remoteMeta.getVideoUrl()) && (AppState.getLevel() == 2 ? Build.VERSION.SDK_INT >= 26 : preloadMode == 1));
    }

    /**
     * Defaults to true when no meta is usable, so a missing meta is treated as not cached.
     */
    public boolean isRewardVideoNotCached() {
        if (isRemoteAvailable()) {
            return remoteMeta.isRewardVideoNotCached();
        } else if (localMeta != null) {
            return localMeta.isRewardVideoNotCached();
        }
        return true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    /**
     * Only putExtra and getExtra lock on this task; code that reads the public extras map directly
     * does not take that lock.
     */
    public synchronized void putExtra(String k, Object v) {
        this.extras.put(k, v);
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public synchronized Object getExtra(String k) {
        return this.extras.get(k);
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
