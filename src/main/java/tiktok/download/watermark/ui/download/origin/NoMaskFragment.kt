/*
 * Shows saved download records in a two-column staggered grid and loads further pages from the
 * view model when the user scrolls to the bottom. Each request passes the number of rows already
 * shown as its offset, so adapter.data is the state that paging, playback, selection counts and
 * deletion all share. A tap either toggles a row's checked flag in edit mode or hands the whole
 * list to the player. Single rows are deleted through a popup menu, and checked rows are deleted
 * in a batch. Rows are also cleared, reloaded or removed in response to EventBus events, which are
 * only delivered between initView and onDestroyView.
 */
package tiktok.download.watermark.ui.download.origin

import android.text.TextUtils
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.SizeUtils
import com.tik.base.base.BaseVMBFragment
import app.config.StringHelper
import app.ui.binding.RefreshBindingBase
import record.RecordAdapter
import app.common.ListCloner
import app.common.MediaShare
import app.common.RecyclerAnimators
import app.common.SpaceItemDecoration
import app.imageutil.hide
import app.imageutil.show
import app.event2.DeleteRecordEvent
import app.event2.RecordLoadPageEvent
import app.event2.EditModeEvent
import app.event2.ItemEvent
import app.event2.SelectCountEvent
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

class NoMaskFragment : BaseVMBFragment<NoMaskViewModel, RefreshBindingBase>(R.layout.refresh_layout) {
    /**
     * Created lazily. Its data list is the single source for the grid, the player's list, the
     * selection counts and every delete path below.
     */
    private val adapter by lazy { RecordAdapter() }
    /**
     * Mirrors the edit-mode flag that setSelectMode pushes into the adapter, and getSelectMode
     * reads it back.
     */
    private var selectMode = false
    /**
     * Goes up on each load-more, back down when that page comes back empty, and resets to 0 on an
     * ItemEvent of type 0. The loadPage calls use adapter.data.size, not this value.
     */
    private var pageNumber = 0

    override fun initView() {
        // Paired with the unregister in onDestroyView, so the subscribers at the end only fire
        // while the binding exists.
        EventBus.getDefault().register(this)
        mBinding.refreshLayout.run {
            // Pull-to-refresh is off, so load-more at the bottom is the only gesture that fetches
            // more rows.
            setEnableRefresh(false)
            setEnableLoadMore(true)
        }
        mBinding.recyclerView.run {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            RecyclerAnimators.disableAnimations(this)
            addItemDecoration(SpaceItemDecoration(SizeUtils.dp2px(4f)))
            adapter = this@NoMaskFragment.adapter
        }
        bindListeners()
        // The first request uses offset 0 because the adapter starts empty.
        requestPage()
    }

    fun getSelectMode() = selectMode

    private fun requestPage() {
        // The offset is the count of rows already shown. For example, with 20 rows loaded the next
        // page is asked for from 20.
        mViewModel.loadPage(adapter.data.size)
    }

    private fun bindListeners() {
        mBinding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            pageNumber++
            mViewModel.loadPage(adapter.data.size)
        }
        // Only a click on the child with id deleteButton opens the menu, and that menu offers both
        // sharing and deletion.
        adapter.setOnItemChildClickListener { _, view, position ->
            try {
                if (view.id == R.id.deleteButton) {
                    val item = adapter.getItem(position)
                    showItemMoreMenu(item, position)
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
        adapter.setOnItemClickListener { _, _, i ->
            try {
                context?.let {
                    // In edit mode the tap flips checked, redraws just that row and re-posts the
                    // counts. Otherwise the full list goes to TikSaver.instance.records and the
                    // player starts at the tapped index.
                    if (adapter.isEditMode()) {
                        val item = adapter.getItem(i)
                        item.checked = !item.checked
                        adapter.notifyItemChanged(i)
                        postSelectionChanged()
                    } else {
                        TikSaver.instance.records = (adapter.data)
                        TikTokPlayActivity.start(it, i, 0)
                    }
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }

        // Ignore clicks that follow the previous one within 500 ms
        var lastClickTime = 0L
        mBinding.toolbar.helpView.setOnClickListener {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - lastClickTime > 500) {
                context?.let {
                    HowToDownloadPop(it).showPopupWindow()
                }
                lastClickTime = currentClickTime
            }
        }
    }

    fun isAllSelected(): Boolean {
        val selectedCount = adapter.data.asSequence().filter { it.checked }.count()
        // The selectedCount > 0 check makes an empty list report false. For example, 3 of 3
        // checked gives true, while 0 of 0 gives false.
        return selectedCount > 0 && selectedCount == adapter.itemCount
    }

    private var moreMenuPop: TikItemMorePop? = null

    private fun showItemMoreMenu(item: RecordItem, position: Int) {
        // The popup is built once and reused. The callback is reassigned on every call so that it
        // captures the current item.
        if (moreMenuPop == null) {
            context?.let {
                moreMenuPop = TikItemMorePop(it)
            }
        }
        moreMenuPop?.callback = object : TikItemMorePop.OnActionListener {
            override fun onPrimaryAction() {
                context?.let {
                    val filesArrayList = ArrayList<String>()
                    // Collects the file path of each sub item. A null items list yields an empty
                    // list to share.
                    item.items?.forEachIndexed { _, tikItem -> filesArrayList.add(tikItem.filePath) }
                    MediaShare.shareFiles(it, filesArrayList, false, true)
                }
            }

            override fun onSecondaryAction() {
                context?.let {
                    val filesArrayList = ArrayList<String>()
                    item.items?.forEachIndexed { _, tikItem -> filesArrayList.add(tikItem.filePath) }
                    MediaShare.shareImages(it, filesArrayList)
                }
            }

            override fun onDelete() {
                context?.let { ctx ->
                    ConfirmPop(ctx).apply {
                        setTitleAndMessage(getString(R.string.alert_action_delete_item), "")
                        onConfirmClickListener = object : ConfirmPop.OnConfirmClickListener {
                            override fun onConfirm() {
                                // The row is looked up again at confirm time by the first sub
                                // item's insUrl instead of reusing position, so it matches even if
                                // the list changed meanwhile. It yields -1 when no row matches.
                                deleteRecord(adapter.data.indexOfFirst { it.items?.firstOrNull()?.insUrl == item.items?.firstOrNull()?.insUrl })
                            }

                            override fun onCancel() {

                            }
                        }
                    }.showPopupWindow()
                }
            }
        }
        moreMenuPop?.showPopupWindow()
    }

    /**
     * Deletes the files when deleteFilesEnabled is on, then the database rows keyed by the first
     * sub item's insUrl, then the grid row. Any exception is printed and the row stays.
     */
    private fun deleteRecord(index: Int) {
        try {
            val list = adapter.data[index].items
            list?.let {
                if (TikSaver.instance.deleteFilesEnabled) {
                    it.forEachIndexed { _, record ->
                        FileUtils.delete(record.filePath)
                    }
                }
                TikSaverDataBase.getDatabase().getTikItemDao().deleteByInsUrl(it[0].insUrl)
            }
            ThreadUtils.runOnUiThread {
                // The adapter change is posted to the main thread, and the row is removed even
                // when items is null.
                removeItemAt(index)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }



    private fun removeItemAt(index: Int) {
        // Removing from data before notifyItemRemoved keeps the adapter's positions in step with
        // the list.
        adapter.data.removeAt(index)
        adapter.notifyItemRemoved(index)
        updateEmptyState()
    }

    fun showDeleteConfirm() {
        context?.let { ctx ->
            ConfirmPop(ctx).apply {
                setTitleAndMessage(getString(R.string.alert_action_delete_item), "")
                onConfirmClickListener = object : ConfirmPop.OnConfirmClickListener {
                    override fun onConfirm() {
                        val newList = mutableListOf<RecordItem>()
                        try {
                            // Walks a copy of the data; unchecked items are kept
                            val iterator = ListCloner.deepCopy(adapter.data).iterator()
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                if (item.checked) {
                                    item.items?.let {
                                        if (TikSaver.instance.deleteFilesEnabled) {
                                            it.forEachIndexed { _, record ->
                                                FileUtils.delete(record.filePath)
                                            }
                                        }
                                        TikSaverDataBase.getDatabase().getTikItemDao().deleteByInsUrl(it[0].insUrl)
                                    }
                                    iterator.remove()
                                    continue
                                }
                                newList.add(item)
                            }
                        } catch (ignored: Exception) {
                            ignored.printStackTrace()
                        }
                        // After 100 ms on the main thread, the surviving rows replace the list,
                        // the empty state is refreshed and EditModeEvent(false) is posted to leave
                        // edit mode.
                        ThreadUtils.runOnUiThreadDelayed({
                            adapter.setList(newList)
                            updateEmptyState()
                            EventBus.getDefault().post(EditModeEvent(false))
                        }, 100)
                    }

                    override fun onCancel() {
                    }
                }
            }.showPopupWindow()
        }
    }

    fun setAllSelected(allSelected: Boolean) {
        adapter.setAllChecked(allSelected)
    }

    fun setSelectMode(enabled: Boolean) {
        // Updates the field and the adapter together so that getSelectMode and isEditMode agree.
        selectMode = enabled
        adapter.setEditMode(enabled)
    }

    private fun updateEmptyState() {
        // With no rows, the grid is hidden and the toolbar root that holds helpView is shown. With
        // any rows, the reverse applies.
        if (adapter.itemCount < 1) {
            mBinding.recyclerView.hide()
            mBinding.toolbar.root.show()
        } else {
            mBinding.recyclerView.show()
            mBinding.toolbar.root.hide()
        }
    }

    fun postSelectionChanged() {
        val totalCount = adapter.itemCount
        val checkedCount = adapter.data.asSequence().filter { it.checked }.count()
        // Carries the total and the checked count. For example, 10 rows with 3 checked posts (10,
        // 3).
        EventBus.getDefault().post(SelectCountEvent(totalCount, checkedCount))
    }

    fun handleListResult(list: List<RecordItem>) {
        // An empty page after a load-more undoes that increment, and the counter never goes below
        // zero.
        if (list.isEmpty() && pageNumber > 0) {
            pageNumber--
        }
        // Pages are appended, never replacing what is shown. finishLoadMore stops the footer even
        // when nothing arrived.
        adapter.addData(list)
        updateEmptyState()
        EventBus.getDefault().post(RecordLoadPageEvent())
        mBinding.refreshLayout.finishLoadMore()
    }

    override fun createObserve() {
        super.createObserve()
        // Each emission is handed to handleListResult as one page.
        mViewModel.records.observe(viewLifecycleOwner) { list ->
            handleListResult(list)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordItemEmptyEvent(deleteRecordEvent: DeleteRecordEvent) {
        // Acts only on a non-empty insUrl with type 0. It just redraws and re-checks emptiness,
        // and removes no row itself.
        if (!TextUtils.isEmpty(deleteRecordEvent.insUrl) && deleteRecordEvent.type == 0) {
            adapter.notifyDataSetChanged()
            updateEmptyState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncDownloadDataEvent(event: ItemEvent) {
        StringHelper.transformPair("", "")
        StringBuilder().append(StringHelper.transformPair("", "")).append(event.item.type)
        // Type 0 clears the grid and reloads from offset 0, because data.size is read after
        // setList empties it.
        if (event.item.type == 0) {
            pageNumber = 0
            adapter.setList(mutableListOf())
            mViewModel.loadPage(adapter.data.size)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncHomeDeleteEvent(event: ItemSelectEvent) {
        StringHelper.transformPair("", "")
        StringBuilder().append(StringHelper.transformPair("", "")).append(event.item.type)
        if (event.item.type == 0) {
            // The scan skips rows whose items is null and removes only the first row whose first
            // sub item's insUrl matches. Breaking right after removeAt stops the loop from reading
            // past the shortened list.
            for (i in 0 until adapter.itemCount) {
                val item = adapter.getItem(i)
                if (item.items != null && event.item.insUrl == item.items!!.get(0).insUrl) {
                    adapter.removeAt(i)
                    updateEmptyState()
                    break
                }
            }
        }
    }

}
