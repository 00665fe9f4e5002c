/*
 * Shows saved download records in a two-column staggered grid, pages them in from MaskViewModel,
 * and lets the user open, select, share or delete them. initView registers with EventBus and asks
 * for the first page. Each page comes back through the recordItems observer, is appended to the
 * adapter, and a RecordLoadPageEvent is posted. Deletion removes files when TikSaver allows it,
 * then database rows keyed by the first sub-item's insUrl, then adapter rows. EventBus subscribers
 * handle type 1 events by reloading, removing one row or redrawing.
 */
package tiktok.download.watermark.ui.download.mask

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.SizeUtils
import com.tik.base.base.BaseVMBFragment
import record.RecordAdapter
import app.ui.binding.DownloadPageListBinding
import app.common.MediaShare
import app.common.RecyclerAnimators
import app.common.ListCloner
import app.common.SpaceItemDecoration
import app.imageutil.hide
import app.imageutil.show
import app.event2.DeleteRecordEvent
import app.event2.RecordLoadPageEvent
import app.event2.EditModeEvent
import app.event2.SelectCountEvent
import app.event2.ItemEvent
import app.event2.ItemSelectEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tiktok.download.watermark.R
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.bean.RecordItem
import tiktok.download.watermark.db.TikSaverDataBase
import tiktok.download.watermark.ui.play.TikTokPlayActivity
import tiktok.download.watermark.ui.pop.ConfirmPop
import tiktok.download.watermark.ui.pop.HowToDownloadPop
import tiktok.download.watermark.ui.pop.TikItemMorePop

class MaskFragment : BaseVMBFragment<MaskViewModel, DownloadPageListBinding>(R.layout.download_page_list_layout) {

    private val adapter: RecordAdapter by lazy {
        RecordAdapter()
    }

    /**
     * Counts pages loaded. Load-more raises it, an empty page lowers it again, and a reload resets
     * it. Page requests use the adapter's item count as their offset, not this value.
     */
    private var pageIndex = 0

    /**
     * The setter forwards the flag to the adapter, which switches rows between checkbox and normal
     * display.
     */
    var selectMode = false
        set(value) {
            field = value
            adapter.setEditMode(value)
        }

    /**
     * Built once on first use and then reused; its callback is replaced on every showing so that
     * it acts on the item just tapped.
     */
    private var morePop: TikItemMorePop? = null

    override fun initView() {
        EventBus.getDefault().register(this)
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setEnableLoadMore(true)

        mBinding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        RecyclerAnimators.disableAnimations(mBinding.recyclerView)
        // 4 dp of spacing, converted to pixels for the current screen density.
        mBinding.recyclerView.addItemDecoration(SpaceItemDecoration(SizeUtils.dp2px(4f)))
        mBinding.recyclerView.adapter = adapter

        initListeners()
        loadRecords()
    }

    override fun createObserve() {
        super.createObserve()

        mViewModel.recordItems.observe(viewLifecycleOwner) { records ->
            if (records.isNullOrEmpty() && pageIndex > 0) {
                pageIndex--
            }
            adapter.addData(records)
            updateEmptyState()
            EventBus.getDefault().post(RecordLoadPageEvent())
            // Stops the load-more spinner whether or not the page had rows.
            mBinding.refreshLayout.finishLoadMore()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView; a recreated view registers again.
        EventBus.getDefault().unregister(this)
    }

    private fun initListeners() {
        mBinding.refreshLayout.setOnLoadMoreListener {
            // The next request starts at the current row count, e.g. with 20 rows loaded it starts
            // at offset 20.
            pageIndex++
            mViewModel.loadUrlPage(adapter.data.size)
        }

        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            try {
                // The delete button opens the action pop rather than deleting at once.
                if (view.id == R.id.deleteButton) {
                    val current = adapter.getItem(position)
                    showMorePop(current, position)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        adapter.setOnItemClickListener { baseAdapter, view, position ->
            try {
                val context = this.context ?: return@setOnItemClickListener
                // In edit mode a tap toggles the row's check and reposts the selection count.
                // Otherwise the whole list is stored on TikSaver so the player can start at the
                // tapped position.
                if (adapter.isEditMode()) {
                    val current = adapter.getItem(position)
                    current.checked = !current.checked
                    adapter.notifyItemChanged(position)
                    updateSelectCount()
                } else {
                    TikSaver.instance.records = adapter.data
                    TikTokPlayActivity.start(context, position, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mBinding.titleBar.helpView.setOnClickListener(object : View.OnClickListener {
            // Kept per listener, so the 500 ms window applies only to the help view.
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                // Ignore clicks within 500 ms of the previous one
                val nowTime = System.currentTimeMillis()
                // e.g. a click at 1000 ms is shown, a click at 1400 ms is ignored, and a click at
                // 1600 ms is shown again.
                if (nowTime - lastClickTime > 500) {
                    this@MaskFragment.context?.let {
                        HowToDownloadPop(it).showPopupWindow()
                    }
                    lastClickTime = nowTime
                }
            }
        })
    }

    fun setAllSelected(isAll: Boolean) {
        adapter.setAllChecked(isAll)
    }

    fun isAllSelected(): Boolean {
        val checkedCount = adapter.data.count { it.checked }
        // An empty list returns false, because the check count must be above zero.
        return checkedCount > 0 && checkedCount == adapter.itemCount
    }

    fun showDeleteConfirm() {
        val context = this.context ?: return
        ConfirmPop(context).apply {
            setTitleAndMessage(this@MaskFragment.getString(R.string.dialog_delete_confirm), "")
            onConfirmClickListener = object : ConfirmPop.OnConfirmClickListener {
                override fun onConfirm() {
                    // Runs only after the user confirms; cancelling leaves everything as it was.
                    deleteRecords()
                }

                override fun onCancel() {

                }
            }
        }.showPopupWindow()
    }

    /**
     * Walks a deep copy of the list. Each checked entry's files and database rows are removed, and
     * each unchecked entry is kept in remainingData, which replaces the adapter list.
     */
    private fun deleteRecords() {
        val remainingData = ArrayList<RecordItem>()
        try {
            val snapshot = ListCloner.deepCopy(adapter.data)
            val iterator = snapshot.iterator()
            while (iterator.hasNext()) {
                val set = iterator.next()
                if (set.checked) {
                    val subItems = set.items
                    if (subItems != null) {
                        // Files are deleted from disk only when this setting is on; the database
                        // rows are removed either way.
                        if (TikSaver.instance.deleteFilesEnabled) {
                            for (record in subItems) {
                                FileUtils.delete(record.filePath)
                            }
                        }
                        TikSaverDataBase.getDatabase().getTikItemDao().deleteByInsUrl(subItems[0].insUrl)
                    }
                    iterator.remove()
                } else {
                    remainingData.add(set)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // After 100 ms on the UI thread, the list is swapped and EditModeEvent(false) is posted to
        // leave edit mode.
        ThreadUtils.runOnUiThreadDelayed({
            adapter.setList(remainingData)
            updateEmptyState()
            EventBus.getDefault().post(EditModeEvent(false))
        }, 100L)
    }

    /**
     * Does the same cleanup as deleteRecords for one row, then removes that row on the UI thread
     * with a single-item notification.
     */
    fun deleteRecord(position: Int) {
        try {
            val records = adapter.data[position].items
            if (records != null) {
                if (TikSaver.instance.deleteFilesEnabled) {
                    for (record in records) {
                        FileUtils.delete(record.filePath)
                    }
                }
                TikSaverDataBase.getDatabase().getTikItemDao().deleteByInsUrl(records[0].insUrl)
            }

            ThreadUtils.runOnUiThread {
                adapter.data.removeAt(position)
                adapter.notifyItemRemoved(position)
                updateEmptyState()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showMorePop(item: RecordItem, position: Int) {
        if (morePop == null) {
            val context = context
            if (context != null) {
                morePop = TikItemMorePop(context)
            }
        }
        morePop?.callback = object : TikItemMorePop.OnActionListener {
            // Shares every file path of the record through shareFiles with the flags false and
            // true. The secondary action passes the same paths to shareImages instead.
            override fun onPrimaryAction() {
                context?.let { ctx ->
                    val paths = ArrayList<String>()
                    item.items?.forEach { paths.add(it.filePath) }
                    MediaShare.shareFiles(ctx, paths, false, true)
                }
            }

            override fun onSecondaryAction() {
                context?.let { ctx ->
                    val paths = ArrayList<String>()
                    item.items?.forEach { paths.add(it.filePath) }
                    MediaShare.shareImages(ctx, paths)
                }
            }

            override fun onDelete() {
                context?.let { ctx ->
                    ConfirmPop(ctx).apply {
                        setTitleAndMessage(this@MaskFragment.getString(R.string.dialog_delete_confirm), "")
                        onConfirmClickListener = object : ConfirmPop.OnConfirmClickListener {
                            override fun onConfirm() {
                                // Finds the row again by its first sub-item's insUrl when the user
                                // confirms, so the index accounts for rows removed since the pop
                                // opened.
                                deleteRecord(adapter.data.indexOfFirst { it.items?.firstOrNull()?.insUrl == item.items?.firstOrNull()?.insUrl })
                            }

                            override fun onCancel() {

                            }
                        }
                    }.showPopupWindow()
                }
            }

        }
        morePop?.showPopupWindow()
    }

    fun updateSelectCount() {
        val selectCount = adapter.data.count { it.checked }
        // Reports the total and checked counts, e.g. 10 rows with 3 checked posts
        // SelectCountEvent(10, 3).
        EventBus.getDefault().post(SelectCountEvent(adapter.itemCount, selectCount))
    }

    private fun updateEmptyState() {
        // With no rows, the grid is hidden and the title bar root is shown; with rows, it is the
        // other way round.
        if (adapter.itemCount < 1) {
            mBinding.recyclerView.hide()
            mBinding.titleBar.getRoot().show()
        } else {
            mBinding.recyclerView.show()
            mBinding.titleBar.getRoot().hide()
        }
    }

    private fun loadRecords() {
        mViewModel.loadUrlPage(adapter.data.size)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncDownloadDataEvent(event: ItemEvent) {
        if (event.item.type == 1) {
            pageIndex = 0
            adapter.setList(ArrayList())
            mViewModel.loadUrlPage(adapter.data.size)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncHomeDeleteEvent(event: ItemSelectEvent) {
        if (event.item.type == 1) {
            val count = adapter.itemCount
            for (i in 0 until count) {
                // Matches on the first sub-item's insUrl and stops after the first removal, since
                // removing a row shifts the later indices.
                if (adapter.getItem(i).items != null && event.item.insUrl == adapter.getItem(i).items!![0].insUrl) {
                    adapter.removeAt(i)
                    updateEmptyState()
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordItemEmptyEvent(event: DeleteRecordEvent) {
        // Only a non-empty insUrl of type 1 triggers a full redraw and an empty-state check; no
        // rows are changed here.
        if (!TextUtils.isEmpty(event.insUrl) && event.type == 1) {
            adapter.notifyDataSetChanged()
            updateEmptyState()
        }
    }
}
