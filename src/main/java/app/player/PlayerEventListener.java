/*
 * Declares the callbacks a VideoView2 player sends to one observer. They cover surface lifecycle
 * for both SurfaceTexture and SurfaceHolder rendering, play-state and buffering changes, errors,
 * and view attach, detach, show, hide, click, release and layout events. Each callback passes the
 * player that emitted it first, so a single listener can serve several players.
 */
package app.player;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Callback extension of the current player
 */
public interface PlayerEventListener {

    void onSurfaceTextureAvailable(VideoView2 player, SurfaceTexture surface);

    void onSurfaceTextureDestroyed(VideoView2 player, SurfaceTexture surface);

    void onSurfaceCreated(VideoView2 player, SurfaceHolder holder);

    void onSurfaceDestroyed(VideoView2 player, SurfaceHolder holder);

    void onSurfaceChanged(VideoView2 player, SurfaceHolder holder, int format, int width, int height);

    void onPlayStateChanged(VideoView2 player, int state);

    void onBufferingChanged(VideoView2 player, int percent, boolean buffering);

    void onPlayerError(VideoView2 player, int what);

    void onViewAttached(VideoView2 player, View view);

    void onViewDetached(VideoView2 player, View view);

    void onViewShown(VideoView2 player, View view);

    void onViewHidden(VideoView2 player, View view);

    void onViewClicked(VideoView2 player, View view);

    void onViewReleased(VideoView2 player, View view);

    void onViewLayoutChanged(VideoView2 player, View view, boolean isActionUp, boolean hidden);
}
