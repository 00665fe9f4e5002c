package app.state;

/**
 * The engine behind a VideoPlayer (VideoPlayer.getEngine).
 */
public interface PlayerEngine {
}
