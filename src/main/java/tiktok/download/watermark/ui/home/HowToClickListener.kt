/*
 * Debounced click handler that shows a HowToDownloadPop popup built on the fragment's context.
 */
package tiktok.download.watermark.ui.home

import android.view.View
import kotlin.jvm.internal.Ref
import tiktok.download.watermark.ui.pop.HowToDownloadPop

class HowToClickListener(
    val lastClick: Ref.LongRef,
    val intervalMillis: Long,
    val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick.element <= intervalMillis) return
        val context = fragment.context
        // A null context skips the popup, but the timestamp below is still updated, so the click
        // still starts a new interval.
        if (context != null) {
            HowToDownloadPop(context).showPopupWindow()
        }
        lastClick.element = now
    }
}
