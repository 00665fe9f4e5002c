package tiktok.download.watermark.ui.home

import android.view.View
import app.imageutil.ImageLoader
import kotlin.jvm.internal.Ref

class HideLayoutClickListener(
    val lastClick: Ref.LongRef,
    val intervalMillis: Long,
    val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick.element <= intervalMillis) return
        val binding = HomeFragment.getBinding(fragment)
        ImageLoader.hide(binding.bottomLayout)
        lastClick.element = now
    }
}
