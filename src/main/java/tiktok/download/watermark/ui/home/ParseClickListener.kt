/*
 * Debounced click handler that sends the trimmed text of inputText to the fragment's parseUrl.
 */
package tiktok.download.watermark.ui.home

import android.view.View
import kotlin.jvm.internal.Ref

class ParseClickListener(
    val lastClick: Ref.LongRef,
    val intervalMillis: Long,
    val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick.element <= intervalMillis) return
        val binding = fragment.binding
        // Nothing checks for empty input here, so blank input reaches parseUrl as an empty string.
        fragment.parseUrl(binding.inputText.text.toString().trim())
        lastClick.element = now
    }
}
