/*
 * Turns a finished ClientBuilder into a SystemHttpClient; the private constructor leaves only the
 * static method.
 */
package http.factory;

import http.core.HttpClient;
import http.system.SystemHttpClient;

/**
 * Makes the concrete client for HttpClient.ClientBuilder.build(): one over HttpURLConnection.
 */
public final class ClientFactory {

    private ClientFactory() {
    }

    public static HttpClient create(HttpClient.ClientBuilder builder) {
        return new SystemHttpClient(builder);
    }
}
