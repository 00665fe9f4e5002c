/*
 * The overlay for one video page. Once attached it keeps the ControlWrapper: a tap toggles play
 * through it, and play-state changes show or hide the cover. The visibility, player-state,
 * progress and lock callbacks do nothing.
 */
package tiktok.download.watermark.ui.wedgit.tiktok

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import tiktok.download.watermark.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/** A video page's overlay: its cover (R.id.coverView) shows until the video plays; a tap plays or pauses. */
class TikTokView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), IControlComponent {
    /**
     * Null until attach, so a tap before then does nothing.
     */
    private var controlWrapper: ControlWrapper? = null

    init {
        setOnClickListener { controlWrapper?.togglePlay() }
    }

    /**
     * Looked up on every access, so in a layout without coverView it is null and the cover steps
     * are skipped.
     */
    private val cover: ImageView? get() = findViewById(R.id.coverView)

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // Only idle and playing change the cover; paused, buffering and other states leave it
            // as it is.
            VideoView.STATE_IDLE -> cover?.visibility = View.VISIBLE
            VideoView.STATE_PLAYING -> cover?.visibility = View.GONE
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
