/*
 * Two outcomes of an enqueued request, each given the request concerned: the parsed HttpResult, or
 * the IOException that ended it.
 */
package callback;

import java.io.IOException;

import net.rentarex.BaseRequest;
import result.HttpResult;

/**
 * Outcome of GetRequest.enqueue / PostRequest.enqueue: the server's answer, or why there is none.
 */
public interface RequestCallback {

    void onSuccess(BaseRequest request, HttpResult result);

    void onFailure(BaseRequest request, IOException e);
}
