package tiktok.download.watermark.ui.download.audio

import androidx.lifecycle.MutableLiveData
import com.tik.base.base.BaseViewModel
import callback.HttpClient2
import subscription.SubscriptionHandle
import tiktok.download.watermark.bean.RecordItem
import tiktok.download.watermark.db.TikSaverDataBase
import tiktok.download.watermark.db.entity.TikItem

class AudioViewModel : BaseViewModel() {

    private val records = MutableLiveData<List<RecordItem>>()

    fun getRecords(): MutableLiveData<List<RecordItem>> {
        return records
    }

    fun loadPage(page: Int) {
        val dao = TikSaverDataBase.Companion.getInstance().tikItemDao
        dao.queryPage(10, page).subscribe(object : HttpClient2<MutableList<String>>() {
            override fun onSuccess(data: MutableList<String>) {
                if (data.isNotEmpty()) {
                    queryRecords(data)
                } else {
                    getRecords().setValue(ArrayList<RecordItem>())
                }
            }

            override fun onError(e: Throwable) {
                getRecords().setValue(ArrayList<RecordItem>())
            }

            override fun onSubscribe(d: SubscriptionHandle) {
            }
        })
    }

    private fun groupByInsUrl(allItems: MutableList<TikItem>): MutableList<RecordItem> {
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

    private fun queryRecords(urls: MutableList<String>) {
        val dao = TikSaverDataBase.Companion.getInstance().tikItemDao
        dao.queryByUrls(urls).subscribe(object : HttpClient2<MutableList<TikItem>>() {
            override fun onSuccess(data: MutableList<TikItem>) {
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

            override fun onSubscribe(d: SubscriptionHandle) {
            }
        })
    }

    companion object {
        private fun compareByIndex(o1: TikItem, o2: TikItem): Int {
            return o1.index - o2.index
        }

        // Newest group first, by the creation time of its first item
        private fun compareByCreateTime(o1: RecordItem?, o2: RecordItem?): Int {
            return o2!!.items?.get(0)?.createTime!!
                .compareTo(o1!!.items?.get(0)?.createTime!!)
        }
    }
}
