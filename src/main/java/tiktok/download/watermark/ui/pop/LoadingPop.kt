/*
 * Loading popup showing a message, which the user cannot close with the back key or by touching
 * outside it.
 */
package tiktok.download.watermark.ui.pop

import android.content.Context
import android.widget.TextView
import tiktok.download.watermark.R

class LoadingPop(ctx: Context) : BasePop(ctx) {

    override fun getLayoutId(): Int = R.layout.pop_loading

    private var tvMessage: TextView? = null

    override fun initViews() {
        setBackPressEnable(false)
        setOutSideTouchable(false)

        tvMessage = findViewById(R.id.tv_message)
    }

    /**
     * Does nothing until initViews has found tvMessage, because the safe call skips a null view.
     */
    fun setMessage(message: String) {
        tvMessage?.text = message
    }
}
