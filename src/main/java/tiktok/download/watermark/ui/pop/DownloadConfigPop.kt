/*
 * Centred popup with four radio buttons that choose a retry count from 0 to 3 for TikSaver. During
 * setup, the button that matches TikSaver.instance.retryCount is checked first, and only after
 * that are the listeners attached. Checking any button later writes its number to
 * TikSaver.instance.retryCount, saves it through SPUtils under the key returned by
 * StringHelper.transformPair, and closes the popup.
 */
package tiktok.download.watermark.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.RadioButton
import com.blankj.utilcode.util.SPUtils
import app.config.StringHelper
import tiktok.download.watermark.R
import tiktok.download.watermark.TikSaver

class DownloadConfigPop(ctx: Context) : BasePop(ctx) {

    override fun getLayoutId(): Int = R.layout.pop_download_config

    /**
     * Each of these fields stays null until initViews finds it in the layout, so every use goes
     * through a safe call.
     */
    private var radioOption0: RadioButton? = null
    private var radioOption1: RadioButton? = null
    private var radioOption2: RadioButton? = null
    private var radioOption3: RadioButton? = null

    override fun initViews() {
        setGravity(Gravity.CENTER)

        radioOption0 = findViewById(R.id.radio_option_0)
        radioOption1 = findViewById(R.id.radio_option_1)
        radioOption2 = findViewById(R.id.radio_option_2)
        radioOption3 = findViewById(R.id.radio_option_3)

        // 同步当前选中状态
        syncSelection()

        // The listener acts only when isChecked is true, so a button that becomes unchecked does
        // nothing. Example: checking this button sets retryCount to 0, stores 0, and closes the
        // popup.
        radioOption0?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TikSaver.instance.retryCount = 0
                SPUtils.getInstance()
                    .put(StringHelper.transformPair("", ""), TikSaver.instance.retryCount)
                dismiss()
            }
        }

        radioOption1?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TikSaver.instance.retryCount = 1
                SPUtils.getInstance()
                    .put(StringHelper.transformPair("", ""), TikSaver.instance.retryCount)
                dismiss()
            }
        }

        radioOption2?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TikSaver.instance.retryCount = 2
                SPUtils.getInstance()
                    .put(StringHelper.transformPair("", ""), TikSaver.instance.retryCount)
                dismiss()
            }
        }

        radioOption3?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TikSaver.instance.retryCount = 3
                SPUtils.getInstance()
                    .put(StringHelper.transformPair("", ""), TikSaver.instance.retryCount)
                dismiss()
            }
        }
    }

    /**
     * A retryCount outside 0..3 matches no branch, so every button keeps the state the layout gave
     * it.
     */
    private fun syncSelection() {
        when (TikSaver.instance.retryCount) {
            0 -> radioOption0?.isChecked = true
            1 -> radioOption1?.isChecked = true
            2 -> radioOption2?.isChecked = true
            3 -> radioOption3?.isChecked = true
        }
    }
}
