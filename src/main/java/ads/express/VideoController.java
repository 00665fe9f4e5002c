/*
 * Playback control calls made on the config's controller; VideoComponent passes its source type to
 * setPosition, setQuality, setSpeed and seekRange.
 */
package ads.express;

public interface VideoController {
    void close();

    void pause();

    void play();

    void reset();

    void seekRange(int type, int value, boolean current);

    void seekTo(int i);

    void setBrightness(int i);

    void setMuted(boolean muted);

    void setPosition(int i);

    void setQuality(int i);

    void setSpeed(int i);

    void setVolume(int i);

    void setZoom(int i);

    void skip();

    void stop();

    void finish();

    void replay();
}
