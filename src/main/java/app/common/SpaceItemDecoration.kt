/*
 * Adds space pixels below each RecyclerView item as a bottom offset.
 */
package app.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * recyclerView item 底部间距
 */
class SpaceItemDecoration(val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, so every item, the last included, gets the same gap.
        outRect.bottom = space
    }
}
