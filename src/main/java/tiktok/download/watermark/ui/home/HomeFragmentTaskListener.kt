/*
 * Handles download-manager callbacks for a batch started from HomeFragment and keeps the batch
 * state on the fragment. startTime and progress drive the throttled progress bar. completedCount,
 * failedCount and totalCount decide when the batch ends. itemMap finds the TikItem for a task's
 * videoUrl, and downloadQueue holds links waiting their turn. A success saves the item, makes the
 * file visible to the media store in a way that depends on the Android version, and counts it. An
 * error retries once and then counts a failure. When the two counts together equal totalCount, the
 * UI is reset and the next queued link, if any, is parsed.
 */
package tiktok.download.watermark.ui.home

import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jeffmony.downloader.model.VideoTaskItem
import app.common.ActivityChecker
import app.common.MediaSaver
import app.common.ToastHelper
import app.config.StringHelper
import downloader.VideoDownloadManager
import app.event2.ItemEvent
import app.event2.ShowDownloadCompleteAdEvent
import app.event2.ShowHomeEvent
import app.imageutil.hide
import app.imageutil.show
import listener.DownloadListener
import org.greenrobot.eventbus.EventBus
import tiktok.download.watermark.R

class HomeFragmentTaskListener(val fragment: HomeFragment) : DownloadListener() {

    override fun onTaskStarted(videoTaskItem: VideoTaskItem) {
        // Download started, no action needed
    }

    override fun onTaskProgress(videoTaskItem: VideoTaskItem) {
        val currentTime = System.currentTimeMillis()
        // Lets at most one progress update through per second, since fragment.startTime holds the
        // time of the last accepted one. For example, with callbacks every 400 ms, only about one
        // in three gets past the 1000 ms gap. The time check runs on the calling thread, while the
        // view change is posted to the UI thread.
        if (currentTime - fragment.startTime > 1000L) {
            fragment.startTime = currentTime

            // Update progress on UI thread
            ThreadUtils.runOnUiThread {
                val newProgress =
                    fragment.getProgressWithStep(videoTaskItem.percent)
                // Progress only moves forward. The percent is first stepped through
                // getProgressWithStep, and any value not above the current fragment.progress is
                // dropped, so a lower or equal step leaves the bar unchanged.
                if (newProgress > fragment.progress) {
                    StringHelper.transformPair("", "")
                    val msg = StringHelper.transformPair(
                        "",
                        ""
                    ) + fragment.progress +
                            StringHelper.transformPair("", "") + newProgress
                    fragment.progress = newProgress
                    fragment.binding.progressView.progress = fragment.progress
                }
            }
        }
    }

    override fun onTaskSuccess(videoTaskItem: VideoTaskItem) {
        try {
            // Update database
            val itemMap = fragment.itemMap
            // The task is matched to its TikItem by videoUrl. A null itemMap or a missing entry
            // skips the saving and gallery steps, but the task is still counted as completed
            // below.
            if (itemMap != null && itemMap.containsKey(videoTaskItem.videoUrl)) {
                val item = itemMap[videoTaskItem.videoUrl]
                if (item != null) {
                    item.updateTime = System.currentTimeMillis()
                    item.filePath = videoTaskItem.filePath

                    // Saved here with the path the downloader reported. The Android 10 branch
                    // below reassigns item.filePath only on the object that is then posted with
                    // ItemEvent.
                    fragment.viewModel.saveTikItem(item)

                    // Scan file for gallery
                    val context = fragment.context
                    // The gallery steps and the ItemEvent need an attached context and a
                    // downloaded file that exists on disk. Otherwise the item is saved but this
                    // method posts no ItemEvent.
                    if (context != null && videoTaskItem.filePath != null &&
                        !TextUtils.isEmpty(videoTaskItem.filePath) &&
                        FileUtils.isFileExists(videoTaskItem.filePath)
                    ) {
                        // Versions up to Android 10 copy the file with MediaSaver.saveToDownloads.
                        // Later versions skip the copy and only ask the media scanner to index the
                        // file where it was written.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            MediaSaver.saveToDownloads(videoTaskItem)
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                // On Android 10 exactly, the item is pointed at the copy in the
                                // public Downloads directory. The new path is that directory
                                // joined with a StringHelper string and the task's fileName, and
                                // it is the path that gets scanned. The ItemEvent waits for the
                                // scan callback.
                                item.filePath =
                                    Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS
                                    ).absolutePath + StringHelper.transformPair(
                                        "",
                                        ""
                                    ) + videoTaskItem.fileName
                                MediaScannerConnection.scanFile(
                                    context,
                                    arrayOf(item.filePath),
                                    null
                                ) { _, _ ->
                                    ThreadUtils.runOnUiThread {
                                        EventBus.getDefault().post(ItemEvent(item))
                                    }
                                }
                            } else {
                                // Below Android 10 no scan is requested, so the ItemEvent is
                                // posted right after the copy.
                                ThreadUtils.runOnUiThread {
                                    EventBus.getDefault().post(ItemEvent(item))
                                }
                            }

                        } else {
                            // The scan callback is not tied to the UI thread, so the event is
                            // posted through runOnUiThread, as every ItemEvent in this listener
                            // is.
                            MediaScannerConnection.scanFile(
                                context,
                                arrayOf(videoTaskItem.filePath), null
                            ) { _, _ ->
                                ThreadUtils.runOnUiThread {
                                    EventBus.getDefault().post(ItemEvent(item))
                                }
                            }

                        }
                    }
                }
            }

            // Update counts
            fragment.completedCount++
            ThreadUtils.runOnUiThread {
                // getProgressPercent is read after completedCount has been incremented, so the bar
                // includes this finished task.
                fragment.binding.progressView.progress = fragment.getProgressPercent()
            }

            // Check if batch downloads are complete
            if (fragment.completedCount + fragment.failedCount == fragment.totalCount) {
                // onTaskSuccess and onTaskError both increment and test the same counters, so the
                // batch ends on whichever callback brings successes plus failures to totalCount.
                // For example, with totalCount 3 it ends at 3+0 or 2+1.
                ThreadUtils.runOnUiThread {
                    val context = fragment.context
                    // The UI reset is skipped if the fragment has no context or its activity is
                    // destroyed.
                    if (context != null && !ActivityChecker.isDestroyed(context)) {
                        fragment.dismissLoading()
                        ToastHelper.show(
                            fragment.getString(R.string.download_completed)
                        )

                        // Reset UI
                        fragment.hideProgressLayout()
                        fragment.binding.progressView.hide()
                        fragment.binding.actionIconE.show()
                        fragment.binding.frameContainer.show()
                        EventBus.getDefault().post(ShowDownloadCompleteAdEvent())

                        // Process next item in queue
                        if (fragment.downloadQueue.size > 0) {
                            // The size check comes before take(), which would block the UI thread
                            // on an empty LinkedBlockingQueue. Only one queued link is taken; it
                            // is shown in inputText and handed to parseUrl.
                            val nextClipboard = fragment.downloadQueue.take()
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "") + nextClipboard
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "") + fragment.downloadQueue.size
                            fragment.binding.inputText.setText(nextClipboard)
                            EventBus.getDefault().post(ShowHomeEvent())
                            fragment.parseUrl(nextClipboard)

                        }
                    }
                }
                // Cleared on the calling thread as soon as the batch count is reached, even before
                // the posted UI reset has run.
                fragment.hasDownloadTasks = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTaskPending(videoTaskItem: VideoTaskItem) {
        // Task pending, no action needed
    }

    override fun onTaskPaused(videoTaskItem: VideoTaskItem) {
        // Task paused, no action needed
    }

    override fun onTaskResumed(videoTaskItem: VideoTaskItem) {
        // Task resumed, no action needed
    }

    override fun onTaskCanceled(videoTaskItem: VideoTaskItem) {
        // Task canceled, no action needed
    }

    override fun onTaskError(videoTaskItem: VideoTaskItem) {
        try {
            // First failure: report it and restart the download once
            if (!videoTaskItem.retried) {
                // The first error for a task logs it, marks the task as retried, deletes the task
                // from the manager and starts it again. It then returns without touching the
                // counters, so a task counts as failed only on an error after its retry.
                LogUtils.eTag(
                    StringHelper.transformPair("", ""),
                    StringHelper.transformPair("", "") + videoTaskItem.videoUrl
                )
                videoTaskItem.retried = true
                VideoDownloadManager.getInstance().deleteTask(videoTaskItem, true)
                VideoDownloadManager.getInstance().startDownload(videoTaskItem, null)
                return
            }

            // Update database
            val itemMap = fragment.itemMap
            // After the retry fails, the item gets a new updateTime and is saved and announced,
            // but its filePath is left as it was.
            if (itemMap != null && itemMap.containsKey(videoTaskItem.videoUrl)) {
                itemMap[videoTaskItem.videoUrl]?.let { item ->
                    item.updateTime = System.currentTimeMillis()
                    fragment.viewModel.saveTikItem(item)
                    ThreadUtils.runOnUiThread {
                        EventBus.getDefault().post(ItemEvent(item))
                    }
                }
            }

            // Update counts
            fragment.failedCount++
            ThreadUtils.runOnUiThread {
                // A failed task still advances the bar, because getProgressPercent is read after
                // failedCount is incremented.
                fragment.binding.progressView.progress =
                    fragment.getProgressPercent()
            }


            // Check if batch downloads are complete
            if (fragment.completedCount + fragment.failedCount == fragment.totalCount) {
                // Same completion handling as onTaskSuccess, except that frameContainer is not
                // shown and no ShowDownloadCompleteAdEvent is posted.
                ThreadUtils.runOnUiThread {
                    val context = fragment.context
                    if (context != null && !ActivityChecker.isDestroyed(context)) {
                        fragment.dismissLoading()
                        ToastHelper.show(
                            fragment.getString(R.string.download_completed)
                        )

                        // Reset UI
                        fragment.hideProgressLayout()
                        fragment.binding.progressView.hide()
                        fragment.binding.actionIconE.show()

                        // Process next item in queue
                        if (fragment.downloadQueue.size > 0) {
                            val nextClipboard = fragment.downloadQueue.take()
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "") + nextClipboard
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "") + fragment.downloadQueue.size
                            fragment.binding.inputText.setText(nextClipboard)
                            EventBus.getDefault().post(ShowHomeEvent())
                            fragment.parseUrl(nextClipboard)
                        }
                    }
                    // Here hasDownloadTasks is cleared inside the posted runnable, after the
                    // context check. In onTaskSuccess it is cleared on the calling thread instead.
                    fragment.hasDownloadTasks = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
