package tiktok.download.watermark.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import extensions.onNoDoubleClickListener
import tiktok.download.watermark.R

/**
 * Provides the primary, secondary, and delete actions for a TikTok item.
 */
class TikItemMorePop(context: Context) : BasePopWithAnim(context) {

    var primaryButton: TextView? = null
    var deleteButton: TextView? = null
    var secondaryButton: TextView? = null
    var callback: OnActionListener? = null

    override fun getLayoutId(): Int {
        return R.layout.pop_layout_tik_item_more
    }

    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        setOverlayNavigationBar(true)
        primaryButton = findViewById(R.id.tvHasWm)
        secondaryButton = findViewById(R.id.tvNoWm)
        deleteButton = findViewById(R.id.tvDel)
        primaryButton?.onNoDoubleClickListener {
            callback?.onPrimaryAction()
            dismiss()
        }
        secondaryButton?.onNoDoubleClickListener {
            callback?.onSecondaryAction()
            dismiss()
        }
        deleteButton?.onNoDoubleClickListener {
            callback?.onDelete()
            dismiss()
        }
    }

    interface OnActionListener {
        /** Called when the first action (“Has WM”) is selected. */
        fun onPrimaryAction()

        /** Called when the second action (“No WM”) is selected. */
        fun onSecondaryAction()

        /** Called when the delete action is chosen. */
        fun onDelete()
    }
}
