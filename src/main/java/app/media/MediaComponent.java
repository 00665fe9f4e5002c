package app.media;

/**
 * Base type of the player's media views (VideoView2).
 */
public interface MediaComponent {
}
