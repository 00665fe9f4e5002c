/*
 * Holds what every download shares: the cache and tracker, the key and raw URL, headers, the
 * candidate list, and the progress and outcome fields a listener reads. Subclasses implement run.
 * fetch turns a candidate and an offset into a blocking OkHttp call wrapped as an HttpResponse.
 * checkCancelled is polled between steps, so a cancel or an interrupt ends the work with
 * DownloadException.
 */
package app.download;

import app.cache.DownloadDatabase;
import app.cache2.Cache;
import app.download.DownloadRequest.UrlCandidate;
import app.download.RequestConfig.Header;
import app.exception.DownloadException;
import app.network.HttpResponse;
import app.network.NetworkRequest;
import app.util2.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of a media download into the cache: its state, progress, cancelling, and the HTTP fetch of
 * one URL candidate from a byte offset. A task with a request config is a player's (resource type
 * 1), one without is a preload (type 0).
 */
public abstract class DownloadTask implements Runnable {
    /**
     * One OkHttpClient serves all tasks, so their calls share its connection pool and threads.
     */
    public static final OkHttpClient client = new OkHttpClient();

    public final Cache cache;
    public final DownloadDatabase tracker;
    public String url;
    public String fileName;
    public List<Header> headers;
    public DownloadRequest request;
    public RequestConfig resource;
    /**
     * bytesRead counts only bytes this task wrote, across all candidates; elapsedTime holds the
     * last run's duration.
     */
    public final AtomicLong bytesRead = new AtomicLong();
    public final AtomicLong elapsedTime = new AtomicLong();
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean finished = new AtomicBoolean();
    public volatile boolean cancelled;
    public volatile int totalSize;
    public volatile int downloadedSize;
    public volatile Throwable failure;

    public DownloadTask(Cache cache, DownloadDatabase tracker) {
        this.cache = cache;
        this.tracker = tracker;
    }

    /**
     * 0 for a preload without a request config, 1 otherwise; the value also selects the
     * DownloadDatabase row.
     */
    public int getResourceType() {
        return resource == null ? 0 : 1;
    }

    public boolean isResourceTypeOne() {
        return getResourceType() == 1;
    }

    public void checkCancelled() throws DownloadException {
        // isInterrupted does not clear the interrupt flag, so once a thread is interrupted every
        // later check throws too.
        if (cancelled || Thread.currentThread().isInterrupted()) {
            throw new DownloadException();
        }
    }

    /**
     * Sends the task's headers and a Range from offset, ending before max when max is positive.
     */
    public HttpResponse fetch(UrlCandidate candidate, int offset, int max, String method) throws IOException {
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.url = candidate.url;
        // A LinkedHashMap keeps the task's header order; a repeated name keeps only its last
        // value.
        networkRequest.headers = new LinkedHashMap<>();
        if (headers != null) {
            for (Header header : headers) {
                networkRequest.headers.put(header.name, header.value);
            }
        }
        // Example: offset 1000 and max 5000 ask HttpUtils for the range 1000 to 4999.
        String range = HttpUtils.buildRangeHeaderValue(offset, max - 1);
        if (range != null) {
            // Put after the task's headers, so it replaces any task header named exactly Range.
            networkRequest.headers.put("Range", range);
        }
        Request.Builder builder = new Request.Builder().url(candidate.url).method(method, null);
        for (Map.Entry<String, String> header : networkRequest.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // execute blocks this thread until headers arrive and throws IOException on a failed call;
        // the body is read later through getContent.
        return new OkHttpResponse(client.newCall(builder.build()).execute(), networkRequest);
    }

    public void updateProgress(int total, int downloaded) {
        totalSize = total;
        downloadedSize = downloaded;
    }

    public void markFinished() {
        finished.set(true);
    }

    public void markStarted() {
        started.set(true);
    }

    public boolean isStarted() {
        return started.get();
    }

    /**
     * Keeps only the latest error; this base version ignores the type flag and the key.
     */
    public void onFailure(boolean resourceTypeOne, String rawKey, Throwable error) {
        failure = error;
    }

    /**
     * An OkHttp response read through HttpResponse.
     */
    public static final class OkHttpResponse extends HttpResponse {
        /**
         * Header pairs are copied in order, with repeated names as separate entries, and the
         * NetworkRequest goes along with the response.
         */
        public final Response response;

        public OkHttpResponse(Response response, NetworkRequest request) {
            this.response = response;
            this.request = request;
            this.headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
        }

        @Override
        public int getStatusCode() {
            return response.code();
        }

        @Override
        public String getReasonPhrase() {
            return response.message();
        }

        @Override
        public InputStream getContent() {
            // Null when OkHttp has no body; otherwise a stream over the body.
            return response.body() == null ? null : response.body().byteStream();
        }

        @Override
        public boolean isSuccessful() {
            return response.isSuccessful();
        }

        @Override
        public String getProtocol() {
            return response.protocol().toString();
        }
    }
}
