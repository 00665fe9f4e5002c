/*
 * Set per request through RequestBuilder.processor; it returns the bitmap to deliver in place of
 * its argument.
 */
package imageapi;

import android.graphics.Bitmap;

/**
 * Changes a loaded bitmap before the callback gets it.
 */
public interface BitmapProcessor {

    Bitmap process(Bitmap bitmap);
}
