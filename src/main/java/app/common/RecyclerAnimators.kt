/*
 * Turns off RecyclerView item animations by installing a fresh DefaultItemAnimator with every
 * duration set to zero and change animations disabled.
 */
package app.common

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

class RecyclerAnimators {

    companion object {

        fun disableAnimations(recyclerView: RecyclerView?) {
            if (recyclerView == null) {
                return
            }

            // Any existing animator is replaced. Because DefaultItemAnimator extends
            // SimpleItemAnimator, the later cast always succeeds.
            recyclerView.itemAnimator = DefaultItemAnimator()//设置动画

            recyclerView.itemAnimator?.addDuration = 0
            recyclerView.itemAnimator?.changeDuration = 0
            recyclerView.itemAnimator?.moveDuration = 0
            recyclerView.itemAnimator?.removeDuration = 0

            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false // 禁用变更动画
        }
    }
}
