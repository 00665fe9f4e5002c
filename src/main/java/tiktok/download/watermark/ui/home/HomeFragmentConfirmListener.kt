package tiktok.download.watermark.ui.home

import com.blankj.utilcode.util.OooOOOO_2
import com.blankj.utilcode.util.o000OOo_2
import downloader.AdManager
import event.DeleteEvent
import app.imageutil.ImageLoader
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
                if (TikSaver.getInstance().adsEnabled) {
                    OooOOOO_2.OooO0Oo(item.filePath)
                }
                AdManager.getInstance().deleteTaskByUrl(item.itemUrl, TikSaver.getInstance().adsEnabled)
                TikSaverDataBase.getInstance().tikItemDao.deleteByUrl(item.itemUrl)
                iterator.remove()
                EventBus.getDefault().OooOO0O(DeleteEvent(item))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        o000OOo_2.OooO0o({
            fragment.hasDownloadTasks = false
            ImageLoader.hide(fragment.binding.actionLayout)
            ImageLoader.hide(fragment.binding.resultLayout)
        }, 100L)


    }

    override fun onCancel() {
        // No action needed
    }
}
