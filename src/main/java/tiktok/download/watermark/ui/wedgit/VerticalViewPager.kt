/*
 * Reuses ViewPager's horizontal paging for vertical swipes. The page transformer cancels each
 * page's horizontal slide and moves the page vertically instead. swapXY rescales a touch's y onto
 * the x axis and x onto y, so a vertical drag reaches ViewPager as a horizontal one.
 */
package tiktok.download.watermark.ui.wedgit

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that pages up and down: each page is moved from the horizontal slide to a vertical
 * one, and touches are handed on with x and y swapped.
 */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    init {
        setPageTransformer(true) { page: View, position: Float ->
            if (position < -1 || position > 1) {
                page.alpha = 0f
            } else {
                page.alpha = 1f
                // For position 0.5, -position * width cancels the half-width slide ViewPager
                // applies, and the page moves half its height down instead.
                page.translationX = page.width * -position
                page.translationY = page.height * position
            }
        }
        overScrollMode = OVER_SCROLL_NEVER
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        // On a 1080 by 1920 view, a touch at (270, 960) becomes (960 / 1920 * 1080, 270 / 1080 *
        // 1920) = (540, 480).
        ev.setLocation(ev.y / height * width, ev.x / width * height)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        // The same event object goes on to the children and onTouchEvent, so its coordinates are
        // swapped back after the check.
        swapXY(ev)
        return intercepted
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swapXY(ev))
}
