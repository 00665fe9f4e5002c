/*
 * Sets up the popup the same way as BasePop, and adds a slide animation for showing and for
 * dismissing. Showing loads translate_from_bottom and dismissing loads translate_to_bottom, both
 * from the context passed to the constructor.
 */
package tiktok.download.watermark.ui.pop

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.config.StringHelper
import razerdp.basepopup.BasePopupWindow
import tiktok.download.watermark.R

abstract class BasePopWithAnim(context: Context) : BasePopupWindow(context) {

    /**
     * Kept so the animation callbacks can load resources from it.
     */
    private var context: Context = context

    abstract fun initViews()

    abstract fun getLayoutId(): Int

    fun setGravity(gravity: Int) {
        setPopupGravity(gravity)
    }

    init {
        // Bottom is only the default here; a subclass can override it with setGravity.
        setPopupGravity(Gravity.BOTTOM)
        setBackgroundColor(Color.parseColor(StringHelper.decode("", "")))
        val view = createPopupById(getLayoutId())
        setContentView(view)
        initViews()
    }

    override fun onCreateDismissAnimation(): Animation? {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    override fun onCreateShowAnimation(): Animation? {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }

}
