/*
 * Supplies Decoder implementations. DEFAULT hands the bytes to BitmapDecoder, sized by the
 * request, and fromFile wraps DEFAULT with a file to fall back on. Neither throws: every failure
 * comes back as a null bitmap, which DecodeTask turns into an error.
 */
package imagedecoder;

import android.graphics.Bitmap;
import android.widget.ImageView;

import bitmap.BitmapDecoder;
import imageapi.Decoder;
import imageapi.RequestHandle;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;

/**
 * The decoders an image request can use.
 */
public class Decoders {

    /**
     * Decodes with {@link BitmapDecoder} at the request's width, height and scale type.
     */
    public static final Decoder DEFAULT = new Decoder() {
        @Override
        public Bitmap decode(byte[] data, RequestHandle request, Bitmap.Config config) {
            // A request with no scale type gets BitmapDecoder.DEFAULT_SCALE_TYPE, and a null
            // config gets DEFAULT_CONFIG.
            ImageView.ScaleType scaleType = request.getScaleType() == null
                    ? BitmapDecoder.DEFAULT_SCALE_TYPE : request.getScaleType();
            // A new BitmapDecoder is built on each call; DEFAULT has no fields, so it carries
            // nothing from one request to the next.
            return new BitmapDecoder(request.getWidth(), request.getHeight(), scaleType,
                    config == null ? BitmapDecoder.DEFAULT_CONFIG : config, 0, 0).decode(data);
        }
    };

    public static Decoder defaultDecoder() {
        return DEFAULT;
    }

    /**
     * Decodes the fetched bytes, and the file's bytes when those give no bitmap.
     */
    public static Decoder fromFile(final File file) {
        return new Decoder() {
            @Override
            public Bitmap decode(byte[] data, RequestHandle request, Bitmap.Config config) {
                Bitmap bitmap = DEFAULT.decode(data, request, config);
                // The file is read only when the fetched bytes fail and the path names a regular
                // file; when there is no such file, that null is returned.
                if (bitmap != null || !file.isFile()) {
                    return bitmap;
                }
                // try-with-resources closes the source, and a read error returns null, just as
                // undecodable bytes do.
                try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                    return DEFAULT.decode(source.readByteArray(), request, config);
                } catch (IOException e) {
                    return null;
                }
            }
        };
    }
}
