/*
 * Debounced click handler that plays every item in the fragment's itemMap: it wraps them all in
 * one RecordItem, stores that single-entry list on the shared TikSaver instance, then starts
 * TikTokPlayActivity.
 */
package tiktok.download.watermark.ui.home

import android.view.View
import kotlin.jvm.internal.Ref
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.bean.RecordItem
import tiktok.download.watermark.ui.play.TikTokPlayActivity

class PlayAllClickListener(
    val lastClick: Ref.LongRef,
    val intervalMillis: Long,
    val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick.element <= intervalMillis) return
        val context = fragment.context
        val map = fragment.itemMap
        // Playback needs a context and a non-empty itemMap; otherwise nothing starts, but the
        // timestamp is still refreshed.
        if (context != null && map != null && map.isNotEmpty()) {
            val records: MutableList<RecordItem> = ArrayList()
            val item = RecordItem()
            item.items = map.values.toMutableList()
            records.add(item)
            // The records are replaced before the activity starts.
            TikSaver.instance.records = records
            TikTokPlayActivity.start(context, 0, 0)
        }
        lastClick.element = now
    }
}
