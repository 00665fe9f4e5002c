/*
 * A popup that slides in from the bottom and is closed by its one button. Presses within 500 ms of
 * the last accepted one are ignored.
 */
package tiktok.download.watermark.ui.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import tiktok.download.watermark.R

class DisclaimerPop(context: Context) : BasePopWithAnim(context) {
    override fun getLayoutId(): Int {
        return R.layout.pop_disclaimer
    }

    private var dismissButton: TextView? = null

    override fun initViews() {
        // Sets the same bottom gravity that BasePopWithAnim already uses as its default.
        setGravity(Gravity.BOTTOM)

        dismissButton = findViewById(R.id.btn_dismiss)
        dismissButton?.let {
            // Captured by the listener and updated only when a press is accepted.
            var lastClickTime = 0L
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val nowTime = System.currentTimeMillis()
                    if (nowTime - lastClickTime > 500) {
                        dismiss()
                        lastClickTime = nowTime
                    }
                }
            })
        }
    }
}
