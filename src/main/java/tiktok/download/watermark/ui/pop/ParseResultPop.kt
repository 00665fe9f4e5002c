/*
 * Shows a bottom-anchored, three-column grid of TikItem entries that the user can check and
 * uncheck, and hands the checked ones back on confirm. setItems deep-copies the incoming list, so
 * toggling flips the checked flag only on the copy held in items and shown by the adapter. A tap
 * goes through onItemClick, which flips the flag and refreshes that one cell. The confirm button
 * passes the result of collectCheckedItems to callback and then dismisses. setItems reaches the
 * adapter only after initViews has created it; before that, the list is stored but not shown.
 */
package tiktok.download.watermark.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.common.ListCloner
import app.common.RecyclerAnimators
import app.ui.decoration.GridSpacingDecoration
import com.blankj.utilcode.util.SizeUtils
import media.MediaItemAdapter
import extensions.onNoDoubleClickListener
import tiktok.download.watermark.R
import tiktok.download.watermark.db.entity.TikItem
import tiktok.download.watermark.ui.wedgit.MaxHeightRecyclerView

/**
 * Pop dialog for selecting items from a parse result.
 */
class ParseResultPop(context: Context) : BasePopWithAnim(context) {

    var recyclerView: MaxHeightRecyclerView? = null
    var confirmButton: TextView? = null
    var closeButton: TextView? = null
    var adapter: MediaItemAdapter ?= null
    /**
     * Holds the copy made in setItems, never the caller's list, so the caller's checked flags stay
     * untouched.
     */
    private var items: List<TikItem>? = null
    var callback: OnConfirmListener? = null

    override fun getLayoutId(): Int {
        return R.layout.pop_layout_pop_pares_result
    }

    /**
     * The position comes from the adapter, which shares the same list object, so it indexes items
     * directly; an out-of-range position would throw from get.
     */
    private fun onItemClick(position: Int) {
        items?.let {
            val item = it.get(position)
            item.checked = !item.checked
            adapter?.notifyItemChanged(position)
        }
    }

    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        recyclerView = findViewById(R.id.rv)
        closeButton = findViewById(R.id.tv_close)
        confirmButton = findViewById(R.id.btn_confirm)
        adapter = MediaItemAdapter()
        RecyclerAnimators.disableAnimations(recyclerView)

        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        // The span count of 3 matches the GridLayoutManager column count, and 5dp is converted to
        // pixels for the gap.
        recyclerView?.addItemDecoration(GridSpacingDecoration(SizeUtils.dp2px(5.0f), false, 3))
        recyclerView?.adapter = adapter

        closeButton?.onNoDoubleClickListener { dismiss() }
        confirmButton?.onNoDoubleClickListener {
            callback?.onConfirm(collectCheckedItems())
            dismiss()
        }
    }

    /**
     * Returns a new list in the original order; it is empty when items is null or nothing is
     * checked, and never null even though onConfirm accepts null.
     */
    fun collectCheckedItems(): List<TikItem> {
        val checkedList = ArrayList<TikItem>()
        try {
            items?.forEach { item ->
                if (item.checked) {
                    checkedList.add(item)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return checkedList
    }

    fun setItems(items: List<TikItem>) {
        val itemsCopy = ListCloner.deepCopy(items)
        this.items = itemsCopy
        adapter?.setList(itemsCopy)
        // The click listener is set again on each call, so only the latest registration is active.
        adapter?.setOnItemClickListener { _, view, position -> onItemClick(position) }
    }

    interface OnConfirmListener {
        /**
         * Called when the confirm button is clicked.
         *
         * @param checkedItems Selected item data.
         */
        fun onConfirm(checkedItems: List<TikItem>?)
    }
}
