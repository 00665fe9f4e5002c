/*
 * Posts a byte body to a URL through one shared OkHttpClient and returns the whole reply body in
 * memory.
 */
package app.net;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking POST of raw bytes for the token request.
 */
public class HttpClient {

    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the reply's body, or null when the status is not 2xx; network errors are thrown.
     */
    public static byte[] request(String url, byte[] body) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(body)).build();
        // try-with-resources closes the response, and so releases its connection, on both success
        // and failure.
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        }
    }
}
