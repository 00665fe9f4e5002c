/*
 * Process-wide download manager, created lazily with double-checked locking. startDownload wraps
 * an item in a VideoDownloadTask, records it by video URL and reports it pending. It then runs the
 * task's init and startDownload on a pool of three threads, and the task's callbacks copy progress
 * onto the item and forward each event to the single listener. Finished and failed tasks remove
 * their own entry. init must run before any delete with deleteFile, because that path reads
 * config.
 */
package downloader;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.BaseTask;
import download.VideoDownloadTask;
import listener.DownloadListener;

/**
 * The app's video download manager. It keeps the configuration given at
 * start-up, runs one download task per item and tells the listener how each one goes.
 */
public final class VideoDownloadManager {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built manager.
     */
    private static volatile VideoDownloadManager instance;

    public DownloadConfig config;

    /**
     * Keyed by video URL: starting a URL again replaces the earlier entry, and only the newest
     * task can then be found.
     */
    private final Map<String, VideoDownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * At most three downloads run at once; later submissions wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * An anonymous listener overriding nothing, used until setGlobalDownloadListener replaces it.
     */
    private DownloadListener listener = new DownloadListener() {
    };

    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    public void init(DownloadConfig config) {
        this.config = config;
    }

    private VideoDownloadManager() {
    }

    public void setGlobalDownloadListener(DownloadListener downloadListener) {
        // A null listener makes the next event throw NullPointerException.
        listener = downloadListener;
    }

    public void addVideoTasks(List<VideoTaskItem> items) {
        for (VideoTaskItem item : items) {
            // Batch additions carry no headers; each item still gets its own task and queue slot.
            startDownload(item, null);
        }
    }

    /** Starts the item's download on the manager's threads; headers may be null. */
    public void startDownload(VideoTaskItem item, Map<String, String> headers) {
        VideoDownloadTask task = new VideoDownloadTask(item, headers);
        task.progressCallback = new BaseTask.ProgressCallback() {
            @Override
            public void onProgress(float percent, long current, long total, float speed) {
                item.setPercent(percent);
                item.setDownloadedSize(current);
                listener.onTaskProgress(item);
            }

            @Override
            public void onComplete(long total) {
                // The two-argument remove drops the entry only if it still maps to this task, so a
                // newer task for the same URL stays registered.
                tasks.remove(item.getVideoUrl(), task);
                // Example: fileName "ab12" with an empty suffix gives "ab12.video", and with
                // ".mp4" it gives "ab12.mp4", so a suffix must include its own dot.
                String name = task.fileName + (TextUtils.isEmpty(item.fileSuffix) ? ".video" : item.fileSuffix);
                // On Android 10 and later the recorded path points into a fixed subfolder of the
                // public Downloads directory rather than the task's downloadDir.
                File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TikSaver")
                        : task.downloadDir;
                item.setFilePath(new File(dir, name).getAbsolutePath());
                listener.onTaskSuccess(item);
            }

            @Override
            public void onRestart(String url) {
                listener.onTaskStarted(item);
            }

            @Override
            public void onError(Exception e) {
                tasks.remove(item.getVideoUrl(), task);
                listener.onTaskError(item);
            }

            @Override
            public void onPaused() {
                listener.onTaskPaused(item);
            }
        };
        // Registered before pending is reported and before the pool runs, so a delete issued right
        // after this call finds the task.
        tasks.put(item.getVideoUrl(), task);
        listener.onTaskPending(item);
        // Started is reported from the pool thread, possibly after the task waited behind three
        // running downloads.
        executor.execute(() -> {
            listener.onTaskStarted(item);
            task.init();
            task.startDownload();
        });
    }

    /** Stops the item's download; with deleteFile its file goes too. */
    public void deleteTask(VideoTaskItem item, boolean deleteFile) {
        // Removing first means a later onComplete or onError for this task finds no matching entry
        // and leaves the map alone.
        VideoDownloadTask task = tasks.remove(item.getVideoUrl());
        if (task != null) {
            task.cancel();
            listener.onTaskCanceled(item);
        }
        // Runs even when no task was found, so a finished item's file can still be removed by its
        // path.
        if (deleteFile) {
            VideoDownloadTask.deleteExistingFile(config.context, item.getFilePath());
        }
    }

    /**
     * Only looks up; deleteTask then removes by the task's item URL, the same key.
     */
    public void deleteTaskByUrl(String url, boolean deleteFile) {
        VideoDownloadTask task = tasks.get(url);
        if (task != null) {
            deleteTask(task.item, deleteFile);
        }
    }
}
