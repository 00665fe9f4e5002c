package tiktok.download.watermark.ui.home

import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.OooOOOO_2
import com.blankj.utilcode.util.o000OOo_2
import com.blankj.utilcode.util.o00O0O_2
import com.jeffmony.downloader.model.VideoTaskItem
import app.common.ActivityChecker
import common.MediaSaver
import common.ToastHelper
import app.config.StringHelper
import downloader.AdManager
import event.ActionEvent
import app.event2.ShowDownloadCompleteAdEvent
import app.event2.ShowHomeEvent
import app.imageutil.ImageLoader
import listener.DownloadListener
import org.greenrobot.eventbus.EventBus
import tiktok.download.watermark.R

class HomeFragmentTaskListener(val fragment: HomeFragment) : DownloadListener() {

    override fun onTaskStarted(videoTaskItem: VideoTaskItem) {
        // Download started, no action needed
    }

    override fun onTaskProgress(videoTaskItem: VideoTaskItem) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - fragment.startTime > 1000L) {
            fragment.startTime = currentTime

            // Update progress on UI thread
            o000OOo_2.OooO0o0 {
                val newProgress =
                    fragment.getProgressWithStep(videoTaskItem.OooOo0O())
                if (newProgress > fragment.progress) {
                    StringHelper.transformPair("", "")
                    val msg = StringHelper.transformPair(
                        "",
                        ""
                    ) + fragment.progress +
                            StringHelper.transformPair("", "") + newProgress
                    fragment.progress = newProgress
                    fragment.binding.circleProgress.progress = fragment.progress
                }
            }
        }
    }

    override fun onTaskSuccess(videoTaskItem: VideoTaskItem) {
        try {
            // Update database
            val itemMap = fragment.itemMap
            if (itemMap != null && itemMap.containsKey(videoTaskItem.OooOoo0())) {
                val item = itemMap[videoTaskItem.OooOoo0()]
                if (item != null) {
                    item.updateTime = System.currentTimeMillis()
                    item.filePath = videoTaskItem.OooOOo()

                    fragment.viewModel.removeTikItem(item)

                    // Scan file for gallery
                    val context = fragment.context
                    if (context != null && videoTaskItem.OooOOo() != null &&
                        !TextUtils.isEmpty(videoTaskItem.OooOOo()) &&
                        OooOOOO_2.OooO0oo(videoTaskItem.OooOOo())
                    ) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            MediaSaver.saveToDownloads(videoTaskItem)
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                item.filePath =
                                    Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS
                                    ).absolutePath + StringHelper.transformPair(
                                        "",
                                        ""
                                    ) + videoTaskItem.OooOOo0()
                                MediaScannerConnection.scanFile(
                                    context,
                                    arrayOf(item.filePath),
                                    null
                                ) { _, _ ->
                                    o000OOo_2.OooO0o0 {
                                        EventBus.getDefault().OooOO0O(ActionEvent(item))
                                    }
                                }
                            }

                        } else {
                            MediaScannerConnection.scanFile(
                                context,
                                arrayOf(videoTaskItem.OooOOo()), null
                            ) { _, _ ->
                                o000OOo_2.OooO0o0 {
                                    EventBus.getDefault().OooOO0O(ActionEvent(item))
                                }
                            }

                        }
                    }
                }
            }

            // Update counts
            fragment.completedCount++
            o000OOo_2.OooO0o0 {
                fragment.binding.circleProgress.progress = fragment.getProgressPercent()
            }

            // Check if batch downloads are complete
            if (fragment.completedCount + fragment.failedCount == fragment.totalCount) {
                o000OOo_2.OooO0o0 {
                    val context = fragment.context
                    if (context != null && !ActivityChecker.isDestroyed(context)) {
                        fragment.dismissLoading()
                        ToastHelper.showToast(
                            fragment.getString(R.string.download_completed)
                        )

                        // Reset UI
                        fragment.hideProgressLayout()
                        ImageLoader.hide(fragment.binding.circleProgress)
                        ImageLoader.show(fragment.binding.ivDownload)
                        ImageLoader.show(fragment.binding.resultLayout)
                        EventBus.getDefault().OooOO0O(ShowDownloadCompleteAdEvent())

                        // Process next item in queue
                        if (fragment.downloadQueue.size > 0) {
                            val nextClipboard = fragment.downloadQueue.take()
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "") + nextClipboard
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "") + fragment.downloadQueue.size
                            fragment.binding.etUrl.setText(nextClipboard)
                            EventBus.getDefault().OooOO0O(ShowHomeEvent())
                            fragment.parseUrl(nextClipboard)

                        }
                    }
                }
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
            if (!videoTaskItem.Oooo0oo) {
                o00O0O_2.OooO(
                    StringHelper.transformPair("", ""),
                    StringHelper.transformPair("", "") + videoTaskItem.OooOoo0()
                )
                videoTaskItem.Oooo0oo = true
                AdManager.getInstance().deleteTask(videoTaskItem, true)
                AdManager.getInstance().startDownload(videoTaskItem, null)
                return
            }

            // Update database
            val itemMap = fragment.itemMap
            if (itemMap != null && itemMap.containsKey(videoTaskItem.OooOoo0())) {
                itemMap[videoTaskItem.OooOoo0()]?.let { item ->
                    item.updateTime = System.currentTimeMillis()
                    fragment.viewModel.removeTikItem(item)
                    o000OOo_2.OooO0o0 {
                        EventBus.getDefault().OooOO0O(ActionEvent(item))
                    }
                }
            }

            // Update counts
            fragment.failedCount++
            o000OOo_2.OooO0o0 {
                fragment.binding.circleProgress.progress =
                    fragment.getProgressPercent()
            }


            // Check if batch downloads are complete
            if (fragment.completedCount + fragment.failedCount == fragment.totalCount) {
                o000OOo_2.OooO0o0 {
                    val context = fragment.context
                    if (context != null && !ActivityChecker.isDestroyed(context)) {
                        fragment.dismissLoading()
                        ToastHelper.showToast(
                            fragment.getString(R.string.download_completed)
                        )

                        // Reset UI
                        fragment.hideProgressLayout()
                        ImageLoader.hide(fragment.binding.circleProgress)
                        ImageLoader.show(fragment.binding.ivDownload)

                        // Process next item in queue
                        if (fragment.downloadQueue.size > 0) {
                            val nextClipboard = fragment.downloadQueue.take()
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "") + nextClipboard
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "") + fragment.downloadQueue.size
                            fragment.binding.etUrl.setText(nextClipboard)
                            EventBus.getDefault().OooOO0O(ShowHomeEvent())
                            fragment.parseUrl(nextClipboard)
                        }
                    }
                    fragment.hasDownloadTasks = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
