package app.common

import com.blankj.utilcode.util.OooOO0O_2
import com.blankj.utilcode.util.ToastUtils
import tiktok.download.watermark.R

object ToastHelper {

    fun show(msg: String) {
        ToastUtils.OooOOO0()
            .OooOOo(R.drawable.ic_outline_info_24)
            .OooOo00(14)
            .OooOOoo(OooOO0O_2.OooO00o(R.color.colorWhite))
            .OooOo0o(msg)
    }
}
