/*
 * Draws one dot per adapter item and fills the dot at selected. setViewPager takes the pager's
 * current page and registers a callback that updates selected and redraws. With no pager or no
 * adapter the count is 0 and nothing is drawn.
 */
package tiktok.download.watermark.ui.wedgit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** One dot per page of a ViewPager2; the current page's dot is filled. */
class ViewPagerIndicator(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    private var pager: ViewPager2? = null
    private var selected = 0

    fun setViewPager(viewPager: ViewPager2?) {
        pager = viewPager
        selected = viewPager?.currentItem ?: 0
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selected = position
                invalidate()
            }
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pager?.adapter?.itemCount ?: 0
        val step = radius * 4
        // Dots are four radii apart and centred as a row. Radius 3 at density 1 gives step 12, so
        // width 100 with 3 dots starts at (100 - 24) / 2 = 38 and draws at 38, 50 and 62.
        val start = (width - step * (count - 1)) / 2f
        for (i in 0 until count) {
            paint.color = if (i == selected) Color.parseColor("#FE2C55") else Color.parseColor("#CCCCCC")
            canvas.drawCircle(start + i * step, height / 2f, radius, paint)
        }
    }
}
