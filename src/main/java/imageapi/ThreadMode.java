/*
 * Passed with a callback to RequestBuilder.into; MAIN is the only value defined.
 */
package imageapi;

/**
 * The thread an image callback is told on.
 */
public enum ThreadMode {
    MAIN
}
