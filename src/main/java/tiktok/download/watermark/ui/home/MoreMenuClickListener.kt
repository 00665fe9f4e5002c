/*
 * Debounced click handler that opens the fragment's more menu with the values of itemMap.
 */
package tiktok.download.watermark.ui.home

import android.view.View
import kotlin.jvm.internal.Ref

class MoreMenuClickListener(
    val lastClick: Ref.LongRef,
    val intervalMillis: Long,
    val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick.element <= intervalMillis) return
        val context = fragment.context
        val map = fragment.itemMap
        // The menu needs a context and a non-empty itemMap; otherwise nothing is shown, though the
        // timestamp is still refreshed.
        if (context != null && map != null && map.isNotEmpty()) {
            // toMutableList gives the menu a new list rather than the map's values view.
            fragment.showMoreMenu(map.values.toMutableList())
        }
        lastClick.element = now
    }
}
