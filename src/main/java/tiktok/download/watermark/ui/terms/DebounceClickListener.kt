package tiktok.download.watermark.ui.terms

import android.view.View
import kotlin.jvm.internal.Ref

// Closes the activity, ignoring clicks that come within the interval of the last handled one
class DebounceClickListener(
    private val ref: Ref.LongRef,
    private val interval: Long,
    private val activity: TermsActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now: Long = System.currentTimeMillis()
        if (now - ref.element > interval) {
            activity.finish()
            ref.element = now
        }
    }
}
