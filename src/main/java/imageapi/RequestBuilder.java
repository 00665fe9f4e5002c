/*
 * Each setter returns the builder so options can be chained; an into call ends the chain and
 * returns the handle of the started request.
 */
package imageapi;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Builds an image request and starts it with one of the into methods.
 */
public interface RequestBuilder {

    RequestHandle into(ImageView targetView);

    RequestHandle into(ImageCallback callback, ThreadMode threadMode);

    RequestHandle into(ImageCallback callback);

    /**
     * When true, FetchTask tries the URL a second time before it gives up.
     */
    RequestBuilder retryOnError(boolean retryOnError);

    RequestBuilder processor(BitmapProcessor processor);

    RequestBuilder bitmapConfig(Bitmap.Config config);

    RequestBuilder requestListener(RequestListener listener);

    RequestBuilder width(int width);

    RequestBuilder height(int height);

    RequestBuilder cacheStrategy(CacheStrategy strategy);

    RequestBuilder url(String url);

    RequestBuilder scaleType(ImageView.ScaleType scaleType);

    /**
     * A resource of 0 shows nothing, because showResource skips it; the same holds for errorRes.
     */
    RequestBuilder placeholderRes(int res);

    RequestBuilder errorRes(int res);

    RequestBuilder fallbackUrl(String file);
}
