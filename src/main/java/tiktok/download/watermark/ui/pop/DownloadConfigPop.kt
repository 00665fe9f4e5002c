package tiktok.download.watermark.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.RadioButton
import com.blankj.utilcode.util.o0Oo0oo_2
import app.config.StringHelper
import tiktok.download.watermark.R
import tiktok.download.watermark.TikSaver

class DownloadConfigPop(ctx: Context) : BasePop(ctx) {

    override fun getLayoutId(): Int = R.layout.pop_download_config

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

        radioOption0?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TikSaver.instance.setDownloadRetryCount(0)
                o0Oo0oo_2.OooO0OO()
                    .OooOO0O(StringHelper.transformPair("", ""), TikSaver.instance.getDownloadRetryCount())
                dismiss()
            }
        }

        radioOption1?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TikSaver.instance.setDownloadRetryCount(1)
                o0Oo0oo_2.OooO0OO()
                    .OooOO0O(StringHelper.transformPair("", ""), TikSaver.instance.getDownloadRetryCount())
                dismiss()
            }
        }

        radioOption2?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TikSaver.instance.setDownloadRetryCount(2)
                o0Oo0oo_2.OooO0OO()
                    .OooOO0O(StringHelper.transformPair("", ""), TikSaver.instance.getDownloadRetryCount())
                dismiss()
            }
        }

        radioOption3?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TikSaver.instance.setDownloadRetryCount(3)
                o0Oo0oo_2.OooO0OO()
                    .OooOO0O(StringHelper.transformPair("", ""), TikSaver.instance.getDownloadRetryCount())
                dismiss()
            }
        }
    }

    private fun syncSelection() {
        when (TikSaver.instance.getDownloadRetryCount()) {
            0 -> radioOption0?.isChecked = true
            1 -> radioOption1?.isChecked = true
            2 -> radioOption2?.isChecked = true
            3 -> radioOption3?.isChecked = true
        }
    }
}
