package app.video;

/**
 * Callbacks for paged video playback: a page selected, a page left in a direction, and the first
 * layout.
 */
public interface PlaybackListener {

    void onPageSelected(int position, boolean isLast);

    void onPageLeft(boolean towardsNext, int position);

    void onFirstLayout();
}
