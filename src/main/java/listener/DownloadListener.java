/*
 * Receives each lifecycle event of a video download task, together with that task's item. The base
 * methods are empty, so a subclass needs no super calls, and any event it does not override is
 * ignored.
 */
package listener;

import com.jeffmony.downloader.model.VideoTaskItem;

/** What the download manager (downloader.VideoDownloadManager) tells about each task; override what is needed. */
public abstract class DownloadListener {
    public void onTaskStarted(VideoTaskItem item) {
    }

    public void onTaskProgress(VideoTaskItem item) {
    }

    public void onTaskSuccess(VideoTaskItem item) {
    }

    public void onTaskPending(VideoTaskItem item) {
    }

    public void onTaskPaused(VideoTaskItem item) {
    }

    public void onTaskResumed(VideoTaskItem item) {
    }

    public void onTaskCanceled(VideoTaskItem item) {
    }

    public void onTaskError(VideoTaskItem item) {
    }
}
