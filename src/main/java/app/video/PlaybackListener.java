package app.video;

public interface PlaybackListener {

    void onSeek(int seekedMillis, boolean finished);

    void onStateChanged(boolean start, int currentPos);

    void onReset();
}
