/*
 * Debounced click handler that replaces inputText with the trimmed clipboard text, without parsing
 * it.
 */
package tiktok.download.watermark.ui.home

import android.view.View
import com.blankj.utilcode.util.ClipboardUtils
import kotlin.jvm.internal.Ref

class PasteClickListener(
    val lastClick: Ref.LongRef,
    val intervalMillis: Long,
    val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick.element <= intervalMillis) return
        // getText returns a CharSequence, which is converted and trimmed so that whitespace or
        // newlines around the copied text are dropped.
        val clip = ClipboardUtils.getText().toString().trim()
        fragment.binding.inputText.setText(clip)
        lastClick.element = now
    }
}
