package imageapi;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Builds an image request and starts it with one of the into methods.
 */
public interface HttpClient2 {

    DownloadHelper into(ImageView targetView);

    DownloadHelper into(ImageCallback callback, ThreadMode threadMode);

    DownloadHelper into(ImageCallback callback);

    HttpClient2 retryOnError(boolean retryOnError);

    HttpClient2 processor(BitmapProcessor processor);

    HttpClient2 bitmapConfig(Bitmap.Config config);

    HttpClient2 requestListener(RequestListener listener);

    HttpClient2 width(int width);

    HttpClient2 height(int height);

    HttpClient2 cacheStrategy(CacheStrategy strategy);

    HttpClient2 url(String url);

    HttpClient2 scaleType(ImageView.ScaleType scaleType);

    HttpClient2 placeholderRes(int res);

    HttpClient2 errorRes(int res);

    HttpClient2 fallbackUrl(String file);
}
