package http.core;

import java.io.IOException;

/**
 * Outcome of an enqueued call, reported on a dispatcher thread.
 */
public interface Callback2 {

    void onFailure(Call2 call, IOException e);

    void onResponse(Call2 call, Response2 response) throws IOException;
}
