/*
 * Bottom sheet for typing feedback, kept above the soft keyboard and drawn over the navigation
 * bar. Submit trims the text and shows a toast asking for input when the text is blank. Otherwise
 * it passes the text to FeedbackSender.send, shows a confirmation toast and dismisses. On
 * dismissal, the keyboard is hidden from the input field before the base handling runs.
 */
package tiktok.download.watermark.ui.pop

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import app.common.FeedbackSender
import app.common.ToastHelper
import tiktok.download.watermark.R

/**
 * Bottom feedback popup that submits the entered text and closes when requested.
 */
class FeedBackPop(ctx: Context) : BasePopWithAnim(ctx) {

    override fun getLayoutId(): Int = R.layout.pop_feed_back

    private var ivClose: ImageView? = null
    private var etFeedback: EditText? = null
    private var btnSubmit: TextView? = null

    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        setKeyboardAdaptive(true)
        setOverlayNavigationBar(true)

        ivClose = findViewById(R.id.iv_close)
        etFeedback = findViewById(R.id.et_feedback)
        btnSubmit = findViewById(R.id.btn_submit)

        // Clicks within 500 ms of the last handled one are ignored
        var lastCloseClick = 0L
        ivClose?.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastCloseClick > 500L) {
                dismiss()
                lastCloseClick = now
            }
        }

        // This uses the same 500 ms guard as the close button. The timestamp is updated after
        // every handled tap, including one that only showed the empty-text toast or found no
        // context.
        var lastSubmitClick = 0L
        btnSubmit?.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastSubmitClick > 500L) {
                val feedbackText = etFeedback?.text?.toString()?.trim()
                val ctx = context
                if (ctx != null) {
                    // TextUtils.isEmpty returns true for null as well as for an empty string, so
                    // the else branch runs only with a non-null, non-blank trimmed string, which
                    // the !! below relies on.
                    if (TextUtils.isEmpty(feedbackText)) {
                        val msg = ctx.getString(R.string.feedback_empty)
                        ToastHelper.show(msg)
                    } else {
                        FeedbackSender.send(feedbackText!!)
                        val msg = ctx.getString(R.string.feedback_submitted)
                        ToastHelper.show(msg)
                        dismiss()
                    }
                }
                lastSubmitClick = now
            }
        }
    }

    /**
     * Hides the keyboard from the feedback field first, so it does not stay open once the popup
     * has gone.
     */
    override fun onDismiss() {
        etFeedback?.let { KeyboardUtils.hideSoftInput(it) }
        super.onDismiss()
    }
}
