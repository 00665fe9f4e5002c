/*
 * Lets Preloader listeners skip onFinished by inheriting an empty default.
 */
package app.preload;

import app.cache.CacheTask;

public abstract class ListenerAdapter implements Preloader.Listener {
    @Override
    public void onFinished(CacheTask task, int code) {

    }
}
