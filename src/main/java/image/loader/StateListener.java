package image.loader;

/**
 * A listener that can be set on an image request.
 */
public interface StateListener {
}
