package tiktok.download.watermark.ui.home

import android.view.View
import app.imageutil.hide
import kotlin.jvm.internal.Ref

class HideLayoutAltClickListener(
    val lastClick: Ref.LongRef,
    val intervalMillis: Long,
    val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick.element <= intervalMillis) return
        val binding = fragment.binding
        binding.linearContainer.hide()
        lastClick.element = now
    }
}
