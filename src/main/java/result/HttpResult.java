/*
 * Holds one finished HTTP exchange in public final fields that the constructor sets once, with
 * getters for the success flag and the body. No field is derived from another, so successful and
 * code are whatever the caller passed.
 */
package result;

import java.util.Map;

/**
 * A finished exchange as GetRequest and PostRequest report it: status, headers (last value per
 * name) and the whole body as text.
 */
public class HttpResult {

    public final boolean successful;
    public final int code;
    public final String message;
    public final Map<String, String> headers;
    public final String body;
    public final long receivedAtMillis;
    public final long sentAtMillis;

    /**
     * The headers map is stored as the reference given, so later changes to that map show through
     * this object.
     */
    public HttpResult(boolean successful, int code, String message, Map<String, String> headers,
                      String body, long receivedAtMillis, long sentAtMillis) {
        this.successful = successful;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.receivedAtMillis = receivedAtMillis;
        this.sentAtMillis = sentAtMillis;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getBody() {
        return body;
    }
}
