/*
 * RecyclerView adapter that shows one full-size preview page per TikItem, switching each page
 * between a zoomable PhotoView and a TikTokView with a cover image. Binding picks one of three
 * cases: video, non-type-2 image, or type-2 placeholder. Loading only happens while
 * ActivityChecker.isActivityAlive accepts the holder's context. Item ids come from each item's
 * hashCode.
 */
package preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.FileUtils
import com.github.chrisbanes.photoview.PhotoView

import app.config.StringHelper
import app.common.ActivityChecker
import app.imageutil.hide
import app.imageutil.loadResource
import app.imageutil.loadUrl
import app.imageutil.show

import tiktok.download.watermark.R
import tiktok.download.watermark.db.entity.TikItem
import tiktok.download.watermark.ui.wedgit.tiktok.TikTokView

class PreviewAdapter(list: MutableList<TikItem>?) :
    RecyclerView.Adapter<PreviewAdapter.PreviewHolder>() {
    /**
     * Keeps the same list reference passed to the constructor, so later changes to that list are
     * seen here but still need the adapter to be notified.
     */
    private var items: MutableList<TikItem>? = null

    init {
        StringHelper.transformPair("", "")
        items = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.image_preview_layout, parent, false)
        return PreviewHolder(view)
    }

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        // With a null list nothing is bound; with a non-null list an out-of-range position throws
        // from get.
        val current = items?.get(position) ?: return
        // For videos only the cover is loaded from filePath; the TikTokView is made visible but
        // nothing here starts playback.
        if (current.isVideo) {
            // 视频
            holder.photoView.hide()
            holder.tikTokView.show()
            if (ActivityChecker.isActivityAlive(holder.itemView.context)) {
                holder.cover.loadUrl(current.filePath, 0, false)
            }
        } else if (current.type != 2) {
            // PhotoView is re-enabled here because a recycled holder may have been disabled by the
            // type-2 branch below.
            holder.photoView.show()
            holder.tikTokView.hide()
            if (ActivityChecker.isActivityAlive(holder.itemView.context)) {
                FileUtils.isFileExists(current.filePath)
                holder.photoView.loadUrl(current.filePath, 0, false)
                holder.photoView.isEnabled = true
            }
        } else {
            // Type-2 items that are not videos get a bundled placeholder drawable and a disabled
            // PhotoView.
            holder.photoView.show()
            holder.tikTokView.hide()
            if (ActivityChecker.isActivityAlive(holder.itemView.context)) {
                holder.photoView.loadResource(R.drawable.place_holder, 0, false)
                holder.photoView.isEnabled = false
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero pages.
        return if (items == null) {
            0
        } else {
            items!!.size
        }
    }

    /**
     * Ids are used by RecyclerView only when stable ids are enabled; equal items give equal
     * hashCodes and so the same id.
     */
    override fun getItemId(position: Int): Long {
        return if (items != null && items!!.isEmpty()) {
            super.getItemId(position)
        } else items!![position].hashCode().toLong()
    }

    /**
     * Views are looked up once per holder; cover is searched inside tikTokView rather than the
     * whole item view.
     */
    class PreviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var photoView: PhotoView = itemView.findViewById(R.id.photoView)
        var tikTokView: TikTokView = itemView.findViewById(R.id.tiktokView)

        var cover: ImageView = tikTokView.findViewById(R.id.coverView)

        var container: FrameLayout = itemView.findViewById(R.id.container)

        init {
            // Storing the holder in the view tag lets code that only has the item view reach its
            // holder.
            itemView.tag = this
        }
    }
}
