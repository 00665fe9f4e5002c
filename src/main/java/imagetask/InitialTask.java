/*
 * First step of every chain, run before any network use. A hit in either memory cache goes
 * straight to SuccessTask. A miss, or a request with caching off or memory skipped, queues
 * FetchTask.
 */
package imagetask;

import cache.BitmapCacheFactory;
import cache.ByteArrayCacheFactory;
import image.loader.ImageRequest;
import imagecache.BitmapCache;
import imagecache.ByteArrayCache;

/**
 * First step: shows the placeholder, then delivers from the memory caches or queues the fetch.
 */
public class InitialTask implements RequestTask {

    /**
     * Memory caches shared by all requests, keyed by {@link ImageRequest#getCacheKeyWithStrategy}:
     * decoded bitmaps, and bytes kept as fetched (RAW requests and GIFs).
     */
    public static final BitmapCache BITMAP_CACHE =
            BitmapCacheFactory.createBitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));
    /**
     * Sized from a sixteenth of Runtime.maxMemory(), half of the eighth given to the bitmap cache.
     */
    public static final ByteArrayCache BYTE_CACHE =
            ByteArrayCacheFactory.createByteCache((int) (Runtime.getRuntime().maxMemory() / 16));

    @Override
    public String getName() {
        return "initial";
    }

    @Override
    public void execute(ImageRequest request) {
        // The placeholder is posted before any lookup, so it is posted even on a cache hit.
        ErrorTask.showResource(request, request.getPlaceholderRes());
        if (request.isCacheEnabled() && !request.isSkipMemory()) {
            String key = request.getCacheKeyWithStrategy();
            Object cached = BITMAP_CACHE.get(key);
            if (cached == null) {
                // Bitmaps are tried first; the byte cache is consulted only when the bitmap cache
                // misses the key.
                cached = BYTE_CACHE.get(key);
            }
            if (cached != null) {
                request.addTask(new SuccessTask(cached));
                return;
            }
        }
        request.addTask(new FetchTask());
    }
}
