/*
 * Detaches a view from its parent ViewGroup; a null or parentless view is left as is.
 */
package app.common

import android.view.View
import android.view.ViewGroup

object VideoViewHelper {
    /** Takes the player view out of the page that held it, so that it can be added to the next one. */
    fun prepare(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
