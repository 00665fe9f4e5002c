/*
 * A base popup that sets up everything in its init block: bottom gravity, a background colour, the
 * content view inflated from the subclass's getLayoutId, and then a call to initViews. The
 * subclass's abstract methods are therefore called during construction.
 */
package tiktok.download.watermark.ui.pop

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import app.config.StringHelper
import razerdp.basepopup.BasePopupWindow

abstract class BasePop(context: Context) : BasePopupWindow(context) {

    abstract fun initViews()

    abstract fun getLayoutId(): Int

    fun setGravity(gravity: Int) {
        setPopupGravity(gravity)
    }

    init {
        setPopupGravity(Gravity.BOTTOM)
        setBackgroundColor(Color.parseColor(StringHelper.decode("", "")))
        val view = createPopupById(getLayoutId())
        setContentView(view)
        initViews()
    }

}
