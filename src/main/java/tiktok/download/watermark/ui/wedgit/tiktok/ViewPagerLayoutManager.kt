/*
 * Pairs a LinearLayoutManager with a PagerSnapHelper that is attached and detached along with the
 * RecyclerView. Scroll calls record the last delta, so a detaching child can report which way the
 * list moved. An idle scroll state asks the snap helper for the settled page, and the first
 * non-empty layout is reported once.
 */
package tiktok.download.watermark.ui.wedgit.tiktok

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.video.PlaybackListener

/**
 * A LinearLayoutManager that snaps one page at a time and tells its [PlaybackListener]:
 * onFirstLayout when the first page is laid out, onPageSelected(position, isLast) when a page settles,
 * onPageLeft(towardsNext, position) when a page leaves the screen.
 */
class ViewPagerLayoutManager(context: Context?, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {
    private val snapHelper = PagerSnapHelper()
    private var listener: PlaybackListener? = null
    /**
     * The sign of the last scroll step: 0 or positive means towards later positions, negative
     * means towards earlier ones.
     */
    private var lastDelta = 0
    /**
     * Keeps onFirstLayout to one call for this manager, even across later layouts.
     */
    private var reported = false

    private val childListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {}

        override fun onChildViewDetachedFromWindow(view: View) {
            // A last scroll of dy = 40 gives towardsNext true; dy = -40 gives false.
            listener?.onPageLeft(lastDelta >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // The snap helper takes the RecyclerView's fling listener, so it is attached only while
        // the manager is on a window and released with null on detach.
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(childListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(childListener)
        snapHelper.attachToRecyclerView(null)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // childCount stays 0 for an empty adapter, so onFirstLayout waits until a layout actually
        // places a page.
        if (!reported && childCount > 0) {
            reported = true
            listener?.onFirstLayout()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val snap = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snap)
            // isLast is true only for position itemCount - 1: with 5 items, settling on position 4
            // reports true.
            listener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        lastDelta = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        lastDelta = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
