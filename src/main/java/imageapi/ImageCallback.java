/*
 * SuccessTask and ErrorTask are its callers here, and ErrorTask passes its code, message and cause
 * on unchanged.
 */
package imageapi;

/**
 * Receives the outcome of an image request: the loaded result, or a failure code.
 */
public interface ImageCallback {

    void onSuccess(ImageResult result);

    void onFailed(int code, String msg, Throwable throwable);
}
