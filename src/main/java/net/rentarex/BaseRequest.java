/*
 * Holds what GET and POST requests share: the target url, a mutable header map, a request id and
 * the HttpClient that runs the call. Each request gets a random UUID as its id when it is
 * constructed. GetRequest and PostRequest fill a Request.RequestBuilder and call applyHeaders to
 * copy the header map into it before building.
 */
package net.rentarex;

import http.core.HttpClient;
import http.core.Request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseRequest {
    /*
    请求ID，一般都采用uuid
     */
    public String requestId = null;

    /**
     * 请求header
     */
    public final Map<String, String> headers = new HashMap<>();

    public String url = null;

    /**
     * 请求发送类
     */
    public HttpClient httpClient;

    /**
     * Each instance starts with its own random UUID as id, and setRequestId can replace it later.
     */
    public BaseRequest(HttpClient httpClient) {
        this.httpClient = httpClient;
        // 创建uuid作为requestID
        setRequestId(UUID.randomUUID().toString());
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Copies each header entry into builder. An entry with a null or empty key is skipped, and a
     * null value is sent as an empty string, so {"A": null} becomes header A with value "". A null
     * builder is ignored.
     */
    public void applyHeaders(Request.RequestBuilder builder) {
        if (builder == null) {
            return;
        }

        if (headers.size() > 0) {
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                String headerKey = entry.getKey();
                if (TextUtils.isEmpty(headerKey)) {
                    continue;
                }
                String headerValue = entry.getValue();
                if (headerValue == null) {
                    headerValue = "";
                }
                builder.addHeader(headerKey, headerValue);
            }
        }
    }

    /**
     * 向Request添加唯一标识符
     * @param requestId 请求id
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Copies the entries over the current map, replacing values for keys already present. A null
     * map is ignored.
     */
    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry entry : headers.entrySet()) {
                ((Map) this.headers).put(entry.getKey(), entry.getValue());
            }
        }
    }
}
