/*
 * Wraps another render view and forwards calls to it, except setScaleType, which it drops. Scaling
 * is decided only inside setVideoSize, so outside requests cannot change it.
 */
package app.video;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;

public class RenderViewDelegate implements IRenderView {
    /**
     * Every forwarded call, including release and getView, acts directly on this wrapped view.
     */
    public final IRenderView delegate;
    public RenderViewDelegate(@NonNull IRenderView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        delegate.attachToPlayer(player);
    }

    @Override
    public Bitmap doScreenShot() {
        return delegate.doScreenShot();
    }

    @Override
    public View getView() {
        return delegate.getView();
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void setScaleType(int scaleType) {
        // ignored: the scale type is set in setVideoSize
    }

    @Override
    public void setVideoRotation(int degree) {
        delegate.setVideoRotation(degree);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative dimension skips the whole update, so the previous size and scale type
        // stay in place.
        if (videoWidth > 0 && videoHeight > 0) {
            delegate.setVideoSize(videoWidth, videoHeight);
            // Both branches pass SCREEN_SCALE_DEFAULT, so portrait and landscape videos scale the
            // same way. The call goes to the delegate directly, bypassing this class's no-op
            // setScaleType.
            if (videoHeight > videoWidth) {
                delegate.setScaleType(VideoView.SCREEN_SCALE_DEFAULT);
            } else {
                delegate.setScaleType(VideoView.SCREEN_SCALE_DEFAULT);
            }
        }
    }
}
