/*
 * Binds TikItem rows into media_item_layout as a rounded thumbnail, a label, a type badge and a
 * check mark. The check mark only reflects item.checked; this adapter never changes that flag
 * itself.
 */
package media

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

import app.imageutil.loadUrlRounded

import tiktok.download.watermark.R
import tiktok.download.watermark.db.entity.TikItem

class MediaItemAdapter : BaseQuickAdapter<TikItem, BaseViewHolder>(R.layout.media_item_layout) {
    override fun convert(holder: BaseViewHolder, item: TikItem) {
        val photoView = holder.getView<ImageView>(R.id.photoView)
        photoView.loadUrlRounded(item.thumbUrl, 16, R.drawable.bg_place_holder);
        // 标题
        if (!TextUtils.isEmpty(item.typeName)) {
            // A non-empty typeName takes priority over the label derived from type.
            holder.setText(R.id.countView, item.typeName);
        } else {
            // Types 0, 1 and 2 map to fixed string resources; any other type leaves countView
            // untouched, so a recycled row keeps its previous label.
            when (item.type) {
                0 -> holder.setText(
                    R.id.countView,
                    holder.itemView.context.getString(R.string.originalVideo)
                )
                1 -> holder.setText(
                    R.id.countView,
                    holder.itemView.context.getString(R.string.originalPhoto))
                2 -> holder.setText(
                    R.id.countView,
                    holder.itemView.context.getString(R.string.tiktok)
                )
            }
        }
        // 视频icon
        if (item.type == 2) {
            // Type is checked before isVideo, so a type-2 item gets the logo badge even when
            // isVideo is true.
            holder.setImageResource(R.id.typeView, R.drawable.logo_tiktok)
        } else if (item.isVideo) {
            holder.setImageResource(R.id.typeView, R.drawable.tag_video)
        } else {
            holder.setImageResource(R.id.typeView, R.drawable.tag_image)
        }

        // Both branches set an image, so a recycled row never keeps the check state of an earlier
        // item.
        if (item.checked) {
            holder.setImageResource(R.id.checkView, R.drawable.circle_pink_selected)
        } else {
            holder.setImageResource(R.id.checkView, R.drawable.circle_pink_select)
        }
    }
}
