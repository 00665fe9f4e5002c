/*
 * Holds two process-wide statics: a level that any thread can read, and one client built when the
 * class loads.
 */
package app.state;

import http.core.HttpClient;

/**
 * Process-wide state of the media cache. The level selects the rule for remote video metadata:
 * 2 asks for Android 8 (API 26) or later, any other level for preload mode 1.
 */
public class AppState {
    /**
     * Volatile, so a level set on one thread is seen by readers on other threads.
     */
    public static volatile int level;
    /**
     * The one HTTP client that the cache's network stacks share.
     */
    public static final HttpClient config = new HttpClient.ClientBuilder().build();

    public static int getLevel() {
        return level;
    }

    public static HttpClient getConfig() {
        return config;
    }
}
