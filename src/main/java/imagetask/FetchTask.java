/*
 * Second step, queued by InitialTask on a cache miss; it ends by queueing either DecodeTask or
 * ErrorTask.
 */
package imagetask;

import image.loader.ImageRequest;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Fetches the request's URL, once more on failure when retryOnError is set, then queues the decode.
 */
public class FetchTask implements RequestTask {

    /**
     * One OkHttpClient is shared by every fetch, so its connection pool and threads are reused
     * across requests.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public String getName() {
        return "fetch";
    }

    @Override
    public void execute(ImageRequest request) {
        IOException failure = null;
        // A fresh Request is built for each try, and a success on either try returns at once.
        for (int tries = request.isRetryOnError() ? 2 : 1; tries > 0; tries--) {
            Request call = new Request.Builder().url(request.getUrl()).build();
            try (Response response = CLIENT.newCall(call).execute()) {
                if (response.isSuccessful()) {
                    request.addTask(new DecodeTask(response.body().bytes()));
                    return;
                }
                // A non-2xx status counts as a failure too, for example "HTTP 404", and is retried
                // like an I/O error.
                failure = new IOException("HTTP " + response.code());
            } catch (IOException e) {
                failure = e;
            }
        }
        // failure is never null here, because every pass of the loop either returns or sets it.
        request.addTask(new ErrorTask(1002, failure.getMessage(), failure));
    }
}
