/*
 * Extends the player's BaseVideoController with no layout and turns off the mobile-network
 * warning, so playback starts without that prompt.
 */
package tiktok.download.watermark.ui.wedgit.tiktok

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/** The play screen's video controller: no layout of its own; its pages' TikTokViews are its components. */
class TikTokController(context: Context) : BaseVideoController(context) {
    override fun getLayoutId(): Int = 0

    /** Local files: no mobile-network warning. */
    override fun showNetWarning(): Boolean = false
}
