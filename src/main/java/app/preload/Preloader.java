/*
 * Starts preloading a CacheTask with an Android Context and reports progress, a failure with its
 * code and message, or completion back through Listener.
 */
package app.preload;

import android.content.Context;

import app.cache.CacheTask;

public interface Preloader {
    void start(Context context, CacheTask task, Listener listener);

    interface Listener {

        void onProgress(CacheTask task, int progress);

        void onFailure(CacheTask task, int code, String error);

        void onFinished(CacheTask task, int code);
    }
}
