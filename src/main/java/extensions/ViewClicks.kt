/*
 * Starting lastClickTime at 0 lets the first click through. The timestamp lives in this one
 * listener, so each view throttles separately.
 */
package extensions

import android.view.View

/** Runs [action] on a click, ignoring clicks that come within 500 ms of the last handled one. */
fun View.onNoDoubleClickListener(action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { v ->
        val now = System.currentTimeMillis()
        if (now - lastClickTime > 500L) {
            lastClickTime = now
            action(v)
        }
    }
}
