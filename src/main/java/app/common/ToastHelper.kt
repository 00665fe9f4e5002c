/*
 * Shows a message as a toast with an info icon on the left, text size 14 and white text, built
 * through ToastUtils.
 */
package app.common

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import tiktok.download.watermark.R

object ToastHelper {

    fun show(msg: String) {
        // A new builder is made on each call, so styling is never carried over between toasts.
        ToastUtils.make()
            .setLeftIcon(R.drawable.ic_outline_info_24)
            .setTextSize(14)
            .setTextColor(ColorUtils.getColor(R.color.colorWhite))
            .show(msg)
    }
}
