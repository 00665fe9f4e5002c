/*
 * Wraps one HttpURLConnection as a Response. The constructor blocks on getResponseCode, which
 * sends the request if it has not gone yet, and copies everything the later getters return, so
 * those getters never touch the network. Only header() and getBody() go back to the connection,
 * and close() releases the body, if one was opened, before it disconnects.
 */
package http.system;

import http.core.Headers;
import http.core.Protocol;
import http.core.Request;
import http.core.Response;
import http.core.ResponseBody;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * The answer on an HttpURLConnection. Status, message and headers are read at once; the body is
 * opened on first getBody().
 */
public class SystemResponse extends Response {

    public final HttpURLConnection connection;
    public final Request request;
    private final int code;
    private final String message;
    private final Headers headers = new Headers();
    private final Protocol protocol;
    private final long sentAtMillis;
    private final long receivedAtMillis;
    private ResponseBody body;

    public SystemResponse(HttpURLConnection connection, Request request) throws IOException {
        this.connection = connection;
        this.request = request;
        this.code = connection.getResponseCode();
        this.message = connection.getResponseMessage();
        // A repeated header adds each value separately, in the order the connection lists them.
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The null key is the status line.
            if (field.getKey() == null) {
                continue;
            }
            for (String value : field.getValue()) {
                headers.add(field.getKey(), value);
            }
        }
        String statusLine = connection.getHeaderField(0);
        // Only an "HTTP/1.0" status line gives HTTP_1_0; "HTTP/1.1 200 OK", any other line, or no
        // line at all gives HTTP_1_1.
        this.protocol = statusLine != null && statusLine.startsWith("HTTP/1.0") ? Protocol.HTTP_1_0 : Protocol.HTTP_1_1;
        // Taken after the status and headers are in, so it marks when the response head arrived.
        this.receivedAtMillis = System.currentTimeMillis();
        // Android's connection stamps these headers; elsewhere the receive time stands for both.
        this.sentAtMillis = connection.getHeaderFieldLong("X-Android-Sent-Millis", receivedAtMillis);
    }

    @Override
    public boolean isSuccessful() {
        // Any 2xx code counts: 204 is successful, while 304 and 404 are not.
        return code >= 200 && code < 300;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Protocol getProtocol() {
        return protocol;
    }

    @Override
    public Headers getHeaders() {
        return headers;
    }

    @Override
    public String header(String name, String defaultString) {
        // Reads the live connection, not the copied headers, so for a repeated name it gets the
        // single value the connection returns, the last one.
        String value = connection.getHeaderField(name);
        return value != null ? value : defaultString;
    }

    @Override
    public long getSentRequestAtMillis() {
        return sentAtMillis;
    }

    @Override
    public long getReceivedResponseAtMillis() {
        return receivedAtMillis;
    }

    /**
     * Null when the connection has no readable body, e.g. for an error status.
     */
    @Override
    public synchronized ResponseBody getBody() {
        // A failed open leaves body null, so a later call tries again; synchronized keeps two
        // threads from opening two bodies.
        if (body == null) {
            try {
                body = new SystemResponseBody(connection);
            } catch (IOException e) {
                return null;
            }
        }
        return body;
    }

    @Override
    public void close() {
        if (body != null) {
            body.close();
        }
        connection.disconnect();
    }
}
