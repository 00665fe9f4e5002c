/*
 * Passes a list of video task items to the shared VideoDownloadManager in one call.
 */
package app.common

import com.jeffmony.downloader.model.VideoTaskItem
import downloader.VideoDownloadManager

object DownloadHelper {

    fun addTasks(videoList: ArrayList<VideoTaskItem>) {
        VideoDownloadManager.getInstance().addVideoTasks(videoList)
    }
}
