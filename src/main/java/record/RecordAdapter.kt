/*
 * Lists RecordItem groups, each summarised by its first entry: user name, content, update time,
 * avatar and cover, plus the group's entry count. The editMode flag switches every row between a
 * delete button and a check mark. setEditMode clears every selection on each switch and
 * setAllChecked sets them all at once; both walk the whole data list and notify each row.
 */
package record

import android.widget.ImageView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

import app.imageutil.loadFileRounded
import app.imageutil.loadUrlRounded

import tiktok.download.watermark.R
import tiktok.download.watermark.bean.RecordItem

class RecordAdapter : BaseQuickAdapter<RecordItem, BaseViewHolder>(R.layout.item_record) {
    private var editMode = false
    init {
        // Registering deleteButton routes its clicks to the adapter's child click listener.
        addChildClickViewIds(R.id.deleteButton)
    }

    override fun convert(holder: BaseViewHolder, item: RecordItem) {
        // A row whose items is null keeps whatever it was bound to before; an empty list would
        // throw at items[0].
        val items = item.items ?: return
        holder.setText(R.id.titleView, items[0].userName)
        holder.setText(R.id.descView, items[0].content)
        // updateTime is treated as epoch milliseconds and formatted with TimeUtils' default
        // pattern.
        holder.setText(R.id.timeView, TimeUtils.millis2String(items[0].updateTime))
        holder.setText(R.id.countView, items.size.toString())

        val coverView = holder.getView<ImageView>(R.id.coverView)
        val avatarView = holder.getView<ImageView>(R.id.avatarView)

        avatarView.loadUrlRounded(items[0].profileUrl, 40, R.mipmap.bg_stub_error)
        // Type-2 entries take the cover from thumbUrl, all others from filePath; both go through
        // loadFileRounded.
        if (items[0].type == 2) {
            // tiktok 缩略图
            coverView.loadFileRounded(items[0].thumbUrl, 8, R.drawable.bg_place_holder)
        } else {
            coverView.loadFileRounded(items[0].filePath, 8, R.drawable.bg_place_holder)
        }

        // In edit mode the delete button is hidden and the check mark mirrors item.checked.
        if (editMode) {
            holder.setGone(R.id.deleteButton, true)
            holder.setVisible(R.id.checkView, true)
            if (item.checked) {
                holder.setImageResource(R.id.checkView, R.drawable.circle_pink_selected)
            } else {
                holder.setImageResource(R.id.checkView, R.drawable.circle_pink_select)
            }
        } else {
            holder.setVisible(R.id.deleteButton, true)
            holder.setGone(R.id.checkView, true)
        }
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    fun setAllChecked(isChecked: Boolean) {
        data.forEachIndexed { index, recordItem ->
            recordItem.checked = isChecked
            notifyItemChanged(index)
        }
    }

    /**
     * Clearing every checked flag means entering or leaving edit mode never carries a selection
     * over.
     */
    fun setEditMode(isEdit: Boolean) {
        this.editMode = isEdit
        data.forEachIndexed { index, item ->
            item.checked = false
            notifyItemChanged(index)
        }
    }
}
