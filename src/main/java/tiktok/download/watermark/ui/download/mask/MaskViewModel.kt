/*
 * Loads saved download history as grouped records: loadUrlPage reads one page of up to ten insUrl
 * values, loadItemsByUrls then fetches the items for those URLs, and groupByInsUrl turns them into
 * one RecordItem per URL before it is published to recordItems. An empty page, an empty item list
 * or a failed query publishes an empty list instead. Because LiveData.setValue is used, the
 * database callbacks must arrive on the main thread.
 */
package tiktok.download.watermark.ui.download.mask

import androidx.lifecycle.MutableLiveData
import com.tik.base.base.BaseViewModel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import tiktok.download.watermark.bean.RecordItem
import tiktok.download.watermark.db.TikSaverDataBase
import tiktok.download.watermark.db.entity.TikItem

class MaskViewModel : BaseViewModel() {

    /** 歷史紀錄  */
    val recordItems: MutableLiveData<List<RecordItem>> = MutableLiveData()

    /**
     * 分頁加載10條insUrl
     * @param offset = 分頁參數
     */
    fun loadUrlPage(offset: Int) {
        // The page size is fixed at 10, so offset is expected to step in multiples of 10 to reach
        // the next page.
        TikSaverDataBase.getDatabase().getTikItemDao().queryInsUrlPageType1(10, offset).subscribe(object : SingleObserver<List<String>> {
            override fun onSubscribe(d: Disposable) {}

            override fun onSuccess(urls: List<String>) {
                // Skipping the second query on an empty page still clears the observed list.
                if (urls.size > 0) {
                    loadItemsByUrls(urls)
                } else {
                    recordItems.setValue(ArrayList())
                }
            }

            override fun onError(e: Throwable) {
                recordItems.setValue(ArrayList())
            }
        })
    }

    /**
     * 依insUrl 將相同item分成一類，組內依index排序，組間依createTime倒序
     */
    fun groupByInsUrl(items: List<TikItem>): List<RecordItem> {
        // Keys are nullable, so all items whose insUrl is null fall into a single shared group.
        val groups = HashMap<String?, RecordItem>()
        for (item: TikItem in items) {
            val insUrl = item.insUrl
            if (groups.containsKey(insUrl)) {
                val record: RecordItem? = groups.get(insUrl)
                if (record != null) {
                    record.items?.add(item)
                }
            } else {
                val record = RecordItem()
                val recordItemList = ArrayList<TikItem>()
                recordItemList.add(item)
                record.items = recordItemList
                groups.put(insUrl, record)
            }
        }
        val result = ArrayList<RecordItem>()
        for (key: String? in groups.keys) {
            val record: RecordItem? = groups.get(key)
            if (record != null) {
                /**
                 * Orders items within a group by ascending index; for indexes 2 and 0 the
                 * comparator returns 2, so the item with index 0 comes first.
                 */
                record.items?.sortWith(Comparator { first, second -> first.index - second.index })
            }
            result.add(groups.get(key)!!)
        }
        // Orders groups newest first by the createTime of each group's lowest-index item, since
        // the groups were already sorted; a group whose first item has createTime 200 comes before
        // one with 100.
        result.sortWith(Comparator { first, second -> second.items?.get(0)?.createTime!!.compareTo(first.items?.get(0)?.createTime!!) })
        return result
    }

    /**
     * 依insUrl 列表從資料庫加載items
     * @param urls insUrl列表
     */
    fun loadItemsByUrls(urls: List<String>) {
        TikSaverDataBase.getDatabase().getTikItemDao()
                .findByInsUrlsType1(urls)
                .subscribe(object : SingleObserver<List<TikItem>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(items: List<TikItem>) {
                        if (items.size > 0) {
                            val grouped = groupByInsUrl(items)
                            recordItems.setValue(grouped)
                        } else {
                            recordItems.setValue(ArrayList())
                        }
                    }

                    override fun onError(e: Throwable) {
                        recordItems.setValue(ArrayList())
                    }
                })
    }
}
