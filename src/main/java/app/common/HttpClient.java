/*
 * Holds two OkHttp clients in a lazily created shared instance and uses them for GET and form POST
 * requests. Both clients have 8-second read, connect and write timeouts and bypass any proxy. Both
 * take their TLS socket factory, trust manager and hostname verifier from TrustAllSsl. The second
 * client does not follow redirects. Asynchronous calls report through ResponseListener: onSuccess
 * is called only for a 2xx response whose body reads as a non-empty string. Every other outcome
 * goes to onFailure, along with the response if one arrived. postSync blocks the caller instead
 * and returns the raw Response or null.
 */
package app.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.config.StringHelper;

public class HttpClient {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    public static volatile HttpClient instance;

    public OkHttpClient client;
    public OkHttpClient clientNoRedirect;

    public HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(8, TimeUnit.SECONDS);
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.writeTimeout(8, TimeUnit.SECONDS);
        // Returning NO_PROXY for every URI makes each request connect directly even when the
        // device has a proxy configured. connectFailed does nothing, so there is nothing to fall
        // back to.
        builder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

            }
        });
        builder.sslSocketFactory(TrustAllSsl.getInstance().getSslSocketFactory(), TrustAllSsl.getInstance().getTrustManager());
        builder.hostnameVerifier(TrustAllSsl.getInstance().getHostnameVerifier());
        client = builder.build();

        builder = new OkHttpClient.Builder();
        builder.readTimeout(8, TimeUnit.SECONDS);
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.writeTimeout(8, TimeUnit.SECONDS);
        builder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

            }
        });
        builder.sslSocketFactory(TrustAllSsl.getInstance().getSslSocketFactory(), TrustAllSsl.getInstance().getTrustManager());
        builder.hostnameVerifier(TrustAllSsl.getInstance().getHostnameVerifier());
        // This is the only setting that differs from client. A 3xx response comes back unchanged,
        // so its Location header reaches the caller instead of being followed.
        builder.followRedirects(false);
        clientNoRedirect = builder.build();
    }

    /**
     * The unlocked check skips synchronization once the instance exists. The second check, under
     * the lock, stops two threads that both passed the first check from each building a client.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public Request.Builder newRequestBuilder() {
        return new Request.Builder();
    }

    public void get(String url, Map<String, String> headers, final ResponseListener listener) {
        Request.Builder builder = newRequestBuilder();
        // With null headers, one default header pair from StringHelper is sent. A non-null map,
        // even an empty one, replaces it entirely.
        if (headers == null) {
            headers = new HashMap<>();
            headers.put(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""));
        }
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }
        Request request = builder.get().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                listener.onFailure(call, e, null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    // string() reads the whole body into memory and closes it. A body that reads
                    // as an empty string is reported through onFailure, not onSuccess.
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data)) {
                        listener.onSuccess(call, response, data);
                    } else {
                        listener.onFailure(call, new Exception(StringHelper.transformPair("", "")), response);
                    }
                } else {
                    // The response is passed on for a non-2xx status, which includes a 3xx from
                    // clientNoRedirect. This lets the listener read the status code and headers.
                    listener.onFailure(call, new Exception(StringHelper.transformPair("", "")), response);
                }
            }
        });
    }

    /**
     * Behaves like get except that it sends through clientNoRedirect. A redirect therefore arrives
     * in onFailure with that redirect response attached.
     */
    public void getWithoutRedirect(String url, Map<String, String> headers, final ResponseListener listener) {
        Request.Builder builder = newRequestBuilder();
        if (headers == null) {
            headers = new HashMap<>();
            headers.put(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""));
        }
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }
        Request request = builder.get().url(url).build();
        clientNoRedirect.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                listener.onFailure(call, e, null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data)) {
                        listener.onSuccess(call, response, data);
                    } else {
                        listener.onFailure(call, new Exception(StringHelper.transformPair("", "")), response);
                    }
                } else {
                    listener.onFailure(call, new Exception(StringHelper.transformPair("", "")), response);
                }
            }
        });
    }

    /**
     * Blocks until the exchange finishes, so it must not run on the Android main thread. Any
     * exception is printed and turned into a null return. The caller owns a non-null Response and
     * has to close it.
     */
    public Response postSync(String url, Map<String, String> formKVs, Map<String, String> headers) {
        RequestBody requestBody = buildFormBody(formKVs);
        Request request = newRequestBuilder().post(requestBody).url(url).build();
        // Headers are added to a copy of the built request. Here headers must be non-null, because
        // entrySet is called without a check.
        Request.Builder builderAfter = request.newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builderAfter.addHeader(entry.getKey(), entry.getValue());
        }
        Request requestAfter = builderAfter.build();
        Call call = client.newCall(requestAfter);
        try {
            return call.execute();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Asynchronous form POST with the same listener rules as get. headers must not be null, and no
     * default header is added.
     */
    public void post(String url, Map<String, String> formKVs, Map<String, String> headers, final ResponseListener listener) {
        RequestBody requestBody = buildFormBody(formKVs);
        Request request = newRequestBuilder().post(requestBody).url(url).build();
        Request.Builder builderAfter = request.newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builderAfter.addHeader(entry.getKey(), entry.getValue());
        }
        Request requestAfter = builderAfter.build();
        client.newCall(requestAfter).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                listener.onFailure(call, e, null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data)) {
                        listener.onSuccess(call, response, data);
                    } else {
                        listener.onFailure(call, new Exception(StringHelper.transformPair("", "")), response);
                    }
                } else {
                    listener.onFailure(call, new Exception(StringHelper.transformPair("", "")), response);
                }
            }
        });
    }

    /**
     * Each pair is form-url-encoded, and a null map gives an empty body. Fields are sent in the
     * map's iteration order, which a HashMap does not fix.
     */
    public final RequestBody buildFormBody(Map<String, String> formKVs) {
        FormBody.Builder builder = new FormBody.Builder();
        if (formKVs != null) {
            for (String key : formKVs.keySet()) {
                builder.add(key, formKVs.get(key));
            }
        }
        return builder.build();
    }

    /**
     * OkHttp runs these callbacks on its own worker thread, not the main thread, so UI updates
     * must be posted back. In onFailure, response is null when the network call itself failed.
     */
    public interface ResponseListener {
        void onSuccess(Call call, Response response, String data);
        void onFailure(Call call, Exception e, Response response);
    }
}
