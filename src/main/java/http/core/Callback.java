/*
 * onFailure carries the IOException; onResponse may itself throw one while reading the response.
 */
package http.core;

import java.io.IOException;

/**
 * Outcome of an enqueued call, reported on a dispatcher thread.
 */
public interface Callback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
