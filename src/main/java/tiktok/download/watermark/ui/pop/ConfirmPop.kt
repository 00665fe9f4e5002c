/*
 * A centred dialog with a title, an optional message, and confirm and cancel buttons. Each
 * accepted click calls onConfirmClickListener and then dismisses the popup. Callers set the
 * listener and call setTitleAndMessage after construction, because initViews looks up the views
 * during the base class's init block.
 */
package tiktok.download.watermark.ui.pop

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import tiktok.download.watermark.R

class ConfirmPop(context: Context) : BasePop(context) {
    override fun getLayoutId(): Int {
        return R.layout.pop_confirm
    }

    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null
    /**
     * When the listener is null, both buttons just dismiss the popup.
     */
    var onConfirmClickListener: OnConfirmClickListener? = null

    override fun initViews() {
        setGravity(Gravity.CENTER)
        setOverlayStatusbar(true)
        setOverlayNavigationBar(true)
        titleView = findViewById(R.id.tv_tips)
        messageView = findViewById(R.id.tv_msg)
        confirmButton = findViewById(R.id.btn_confirm)
        cancelButton = findViewById(R.id.btn_cancle)

        // Each button keeps its own lastClickTime in its closure. A click within 500 ms of the
        // last accepted click is ignored. For example, if a click is accepted at 1000, a click at
        // 1400 is ignored and one at 1600 is accepted.
        confirmButton?.let {
            var lastClickTime = 0L
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val nowTime = System.currentTimeMillis()
                    if (nowTime - lastClickTime > 500) {
                        onConfirmClickListener?.onConfirm()
                        dismiss()
                        lastClickTime = nowTime
                    }
                }
            })
        }

        cancelButton?.let {
            var lastClickTime = 0L
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val nowTime = System.currentTimeMillis()
                    if (nowTime - lastClickTime > 500) {
                        onConfirmClickListener?.onCancel()
                        dismiss()
                        lastClickTime = nowTime
                    }
                }
            })
        }
    }

    fun setTitleAndMessage(title: String, msg: String) {
        titleView?.setText(title)
        messageView?.setText(msg)
        // An empty message hides the message view, so only the title is shown.
        if (TextUtils.isEmpty(msg)) {
            messageView?.visibility = View.GONE
        } else {
            messageView?.visibility = View.VISIBLE
        }
    }

    interface OnConfirmClickListener {
        fun onConfirm()
        fun onCancel()
    }
}
