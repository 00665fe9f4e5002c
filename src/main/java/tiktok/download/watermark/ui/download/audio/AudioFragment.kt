/*
 * Shows saved download records in a two-column staggered grid and pages more in from the view
 * model as the user scrolls to the bottom. Each page from the observed records stream is appended
 * to the adapter. Edits, deletes, sharing and playback all read from that adapter list. EventBus
 * keeps the grid in step with other screens: type 2 item events reload the grid or remove rows
 * here, and the fragment posts page-loaded, selection-count and edit-mode events back out.
 * Registration happens in initView and is undone in onDestroyView, so the two must stay paired.
 */
package tiktok.download.watermark.ui.download.audio

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.tik.base.base.BaseVMBFragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.MediaShare
import app.common.RecyclerAnimators
import app.common.SpaceItemDecoration
import app.event2.DeleteRecordEvent
import app.event2.RecordLoadPageEvent
import app.event2.EditModeEvent
import app.event2.SelectCountEvent
import app.event2.ItemEvent
import app.event2.ItemSelectEvent
import app.imageutil.hide
import app.imageutil.show
import app.ui.binding.RecyclerBinding
import record.RecordAdapter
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

class AudioFragment : BaseVMBFragment<AudioViewModel, RecyclerBinding>(R.layout.recycler) {
    /**
     * Counts load-more requests and steps back when a page arrives empty; the actual load offset
     * is always the adapter size, not this counter.
     */
    private var pageIndex = 0
    /**
     * Built once on first use and then reused; its callback is rebound on every showing.
     */
    private var morePop: TikItemMorePop? = null
    private var inEditMode = false
    val adapter: RecordAdapter by lazy { RecordAdapter() }

    override fun createObserve() {
        super.createObserve()
        // Every emission is appended as the next page, e.g. an empty page after the first
        // load-more takes pageIndex from 1 back to 0; the event post and finishLoadMore run even
        // for empty pages, so the footer spinner always stops.
        mViewModel.getRecords().observe(viewLifecycleOwner) { records: List<RecordItem> ->
            if (records.isEmpty() && pageIndex > 0) pageIndex--
            adapter.addData(records)
            updateEmptyState()
            EventBus.getDefault().post(RecordLoadPageEvent())
            mBinding.refreshLayout.finishLoadMore()
        }
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so this must not run again
        // before onDestroyView unregisters it.
        EventBus.getDefault().register(this)
        // Only load-more paging is used; pull-to-refresh stays off.
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setEnableLoadMore(true)
        mBinding.recyclerView.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        RecyclerAnimators.disableAnimations(mBinding.recyclerView)
        mBinding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                SizeUtils.dp2px(
                    4F
                )
            )
        )
        mBinding.recyclerView.adapter = adapter
        initListeners()
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordItemEmptyEvent(event: DeleteRecordEvent) {
        // Events without an insUrl are ignored; for type 2 the adapter list is not changed here,
        // only redrawn and rechecked for emptiness.
        if (TextUtils.isEmpty(event.insUrl)) return
        if (event.type == 2) {
            adapter.notifyDataSetChanged()
            updateEmptyState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncDownloadDataEvent(event: ItemEvent) {
        // Clearing the list first makes adapter.data.size 0, so the reload starts again from
        // offset 0.
        if (event.item.type == 2) {
            pageIndex = 0
            adapter.setList(ArrayList())
            mViewModel.loadPage(adapter.data.size)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncHomeDeleteEvent(event: ItemSelectEvent) {
        // Rows with null items are skipped; the loop stops right after removeAt, so indices
        // shifted by the removal are never read.
        if (event.item.type == 2) {
            val size: Int = adapter.getItemCount()
            for (i in 0 until size) {
                if (adapter.getItem(i).items != null
                    && event.item.insUrl == adapter.getItem(i).items
                        ?.get(0)?.insUrl
                ) {
                    adapter.removeAt(i)
                    updateEmptyState()
                    break
                }
            }
        }
    }

    fun initListeners() {
        // The next page is requested at the number of rows already shown, e.g. 20 rows loaded
        // gives loadPage(20).
        mBinding.refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout: RefreshLayout ->
            pageIndex++
            mViewModel.loadPage(adapter.data.size)
        })
        // Tapping deleteButton opens the more menu with share and delete options rather than
        // deleting at once.
        adapter.setOnItemChildClickListener { _, view: View, position: Int ->
            try {
                if (view.id == R.id.deleteButton) {
                    showItemMorePop(adapter.getItem(position), position)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        adapter.setOnItemClickListener { _, view: View, position: Int ->
            try {
                context?.let {
                    // In edit mode a tap toggles the row's checked flag and broadcasts the new
                    // count. Otherwise the whole adapter list is stored in TikSaver before the
                    // play screen opens at the tapped position.
                    if (this.adapter.isEditMode()) {
                        this.adapter.getItem(position).checked = !this.adapter.getItem(position).checked
                        this.adapter.notifyItemChanged(position)
                        notifyCheckedCount()
                    } else{
                        TikSaver.instance.records = this.adapter.data
                        TikTokPlayActivity.start(it,position,0)
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        // Ignore repeated taps within 500 ms
        var lastClickTime = 0L
        mBinding.titleBar.helpView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > 500L) {
                context?.let {
                    HowToDownloadPop(it).showPopupWindow()
                }
                // Only accepted taps move the timestamp, so taps at t, t+300 and t+600 ms open the
                // popup at t and t+600.
                lastClickTime = currentTimeMillis
            }
        }
    }

    /**
     * Uses the current adapter size as offset, so calling it again appends rather than replaces.
     */
    fun requestData() {
        mViewModel.loadPage(adapter.data.size)
    }

    fun confirmBatchDelete() {
        context?.let {
            val confirmPop: ConfirmPop = ConfirmPop(it)
            confirmPop.setTitleAndMessage(getString(R.string.delete_tips_one), "")
            confirmPop.onConfirmClickListener = object : ConfirmPop.OnConfirmClickListener {
                override fun onConfirm() {
                    val remaining: MutableList<RecordItem> = ArrayList<RecordItem>()
                    try {
                        // Iterates over a copy, so iterator.remove never touches adapter.data.
                        // Checked rows have their files deleted when deleteFilesEnabled is set and
                        // their database rows removed. Unchecked rows are collected into
                        // remaining.
                        val iterator = ArrayList(adapter.data).iterator()
                        while (iterator.hasNext()) {
                            val item: RecordItem = iterator.next()
                            if (item.checked) {
                                item.items?.let {
                                    if (TikSaver.instance.deleteFilesEnabled) {
                                        for (tikItem in it) {
                                            FileUtils.delete(tikItem.filePath)
                                        }
                                    }
                                    // The whole record is removed from the database by the first
                                    // child's insUrl only.
                                    TikSaverDataBase.getDatabase().getTikItemDao()
                                        .deleteByInsUrl(it[0].insUrl)
                                }
                                iterator.remove()
                            } else {
                                remaining.add(item)
                            }
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                    // After 100 ms the adapter is replaced with the unchecked rows on the UI
                    // thread, and edit mode is switched off for listeners.
                    ThreadUtils.runOnUiThreadDelayed({
                        adapter.setList(remaining)
                        updateEmptyState()
                        EventBus.getDefault().post(EditModeEvent(false))
                    }, 100L)
                }
                override fun onCancel() {
                }
            }
            confirmPop.showPopupWindow()
        }
    }

    /**
     * If the lookup in onDelete found no match, position is -1 and adapter.data[-1] throws; the
     * exception is caught and printed, and nothing is deleted.
     */
    fun deleteItem(position: Int) {
        try {
            val item = adapter.data[position]
            item.items?.let {
                if (TikSaver.instance.deleteFilesEnabled) {
                    for (tikItem in it) {
                       FileUtils.delete(tikItem.filePath)
                    }
                }
                TikSaverDataBase.getDatabase().getTikItemDao().deleteByInsUrl(it[0].insUrl)
            }
            // Removing from adapter.data directly and calling notifyItemRemoved redraws only that
            // row instead of the whole grid.
            ThreadUtils.runOnUiThread {
                adapter.data.removeAt(position)
                adapter.notifyItemRemoved(position)
                updateEmptyState()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun isInEditMode(): Boolean =inEditMode
    fun setEditMode(editMode: Boolean) {
        inEditMode = editMode
        adapter.setEditMode(editMode)
    }

    /**
     * Gives false for an empty list, e.g. 3 rows with 3 checked gives true, while 0 rows gives
     * false.
     */
    fun isAllChecked(): Boolean {
        val checkedCount: Int = adapter.data.count { it.checked }
        return checkedCount > 0 && checkedCount == adapter.itemCount
    }

    fun setCheckAllMode(checkAll: Boolean) {
        adapter.setAllChecked(checkAll)
    }

    fun showItemMorePop(item: RecordItem, position: Int) {
        // If context is null on the first call, morePop stays null and nothing is shown.
        if (morePop == null) {
            context?.let {
                morePop = TikItemMorePop(it)
            }
        }
        // Rebinding on each showing makes the reused popup act on this item rather than an earlier
        // one.
        morePop?.callback = object : TikItemMorePop.OnActionListener {
            override fun onPrimaryAction() {
                // Shares the file paths of all of the record's children.
                context?.let { context ->
                    val paths = mutableListOf<String>()
                    item.items?.forEach {
                        paths.add(it.filePath)
                    }
                    MediaShare.shareFiles(context, paths, false,true)
                }
            }

            override fun onSecondaryAction() {
                context?.let { context ->
                    val paths = mutableListOf<String>()
                    item.items?.forEach {
                        paths.add(it.filePath)
                    }
                    MediaShare.shareImages(context, paths)
                }
            }

            override fun onDelete() {
                context?.let { context ->
                    val confirmPop: ConfirmPop = ConfirmPop(context)
                    confirmPop.setTitleAndMessage(getString(R.string.delete_tips_one), "")
                    confirmPop.onConfirmClickListener = object : ConfirmPop.OnConfirmClickListener {
                        override fun onConfirm() {
                            // The row is looked up again by the first child's insUrl instead of
                            // reusing position, so the lookup still holds if rows were added or
                            // removed while the dialogs were open.
                            deleteItem(adapter.data.indexOfFirst { it.items?.firstOrNull()?.insUrl == item.items?.firstOrNull()?.insUrl })
                        }

                        override fun onCancel() {}
                    }
                    confirmPop.showPopupWindow()
                }
            }
        }
        morePop?.showPopupWindow()
    }

    fun notifyCheckedCount() {
        val checkedCount: Int = adapter.data.count { it.checked }
        // Posts the row total alongside the checked count, e.g. SelectCountEvent(10, 3).
        EventBus.getDefault().post(SelectCountEvent(adapter.itemCount, checkedCount))
    }

    fun updateEmptyState() {
        // With no rows the grid hides and the title bar with its help button appears; as soon as
        // any row exists, the title bar hides again.
        if (adapter.itemCount < 1) {
            mBinding.recyclerView.hide()
            mBinding.titleBar.root.show()
            return
        }
        mBinding.recyclerView.show()
        mBinding.titleBar.root.hide()
    }
}
