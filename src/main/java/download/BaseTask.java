/*
 * Holds the state of one download: the item, optional headers, progress counters, and a callback
 * the manager assigns after construction. The file name is derived from the video URL alone.
 * Subclasses implement init, pause, cancel and restart. The notify helpers forward to whatever
 * callback is set.
 */
package download;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.util.Map;

import util.HashUtils;

/** One download of one item: its state, and the callback that tells the download manager. */
public abstract class BaseTask {
    /** The download manager's side of one task. */
    public interface ProgressCallback {
        void onProgress(float percent, long current, long total, float speed);

        void onComplete(long total);

        void onRestart(String url);

        void onError(Exception e);

        void onPaused();
    }

    public final VideoTaskItem item;
    public Map<String, String> headers;
    public long downloadedSize;
    public File downloadDir;
    public final String fileName;
    public ProgressCallback progressCallback;
    public float speed;
    public float progress;
    public long lastUpdateTime;
    public long lastCachedSize;

    public BaseTask(VideoTaskItem item, Map<String, String> headers) {
        this.item = item;
        this.headers = headers;
        fileName = HashUtils.md5(item.getVideoUrl());
    }

    public abstract void init();

    public abstract void pause();

    public abstract void cancel();

    public abstract void restart();

    public void notifyError(Exception e) {
        // progressCallback must be assigned before any notify call, or it throws
        // NullPointerException.
        progressCallback.onError(e);
    }

    public void notifyPaused() {
        progressCallback.onPaused();
    }
}
