/*
 * Binds each ItemBean to item_layout, filling three title texts and up to three images. A res
 * value of 0 hides the matching image; any other value is treated as a drawable resource id and
 * shown.
 */
package media

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

import tiktok.download.watermark.R
import tiktok.download.watermark.bean.ItemBean

class InfoItemAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_layout) {
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(R.id.titleView1, item.title1)
        holder.setText(R.id.titleView2, item.title2)
        holder.setText(R.id.titleView3, item.title3)
        // Both branches set visibility because holders are recycled: an item with res1 = 0 hides
        // image1, so a later item with a nonzero res1 must make it visible again before setting
        // the image.
        if (item.res1 == 0) {
            holder.setGone(R.id.image1, true)
        } else {
            holder.setVisible(R.id.image1, true)
            holder.setImageResource(R.id.image1, item.res1)
        }
        if (item.res2 == 0) {
            holder.setGone(R.id.image2, true)
        } else {
            holder.setVisible(R.id.image2, true)
            holder.setImageResource(R.id.image2, item.res2)
        }
        if (item.res3 == 0) {
            holder.setGone(R.id.image3, true)
        } else {
            holder.setVisible(R.id.image3, true)
            holder.setImageResource(R.id.image3, item.res3)
        }
    }
}
