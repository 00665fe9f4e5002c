/*
 * Builds and runs an HTTP GET, either blocking the caller (execute) or through the client's queue
 * (enqueue). Both paths build the url in the same way. With rawUrl set, url is used as given.
 * Otherwise url is split with Uri.parse and rebuilt from its scheme, host, port, path and a merge
 * of queryParams with the url's own query, with each key and value form-encoded as UTF-8. Both
 * paths then copy the inherited headers, attach the client config and the request id as tag, and
 * turn the response into an HttpResult holding a header map and the body read as a string.
 */
package net.rentarex;

import http.core.Call;
import http.core.Callback;
import http.core.Headers;
import http.core.HttpClient;
import http.core.HttpClientConfig;
import http.core.HttpUrl;
import http.core.Request;
import http.core.Response;
import http.core.ResponseBody;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import log.AppLog;
import callback.RequestCallback;
import result.HttpResult;

public class GetRequest extends BaseRequest {

    private static final String TAG = "GetExecutor";

    /**
     * defaultClient跟new Builder().defaults().build()等同
     */
    public static final HttpClientConfig defaultClient =
            new HttpClientConfig.Builder().defaults().build();
    /**
     * This config is attached to every request built here through handler. It starts as the shared
     * defaultClient instance, and assigning another config changes only this request.
     */
    public HttpClientConfig client = defaultClient;

    // true是不重新Url Encode
    public boolean rawUrl = false;
    /**
     * Url查询参数
     */
    public Map<String, String> queryParams = new HashMap<>();

    static {
        new HttpClientConfig.Builder().build();
    }

    public GetRequest(HttpClient httpClient) {
        super(httpClient);
    }

    /**
     * Returns null when building or sending throws, in which case the stack trace is printed, or
     * when the call yields no Response. Otherwise it returns an HttpResult whose success flag,
     * code and message come from the response.
     */
    public HttpResult execute() {
        try {
            final Request.RequestBuilder builder = new Request.RequestBuilder();

            if (rawUrl) {
                // queryParams are not applied in this branch: url, including any query it already
                // carries, goes to the builder unchanged.
                builder.url(url);
            } else {
                HttpUrl.Builder urlBuild = new HttpUrl.Builder();
                // Only the scheme, host, port and path are copied into the rebuilt URL, so a
                // fragment in url is not carried over.
                Uri uri = Uri.parse(url);
                urlBuild.setScheme(uri.getScheme());
                urlBuild.setHost(uri.getHost());
                // Android's Uri.getPort returns -1 when the url names no port, and that -1 is
                // passed to setPort as is.
                urlBuild.setPort(uri.getPort());

                // getEncodedPath keeps percent escapes, so the path reaches setEncodedPath still
                // in its encoded form.
                String path = uri.getEncodedPath();
                if (!TextUtils.isEmpty(path)) {
                    /**
                     * 去掉Path开头的 /
                     */
                    if (path.startsWith("/")) {
                        path = path.substring(1);
                    }
                    urlBuild.setEncodedPath(path);
                }

                // 将Url上原有的参数加入queryParams
                Map<String, String> params = new HashMap<>(queryParams);
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        // Parameters already in url overwrite same-named entries of queryParams
                        // for this call only, so a later url does not carry them.
                        // For a repeated key, only the value from getQueryParameter is kept.
                        params.put(key, uri.getQueryParameter(key));
                    }
                }

                // For example, queryParams {x=2, y=a b} with a url query of x=1 gives params {x=1,
                // y=a b}, and y's value reaches addQueryParameter as a+b after URLEncoder.encode.
                // A null or empty key is dropped, and a null value becomes an empty string.
                for (Map.Entry<String, String> param : params.entrySet()) {
                    String pk = param.getKey();
                    String pv = param.getValue();
                    if (TextUtils.isEmpty(pk)) {
                        continue;
                    }
                    pk = URLEncoder.encode(pk, "UTF-8");
                    if (pv == null) {
                        pv = "";
                    }
                    pv = URLEncoder.encode(pv, "UTF-8");
                    urlBuild.addQueryParameter(pk, pv);
                }
                builder.url(urlBuild.build());
            }

            applyHeaders(builder);

            builder.handler(client);

            builder.tag(getRequestId());

            final Request request = builder.get().build();

            // Blocks the calling thread until the response arrives or the call throws.
            Response resp = httpClient.newCall(request).execute();

            String body;
            Map<String, String> respHeader;
            if (resp != null) {
                respHeader = new HashMap<>();

                Headers headers = resp.getHeaders();
                int size = 0;
                if (headers != null) {
                    size = headers.size();
                }
                // Header names go into a HashMap, so a name repeated in the response keeps only
                // its last value, and names that differ only in case stay as separate entries.
                for (int i = 0; i < size; i++) {
                    String name = headers.name(i);
                    String value = headers.value(i);
                    respHeader.put(name, value);
                }

                ResponseBody respBody = resp.getBody();
                // Reading the body into a string consumes it. An absent body becomes an empty
                // string.
                body = respBody != null ? respBody.string() : "";

                HttpResult result = new HttpResult(resp.isSuccessful(), resp.getCode(), resp.getMessage(), respHeader,
                        body, resp.getReceivedResponseAtMillis(), resp.getSentRequestAtMillis());
                return result;

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 主要功能是处理参数，拼接Url，设置Header，然后调用enqueue执行请求。
     *
     * @param callback 回调
     */
    public void enqueue(final RequestCallback callback) {
        try {
            // Url building repeats execute step for step, including the rawUrl branch and the
            // query merge, so a change to one of them has to be made in the other as well.
            final Request.RequestBuilder builder = new Request.RequestBuilder();

            if (rawUrl) {
                builder.url(url);
            } else {
                HttpUrl.Builder urlBuild = new HttpUrl.Builder();
                Uri uri = Uri.parse(url);

                urlBuild.setScheme(uri.getScheme());
                urlBuild.setHost(uri.getHost());
                urlBuild.setPort(uri.getPort());

                String path = uri.getEncodedPath();
                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith("/")) {
                        path = path.substring(1);
                    }
                    urlBuild.setEncodedPath(path);
                }

                // 将Url上原有的参数加入queryParams
                Map<String, String> params = new HashMap<>(queryParams);
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        params.put(key, uri.getQueryParameter(key));
                    }
                }

                for (Map.Entry<String, String> param : params.entrySet()) {
                    String pk = param.getKey();
                    String pv = param.getValue();
                    if (TextUtils.isEmpty(pk)) {
                        continue;
                    }
                    pk = URLEncoder.encode(pk, "UTF-8");
                    if (pv == null) {
                        pv = "";
                    }
                    pv = URLEncoder.encode(pv, "UTF-8");
                    urlBuild.addQueryParameter(pk, pv);
                }
                builder.url(urlBuild.build());
            }

            applyHeaders(builder);

            builder.handler(client);

            builder.tag(getRequestId());

            final Request request = builder.get().build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Forwards the client's IOException as it is, with this GetRequest as the
                    // source.
                    if (callback != null) {
                        callback.onFailure(GetRequest.this, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response resp) throws IOException {
                    // With a callback, a non-null response becomes an HttpResult and goes to
                    // onSuccess whatever its status, so a 404 arrives through onSuccess with
                    // isSuccessful false. A null response reaches neither callback method.
                    if (callback != null) {
                        Map<String, String> respHeader = new HashMap<>();
                        if (resp != null) {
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

                            ResponseBody respBody = resp.getBody();
                            // An IOException while reading the body leaves onResponse through its
                            // throws clause instead of reaching the callback.
                            String body = respBody == null ? "" : respBody.string();

                            HttpResult result = new HttpResult(resp.isSuccessful(), resp.getCode(), resp.getMessage(), respHeader,
                                    body, resp.getReceivedResponseAtMillis(), resp.getSentRequestAtMillis());
                            callback.onSuccess(GetRequest.this, result);
                        }
                    } else if (resp != null) {
                        // Without a callback nothing reads the response, so it is closed here to
                        // release it.
                        resp.close();
                    }
                }
            });
        } catch (Throwable e) {
            // Any exception while building the request, such as Uri.parse on a null url, is
            // reported to onFailure on the calling thread as an IOException that carries only its
            // message. The stack trace prints only in debug builds.
            if (AppLog.isDebug()) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onFailure(this, new IOException(e.getMessage()));
            }
        }
    }

    public void setRawUrl(boolean rawUrl) {
        this.rawUrl = rawUrl;
    }

    public void addQueryParam(String name, String value) {
        // A null name is printed to the log and ignored. A null value is stored and later sent as
        // an empty string.
        if (name == null) {
            AppLog.print(TAG, "name cannot be null !!!");
            return;
        }
        this.queryParams.put(name, value);
    }
}
