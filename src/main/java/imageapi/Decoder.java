/*
 * Decoders supplies the implementations; Decoders.DEFAULT treats a null config as
 * BitmapDecoder.DEFAULT_CONFIG.
 */
package imageapi;

import android.graphics.Bitmap;

/**
 * Turns fetched image bytes into a Bitmap sized for the request; null when they can't be decoded.
 */
public interface Decoder {

    Bitmap decode(byte[] data, RequestHandle request, Bitmap.Config config);
}
