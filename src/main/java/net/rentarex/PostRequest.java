/*
 * Sends an HTTP POST with a prepared body, either blocking the caller (execute) or queued
 * (enqueue). A body must be set first through setJsonBody, setJsonObjectBody, setRawBody or
 * setCompressibleJsonBody; the last of these can gzip the JSON and add a Content-Encoding header.
 * Both paths check url and body before building anything, then copy the inherited headers, tag the
 * request with its id and turn the response into an HttpResult. execute reports a missing url, a
 * missing body or a thrown error as a failed HttpResult, while enqueue reports them through the
 * callback's onFailure.
 */
package net.rentarex;

import http.core.Call;
import http.core.Callback;
import http.core.Headers;
import http.core.HttpClient;
import http.core.MediaType;
import http.core.Request;
import http.core.RequestBody;
import http.core.Response;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.m;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import log.AppLog;
import callback.RequestCallback;
import result.HttpResult;

public class PostRequest extends BaseRequest {

    /**
     * 待请求的数据
     */
    public RequestBody requestBody = null;

    public PostRequest(HttpClient httpClient) {
        super(httpClient);
    }

    /**
     * 请求设置
     * @param callback 回调
     */
    public void enqueue(final RequestCallback callback) {
        try {
            final Request.RequestBuilder builder = new Request.RequestBuilder();

            // 设置Url
            if (TextUtils.isEmpty(url)) {
                // A missing url or body ends the call here with onFailure on the calling thread,
                // before any request is built, so nothing is sent.
                if (callback != null) {
                    callback.onFailure(this, new IOException("Url is Empty"));
                }
                return;
            } else {
                builder.url(url);
            }

            if (requestBody == null) {
                if (callback != null) {
                    callback.onFailure(this,
                            new IOException("RequestBody is null, content type is not support!!"));
                }
                return;
            }
            // The Content-Encoding header added by setCompressibleJsonBody reaches the request
            // through this header map.
            applyHeaders(builder);

            builder.tag(getRequestId());

            final Request request = builder.post(requestBody).build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onFailure(PostRequest.this, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response resp) throws IOException {
                    /*
                        逻辑有点复杂，转个圈
                     */
                    if (callback != null) {
                        // A null response is reported as a failure instead of being dropped.
                        if (resp == null) {
                            callback.onFailure(PostRequest.this, new IOException("No response"));
                            return;
                        }
                        // result and exception decide in the finally block which callback method
                        // runs. A built result goes to onSuccess. Otherwise the caught error goes
                        // to onFailure, or a generic IOException if none was recorded, so each
                        // response leads to a single callback call.
                        HttpResult result = null;
                        IOException exception = null;
                        try {

                            Map<String, String> respHeader = new HashMap<>();

                            Headers headers = resp.getHeaders();
                            int size = 0;
                            if (headers != null) {
                                size = headers.size();
                            }
                            for (int i = 0; i < size; i++) {
                                String name = headers.name(i);
                                String value = headers.value(i);
                                respHeader.put(name, value);
                            }

                            // A null body makes this line throw, and the error is then reported
                            // through onFailure. Any status, including an error code, still goes
                            // to onSuccess with isSuccessful set from the response.
                            String body = resp.getBody().string();
                            result = new HttpResult(resp.isSuccessful(), resp.getCode(), resp.getMessage(), respHeader,
                                    body, resp.getReceivedResponseAtMillis(), resp.getSentRequestAtMillis());

                        } catch (Throwable e) {
                            // Wrapping the error keeps the original Throwable as the cause.
                            exception = new IOException(e);
                        } finally {
                            if (result != null) {
                                callback.onSuccess(PostRequest.this, result);
                            } else {
                                if (exception == null) {
                                    exception = new IOException("Unexpected exception");
                                }
                                callback.onFailure(PostRequest.this, exception);
                            }
                        }

                    } else if (resp != null) {
                        // With no callback the response is not read, so it is closed here.
                        resp.close();
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                // An error while building or enqueueing reaches onFailure on the calling thread as
                // an IOException with only the original message.
                callback.onFailure(this, new IOException(e.getMessage()));
            }
        }

    }

    /**
     * 设置json请求体，encodeBody为true时做gzip压缩
     *
     * @param debugBody json内容
     * @param encodeBody 是否gzip压缩
     */
    public void setCompressibleJsonBody(String debugBody, boolean encodeBody) {
        // For example, with encodeBody true the JSON is gzipped to bytes, sent as application/json
        // and marked with Content-Encoding: gzip. With encodeBody false, the JSON goes through
        // setJsonBody, where an empty string becomes {}.
        if (encodeBody) {
            final byte[] gzip = gzip(debugBody);
            setRawBody("application/json; charset=utf-8", gzip);
            addHeader("Content-Encoding", "gzip");
        } else {
            setJsonBody(debugBody);
        }
    }

    public void setRawBody(String mediaType, byte[] content) {
        // MediaType.parse receives mediaType exactly as given, and the bytes are used as the body
        // without any change.
        this.requestBody = RequestBody.create(MediaType.parse(mediaType), content);
    }

    public void setJsonObjectBody(JSONObject json) {
        // A null json becomes the empty object {}.
        String content = json != null ? json.toString() : "{}";
        this.requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), content);

    }

    /**
     * 同步执行请求
     * @return 请求结果
     */
    public HttpResult execute() {
        try {
            final Request.RequestBuilder builder = new Request.RequestBuilder();

            // 设置Url
            if (TextUtils.isEmpty(url)) {
                AppLog.print("PostExecutor", "execute: Url is Empty");
                // A missing url returns a failed HttpResult with code 5000 and fixed message and
                // body strings instead of throwing. Both timestamps are set to 1.
                return new HttpResult(false, 5000, "URL_NULL_MSG",
                        null, "URL_NULL_BODY", 1, 1);
            } else {
                builder.url(url);
            }

            if (requestBody == null) {
                AppLog.print("PostExecutor", "RequestBody is null, content type is not support!!");
                return new HttpResult(false, 5000, "BODY_NULL_MSG",
                        null, "BODY_NULL_BODY", 1, 1);
            }
            applyHeaders(builder);

            builder.tag(getRequestId());

            final Request request = builder.post(requestBody).build();

            // Blocks the calling thread until the response arrives or the call throws.
            Response resp = httpClient.newCall(request).execute();
            if (resp != null) {
                Map<String, String> respHeader = new HashMap<>();

                Headers headers = resp.getHeaders();
                int size = 0;
                if (headers != null) {
                    size = headers.size();
                }
                for (int i = 0; i < size; i++) {
                    String name = headers.name(i);
                    String value = headers.value(i);
                    respHeader.put(name, value);
                }

                // A null body throws here, and the method ends in the 5001 result below.
                String body = resp.getBody().string();
                final HttpResult result = new HttpResult(resp.isSuccessful(),
                        resp.getCode(),
                        resp.getMessage(),
                        respHeader,
                        body,
                        resp.getReceivedResponseAtMillis(),
                        resp.getSentRequestAtMillis());
                return result;
            }
        } catch (Throwable e) {
            // Any Throwable, including a network failure, becomes a failed result with code 5001
            // and the exception's message.
            return new HttpResult(false, 5001, e.getMessage(), null, "BODY_NULL_BODY",
                    1, 1);
        }
        // Reached only when the call's execute returns a null Response.
        return null;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setJsonBody(String content) {
        // Null or empty content is replaced by {}, so an empty JSON object is sent.
        if (TextUtils.isEmpty(content)) {
            content = "{}";
        }
        this.requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
    }

    /**
     * 对字符串的utf-8字节做gzip压缩，空字符串返回null
     */
    public final byte[] gzip(String contentBytes) {
        if (contentBytes == null || contentBytes.length() == 0) {
            return null;
        }

        byte[] encodeBytes = new byte[0];

        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzip = null;
        try {

            byteArrayOutputStream = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(byteArrayOutputStream);
            gzip.write(contentBytes.getBytes("utf-8"));

        } catch (IOException e) {
            m.b("PostExecutor", e.toString());

        } finally {
            // Closing the GZIPOutputStream finishes the compressed data and writes the gzip
            // trailer, which is why toByteArray is read only after this close. Reading it earlier
            // would give an incomplete stream.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    m.b("PostExecutor", e.toString());
                }
            }
            if (byteArrayOutputStream != null) {
                // A failed write does not stop the method: whatever the stream holds after close
                // is still returned.
                encodeBytes = byteArrayOutputStream.toByteArray();
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    m.b("PostExecutor", e.toString());
                }
            }
        }
        return encodeBytes;
    }
}
