/*
 * Debounced click handler that calls showRatePop on the home fragment with false.
 */
package tiktok.download.watermark.ui.home

import android.view.View
import kotlin.jvm.internal.Ref

class RatePopClickListener(
    val lastClick: Ref.LongRef,
    val intervalMillis: Long,
    val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Because the comparison is <=, a click exactly intervalMillis after the last one is still
        // too soon.
        if (now - lastClick.element <= intervalMillis) return
        fragment.showRatePop(false)
        lastClick.element = now
    }
}
