/*
 * Third step, queued by FetchTask with the body bytes. Caching happens only when isCacheEnabled is
 * true, and always before the next task is queued. A null bitmap from the request's decoder ends
 * the chain with ErrorTask code 1004 and caches nothing.
 */
package imagetask;

import android.graphics.Bitmap;

import image.loader.ImageRequest;
import imageapi.CacheStrategy;
import util.ImageUtils;

/**
 * Decodes the fetched bytes to a Bitmap (RAW requests and GIFs keep the bytes), caches the
 * result and queues its delivery.
 */
public class DecodeTask implements RequestTask {

    public final byte[] data;

    public DecodeTask(byte[] data) {
        this.data = data;
    }

    @Override
    public String getName() {
        return "decode";
    }

    @Override
    public void execute(ImageRequest request) {
        String key = request.getCacheKeyWithStrategy();
        // Checked before any decoding, so GIF bytes reach the callback as a byte[] even under
        // AUTO.
        if (request.getCacheStrategy() == CacheStrategy.RAW || ImageUtils.isGif(data)) {
            if (request.isCacheEnabled()) {
                InitialTask.BYTE_CACHE.put(key, data);
            }
            request.addTask(new SuccessTask(data));
            return;
        }
        Bitmap bitmap = request.getDecoder().decode(data, request, request.getBitmapConfig());
        if (bitmap == null) {
            request.addTask(new ErrorTask(1004, "decode failed", null));
            return;
        }
        if (request.isCacheEnabled()) {
            InitialTask.BITMAP_CACHE.put(key, bitmap);
        }
        request.addTask(new SuccessTask(bitmap));
    }
}
