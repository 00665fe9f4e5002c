/* Stand-in for BaseRecyclerViewAdapterHelper 3.x's item click listener (JitPack only). */
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}

/* Stand-in for BaseRecyclerViewAdapterHelper 3.x's child view click listener. */
fun interface OnItemChildClickListener {
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
