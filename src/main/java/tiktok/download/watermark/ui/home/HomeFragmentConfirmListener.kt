/*
 * Handles the confirm action for deleting the TikItems in items. For each item it deletes the file
 * if deleteFilesEnabled is set, deletes the download task and the database rows by itemUrl,
 * removes the item from the shared list and posts an ItemSelectEvent. Then, 100 ms later on the UI
 * thread, it hides HomeFragment's content and frame views.
 */
package tiktok.download.watermark.ui.home

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import downloader.VideoDownloadManager
import app.event2.ItemSelectEvent
import app.imageutil.hide
import org.greenrobot.eventbus.EventBus
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.db.TikSaverDataBase
import tiktok.download.watermark.db.entity.TikItem
import tiktok.download.watermark.ui.pop.ConfirmPop

class HomeFragmentConfirmListener(
    val fragment: HomeFragment,
    val items: MutableList<TikItem>
) : ConfirmPop.OnConfirmClickListener {

    override fun onConfirm() {

        try {
            fragment.hasDownloadTasks = false
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (TikSaver.instance.deleteFilesEnabled) {
                    FileUtils.delete(item.filePath)
                }
                VideoDownloadManager.getInstance().deleteTaskByUrl(item.itemUrl, TikSaver.instance.deleteFilesEnabled)
                TikSaverDataBase.getDatabase().getTikItemDao().deleteByItemUrl(item.itemUrl)
                // Removing through the iterator lets the caller's list shrink during the loop
                // without a ConcurrentModificationException. If a step throws, the catch ends the
                // loop and the remaining items stay in the list.
                iterator.remove()
                EventBus.getDefault().post(ItemSelectEvent(item))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ThreadUtils.runOnUiThreadDelayed({
            fragment.hasDownloadTasks = false
            fragment.binding.contentLayout.hide()
            fragment.binding.frameContainer.hide()
        }, 100L)


    }

    override fun onCancel() {
        // No action needed
    }
}
