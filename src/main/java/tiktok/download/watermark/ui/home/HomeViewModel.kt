/*
 * Wraps TikItem DAO calls for the home screen. It saves an item, and it tests whether any stored
 * row for a URL points to a file that still exists. Both call the database on the caller's thread.
 */
package tiktok.download.watermark.ui.home

import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.tik.base.base.BaseViewModel
import tiktok.download.watermark.db.TikSaverDataBase
import tiktok.download.watermark.db.entity.TikItem

class HomeViewModel : BaseViewModel() {


    fun saveTikItem(item: TikItem) {
        TikSaverDataBase.getDatabase().getTikItemDao().insert(item)
    }

    /**
     * Check if file is downloaded
     */
    fun hasDownloadedFile(url: String): Boolean {
        var tag = false
        var items = TikSaverDataBase.getDatabase().getTikItemDao().findByInsUrl(url)

        if (!items.isNullOrEmpty()) {
            val size = items.size
            for (i in 0 until size) {
                // Returns true at the first row whose filePath is non-empty and exists. No rows,
                // or rows whose files are gone, give false.
                if (!TextUtils.isEmpty(items[i].filePath) && FileUtils.isFileExists(
                        items[i].filePath
                    )
                ) {
                    tag = true
                    break
                }
            }
        }
        return tag
    }
}
