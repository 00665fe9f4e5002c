/*
 * Defines the controls of a video player: playback commands, volume, looping, repeat and
 * full-screen toggles, position and buffer queries, and cache control through CacheTask. Four
 * nested listener interfaces carry events back to callers: prepared and progress, size and
 * completion, play and stop, and full-screen changes. Each listener is registered through its own
 * setter. The player also exposes its rendering view as a VideoView2 and its backing PlayerEngine.
 */
package app.player;

import java.util.Map;

import app.cache.CacheTask;
import app.state.PlayerEngine;

public interface VideoPlayer {

    interface PlaybackEvents {
        void onPrepared();
        void onPositionUpdate(long position, long duration);
        void onBufferUpdate(long bufferedPosition, int bufferPercent);
        void onSeekComplete(long position, int percent);
    }

    interface SizeListener {
        void onVideoSizeChanged(int width, int height);
        void onCompletion();
    }

    interface PlaybackListener {
        void onPlay();
        void onStop();
        void onReplay();
        void onProgress(long currentPositions, long maxPositions);
        void onVideoAdPaused();
    }

    interface FullScreenListener {
        void onFullScreenChanged(boolean fullScreen);
    }

    void reset();

    void setLooping(boolean loop);

    void setRepeat(boolean isRepeat);

    void setSizeListener(SizeListener videoSizeListener);

    void setVolume(boolean isSilence, int val);

    void setFullScreen(boolean isFullScreen);

    /**
     * startCache and cancelCache take the same CacheTask object, so an implementation can match a
     * cancel to the job it started.
     */
    boolean startCache(CacheTask task);

    void setScreenOn(boolean b);

    void setBufferTime(long bufferTime);

    void seekTo(long startPosition);

    void release();

    boolean isPlaying();

    boolean isPrepared();

    void setConfig(Map<String, Object> configMap);

    int getVideoWidth();
    long getDuration();
    long getBufferedPosition();
    int getBufferPercent();
    boolean isBuffering();
    long getCurrentPosition();
    long getCacheSize();
    void setStartPosition(long position);

    void pause();

    void start();

    void setAutoPlay(boolean autoPlay);

    void setPlaybackEvents(PlaybackEvents playbackEvents);

    void setFullScreenListener(FullScreenListener fullScreenListener);

    VideoView2 getVideoView();

    boolean isSeeking();

    /**
     * Returns the engine that backs this player.
     */
    PlayerEngine getEngine();

    boolean isUseTextureView();

    void cancelCache(CacheTask task);
}
