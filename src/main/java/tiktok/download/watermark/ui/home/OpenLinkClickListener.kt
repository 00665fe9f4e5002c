/*
 * Debounced click handler that calls MediaShare.openLink with the fragment's context.
 */
package tiktok.download.watermark.ui.home

import android.view.View
import app.common.MediaShare
import kotlin.jvm.internal.Ref

class OpenLinkClickListener(
    val lastClick: Ref.LongRef,
    val intervalMillis: Long,
    val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick.element <= intervalMillis) return
        val context = fragment.context
        // Without a context the link is not opened, but the click still resets the interval below.
        if (context != null) {
            MediaShare.openLink(context)
        }
        lastClick.element = now
    }
}
