/*
 * Loads stored items a page at a time and publishes them grouped for display. loadPage fetches up
 * to ten insUrl strings starting at the given offset, queryRecords fetches the items for those
 * URLs, and groupByInsUrl builds one RecordItem per URL. The grouped list goes into the records
 * LiveData, and an empty result or any error sets an empty list instead. Each call replaces the
 * previous value rather than appending to it.
 */
package tiktok.download.watermark.ui.download.audio

import androidx.lifecycle.MutableLiveData
import com.tik.base.base.BaseViewModel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import tiktok.download.watermark.bean.RecordItem
import tiktok.download.watermark.db.TikSaverDataBase
import tiktok.download.watermark.db.entity.TikItem

class AudioViewModel : BaseViewModel() {

    private val records = MutableLiveData<List<RecordItem>>()

    fun getRecords(): MutableLiveData<List<RecordItem>> {
        return records
    }

    fun loadPage(offset: Int) {
        val dao = TikSaverDataBase.getDatabase().getTikItemDao()
        // The page size is fixed at 10 and offset is passed through unchanged, so with offset 20
        // the caller receives the third page of URLs.
        dao.queryInsUrlPage(10, offset).subscribe(object : SingleObserver<List<String>> {
            override fun onSuccess(data: List<String>) {
                if (data.isNotEmpty()) {
                    queryRecords(data)
                } else {
                    // An empty page reaches observers as the same empty list an error produces.
                    getRecords().setValue(ArrayList<RecordItem>())
                }
            }

            override fun onError(e: Throwable) {
                getRecords().setValue(ArrayList<RecordItem>())
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * Items sharing an insUrl, including a null URL, go into one group, and every group starts
     * with at least one item.
     */
    private fun groupByInsUrl(allItems: List<TikItem>): MutableList<RecordItem> {
        val grouped: MutableMap<String?, RecordItem?> =
            HashMap<String?, RecordItem?>()

        for (item in allItems) {
            val url: String? = item.insUrl
            if (grouped.containsKey(url)) {
                val existing: RecordItem? = grouped.get(url)
                existing?.items?.add(item)
            } else {
                val newGroup = RecordItem()
                val items = ArrayList<TikItem>()
                items.add(item)
                newGroup.items = items
                grouped.put(url, newGroup)
            }
        }

        val result: MutableList<RecordItem> =
            ArrayList<RecordItem>()

        // HashMap key order is arbitrary, so the sort after this loop is what sets the group
        // order.
        for (url in grouped.keys) {
            val group: RecordItem? = grouped.get(url)
            if (group != null && group.items != null) {
                group.items!!.sortWith(Comparator { left, right -> compareByIndex(left, right) })
            }
            result.add(grouped.get(url)!!)
        }

        result.sortWith(Comparator { left, right ->
            compareByCreateTime(left, right)
        })

        return result
    }

    private fun queryRecords(urls: List<String>) {
        val dao = TikSaverDataBase.getDatabase().getTikItemDao()
        dao.findByInsUrlsType2(urls).subscribe(object : SingleObserver<List<TikItem>> {
            override fun onSuccess(data: List<TikItem>) {
                if (data.isNotEmpty()) {
                    val items = groupByInsUrl(data)
                    getRecords().setValue(items)
                } else {
                    getRecords().setValue(ArrayList<RecordItem>())
                }
            }

            override fun onError(e: Throwable) {
                getRecords().setValue(ArrayList<RecordItem>())
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    companion object {
        private fun compareByIndex(o1: TikItem, o2: TikItem): Int {
            // The result is an index difference, so indices 3 and 5 give -2 and put index 3 first.
            return o1.index - o2.index
        }

        // Newest group first, by the creation time of its first item
        private fun compareByCreateTime(o1: RecordItem?, o2: RecordItem?): Int {
            // This needs the first item of each group to have a non-null createTime; a group whose
            // first item has an index of 0 and a later time sorts by that index-0 item.
            return o2!!.items?.get(0)?.createTime!!
                .compareTo(o1!!.items?.get(0)?.createTime!!)
        }
    }
}
