/*
 * Loads a page of saved download records from the local database and publishes it, grouped by
 * insUrl, through the records LiveData. loadPage passes 10 and the offset to the DAO to get insUrl
 * strings, then queryItemsByUrls fetches the TikItem rows for those strings, and groupItems builds
 * the RecordItem groups that are published.
 */
package tiktok.download.watermark.ui.download.origin

import androidx.lifecycle.MutableLiveData
import com.tik.base.base.BaseViewModel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import tiktok.download.watermark.bean.RecordItem
import tiktok.download.watermark.db.TikSaverDataBase
import tiktok.download.watermark.db.entity.TikItem

class NoMaskViewModel : BaseViewModel() {
    /**
     * Gets an empty list when a query returns nothing or fails, so observers can't tell these
     * cases apart.
     */
    val records = MutableLiveData<List<RecordItem>>()

    /**
     * An empty URL page ends the chain here and skips the item query.
     */
    fun loadPage(offset: Int) {
        TikSaverDataBase.getDatabase().getTikItemDao().queryInsUrlPageType0(10, offset)
            .subscribe(object : SingleObserver<List<String>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(data: List<String>) {
                    if (data.size > 0) {
                        queryItemsByUrls(data)
                    } else {
                        records.value = arrayListOf()
                    }
                }

                override fun onError(e: Throwable) {
                    records.value = arrayListOf()
                }
            })
    }

    fun queryItemsByUrls(insUrls: List<String>) {
        TikSaverDataBase
            .getDatabase()
            .getTikItemDao()
            .findByInsUrlsType0(insUrls)
            .subscribe(object : SingleObserver<List<TikItem>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(data: List<TikItem>) {
                    if (data.size > 0) {
                        val group = groupItems(data)
                        records.value = group
                    } else {
                        records.value = arrayListOf()
                    }
                }

                override fun onError(e: Throwable) {
                    records.value = arrayListOf()
                }
            })
    }

    /**
     * Builds one RecordItem per distinct insUrl and sorts each group's items by ascending index.
     * For example, items B(url u, index 2), A(url u, index 0) and C(url v) become u:[A, B] and
     * v:[C].
     */
    fun groupItems(data: List<TikItem>): List<RecordItem> {
        val groupByInsUrl = HashMap<String, RecordItem>()
        data.forEach {
            val insUrl = it.insUrl
            if (groupByInsUrl.containsKey(insUrl)) {
                // If a group's items list is null, the item is dropped without error.
                groupByInsUrl[insUrl]?.items?.add(it)
            } else {
                groupByInsUrl[insUrl] = RecordItem().apply {
                    items = arrayListOf(it)
                }
            }
        }
        val records = arrayListOf<RecordItem>()
        // HashMap iteration order is unspecified, so only the final sort below fixes the order of
        // the groups.
        groupByInsUrl.keys.forEach { url ->
            groupByInsUrl[url]?.items?.sortWith { o1, o2 ->
                o1.index - o2.index
            }
            records.add(groupByInsUrl.getValue(url))
        }
        // Newest first, by the creation time of each group's first item
        records.sortWith { o1, o2 ->
            o2.items?.get(0)?.createTime!!.compareTo(o1.items?.get(0)?.createTime!!)
        }

        // Because the items were sorted first, each group is ranked by the createTime of its
        // lowest-index item.
        return records
    }
}
