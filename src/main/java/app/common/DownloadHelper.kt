package app.common

import com.jeffmony.downloader.model.VideoTaskItem
import downloader.AdManager

object DownloadHelper {

    fun addTasks(videoList: ArrayList<VideoTaskItem>) {
        AdManager.getInstance().addVideoTasks(videoList)
    }
}
