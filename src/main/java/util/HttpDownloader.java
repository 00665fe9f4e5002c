/*
 * One lazily built OkHttpClient serves every GET. Its timeouts come from the download manager's
 * config when the singleton is first made; without a config the client keeps OkHttp's defaults.
 * execute runs the call on the caller's thread and reports to the callback, while enqueue leaves
 * the call to OkHttp's dispatcher.
 */
package util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import downloader.DownloadConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The download task's GET requests, on one OkHttp client with the manager's timeouts. */
public final class HttpDownloader {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile HttpDownloader instance;

    private final OkHttpClient client;

    private HttpDownloader() {
        // The config is read only here, so config changes made after the first getInstance do not
        // reach the client.
        DownloadConfig config = FileUtils.getConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (config != null) {
            builder.connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS);
        }
        client = builder.build();
    }

    public static HttpDownloader getInstance() {
        if (instance == null) {
            synchronized (HttpDownloader.class) {
                if (instance == null) {
                    instance = new HttpDownloader();
                }
            }
        }
        return instance;
    }

    /** Runs the GET on the calling thread and hands its outcome to the callback. */
    public void execute(String url, Callback callback) throws IOException {
        Call call = client.newCall(new Request.Builder().url(url).build());
        Response response;
        // An IOException from the call goes to onFailure and the method returns, so the
        // IOException this method declares can come only from callback.onResponse.
        try {
            response = call.execute();
        } catch (IOException e) {
            callback.onFailure(call, e);
            return;
        }
        // The callback owns the Response and must close it, as OkHttp requires.
        callback.onResponse(call, response);
    }

    /** Runs the GET on OkHttp's threads. */
    public void enqueue(String url, Callback callback) throws IOException {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
