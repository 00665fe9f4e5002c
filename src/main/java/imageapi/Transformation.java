package imageapi;

/**
 * A transformation that can be set on a request.
 */
public interface Transformation {
}
