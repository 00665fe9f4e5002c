/*
 * Terminal step, queued by InitialTask on a cache hit or by DecodeTask; it queues nothing after
 * itself.
 */
package imagetask;

import image.loader.ImageRequest;
import imageapi.ImageResult;

/**
 * Last step: hands the loaded bitmap or bytes to the request's callback.
 */
public class SuccessTask implements RequestTask {

    public final Object data;

    public SuccessTask(Object data) {
        this.data = data;
    }

    @Override
    public String getName() {
        return "success";
    }

    @Override
    public void execute(ImageRequest request) {
        // data passes through as given, a Bitmap or a byte[], wrapped in a new ImageResult.
        request.getCallback().onSuccess(new ImageResult(data));
    }
}
