/*
 * Turns a NetworkRequest into a blocking GET on the http.core client that is shared through
 * AppState, copying its headers. The reply is wrapped in a StackResponse that keeps the request.
 */
package app.network;

import android.text.TextUtils;

import app.log.Logger;
import app.state.AppState;

import http.core.HttpClient;
import http.core.Request;
import http.core.Response;

import java.io.IOException;
import java.util.Map;

public class HttpClientStack implements NetworkStack {
    public HttpClient client = null;

    public HttpClientStack() {
        // Taken once from AppState, so every stack shares the same client.
        client = AppState.getConfig();

    }

    @Override
    public HttpResponse performRequest(NetworkRequest networkRequest) throws IOException {
        Request.RequestBuilder requestBuilder = new Request.RequestBuilder();
        try {
            // A null header map sends the GET with no extra headers.
            if (networkRequest.headers != null) {
                for (Map.Entry<String, String> entry : networkRequest.headers.entrySet()) {
                    String key = entry.getKey();
                    // Entries with a null or empty name are skipped, and null values are sent as
                    // empty strings.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = entry.getValue();
                    if (value == null) {
                        value = "";
                    }
                    // Map keys are unique, so each header name is added at most once here.
                    requestBuilder.addHeader(key, value);
                }
            }
            // Always a GET to the request's url.
            Request request = requestBuilder.url(networkRequest.url).get().build();

            // Every failure in this block is caught below, so callers get null instead of an
            // exception.
            Response result = client.newCall(request).execute();
            Logger.log("NetworkSoureVolleyImpl", "response code = ", result.getCode());
            return new StackResponse(result, networkRequest);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return null;
    }
}
