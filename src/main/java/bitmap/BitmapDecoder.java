/*
 * Decodes image bytes into a Bitmap sized for a requested width, height and ScaleType. The
 * constructor clamps the request so neither side exceeds 3840, keeping the aspect ratio. decode()
 * reads the image bounds, and resolveTargetSize works out the target width and height.
 * calculateInSampleSize then picks a power-of-two subsampling factor, and a final scale brings the
 * result to the exact target. Bitmaps still larger than 100 MiB are halved in each dimension.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.ImageView;

/**
 * 一个图片解码操作。
 *
 */
public class BitmapDecoder {

    /**
     * 默认的ImageView的ScaleType。
     */
    public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_INSIDE;
    /**
     * 默认的Bitmap的配置。
     */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_4444;

    /**
     * 最大宽高值，避免内存峰值过大。
     */
    private static final int MAX_DIMENSION = 3840;

    /**
     * 请求的宽度。
     */
    public int requestedWidth;
    /**
     * 请求的高度。
     */
    public int requestedHeight;
    /**
     * 请求的ScaleType。
     */
    public final ImageView.ScaleType scaleType;
    /**
     * 请求的解码配置。
     */
    public final Bitmap.Config decodeConfig;
    /**
     * 解码Bitmap时允许的最大的宽度。
     */
    public final int maxWidth;
    /**
     * 解码Bitmap时允许的最大的高度。
     */
    public final int maxHeight;

    /**
     * 功能描述：构造函数。
     *
     * @param requestedWidth 请求的宽度。
     * @param requestedHeight 请求的高度。
     * @param scaleType 请求的ScaleType。
     * @param decodeConfig 请求的解码配置。
     * @param maxWidth 解码Bitmap时允许的最大的宽度。
     * @param maxHeight 解码Bitmap时允许的最大的高度。
     */
    public BitmapDecoder(int requestedWidth, int requestedHeight, ImageView.ScaleType scaleType,
            Bitmap.Config decodeConfig, int maxWidth, int maxHeight) {
        // The final fields are assigned before clamping, and clampToMaxSize may then overwrite
        // only requestedWidth and requestedHeight.
        this.decodeConfig = decodeConfig;
        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;
        this.scaleType = scaleType;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;

        clampToMaxSize(requestedWidth, requestedHeight);
    }

    /**
     * 解码规则计算压缩因子。
     *
     * @param width 原始宽度。
     * @param height 原始高度。
     * @param targetWidth 目标宽度。
     * @param targetHeight 目标高度。
     * @param maxWidth 最大宽度。
     * @param maxHeight 最大高度。
     * @return 创建result的Options中的inSampleSize。
     */
    public static int calculateInSampleSize(int width, int height, int targetWidth, int targetHeight,
            int maxWidth, int maxHeight) {
        // Takes the ratio of actual to target size on each axis and uses the smaller one, so
        // neither decoded side falls below its target. For example, 4000x3000 aimed at 1000x750
        // gives 4 and 4, so scale is 4.
        double widthScale = (double) width / targetWidth;
        double heightScale = (double) height / targetHeight;
        double scale = Math.min(widthScale, heightScale);

        // The longer side is compared with the longer limit and the shorter side with the shorter
        // limit, so orientation does not matter. The limits can only raise the scale. Example:
        // 4000x3000 aimed at 2000x1500 with limits of 1024x1024 gives max(2, min(3.9, 2.93)) =
        // 2.93.
        if (maxWidth > 0 && maxHeight > 0) {
            double longerSide = Math.max(width, height);
            double longerLimit = Math.max(maxWidth, maxHeight);
            double shorterSide = Math.min(width, height);
            double shorterLimit = Math.min(maxWidth, maxHeight);
            double longerScale = longerSide / longerLimit;
            double shorterScale = shorterSide / shorterLimit;
            scale = Math.max(scale, Math.min(longerScale, shorterScale));
        }

        // Largest power of two not above scale: 2.93 gives 2, 4 gives 4, and anything under 2
        // gives 1, which means no subsampling.
        float result = 1.0f;
        while (result * 2 <= scale) {
            result *= 2;
        }
        return (int) result;
    }

    /**
     * 计算解码Bitmap后的实际宽高度。
     *
     * @param requestedPrimary 请求的宽或高。
     * @param requestedSecondary 请求的高或宽。
     * @param actualPrimary 图片实际的宽或高。
     * @param actualSecondary 图片实际的高或宽。
     * @param scaleType 缩放类型。
     * @return 解码后的目标宽或高。
     */
    public static int resolveTargetSize(int requestedPrimary, int requestedSecondary,
            int actualPrimary, int actualSecondary, ImageView.ScaleType scaleType) {
        // Both requests zero keeps the actual size.
        if (requestedPrimary == 0 && requestedSecondary == 0) {
            return actualPrimary;
        }

        // FIT_XY stretches to the request, so each axis is taken on its own and the aspect ratio
        // is ignored.
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            if (requestedPrimary == 0) {
                return actualPrimary;
            }
            return requestedPrimary;
        }

        // Only the other side was requested, so this side is scaled by the same factor. For
        // example, a 400x200 image with a requested height of 100 gets a width of 200.
        if (requestedPrimary == 0) {
            return (int) (actualPrimary * ((double) requestedSecondary / actualSecondary));
        }

        if (requestedSecondary == 0) {
            return requestedPrimary;
        }

        // actualRatio is secondary over primary. For a 200x200 request on a 400x100 image it is
        // 0.25 when sizing the width and 4 when sizing the height.
        double actualRatio = (double) actualSecondary / actualPrimary;
        double size;
        // CENTER_CROP must cover the request, so a side grows when the other side would fall
        // short; the example gives 800x200. Every other type fits inside, so a side shrinks when
        // the other would overflow; the example gives 200x50.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            if (requestedPrimary * actualRatio < requestedSecondary) {
                size = requestedSecondary / actualRatio;
            } else {
                size = requestedPrimary;
            }
        } else {
            if (requestedPrimary * actualRatio > requestedSecondary) {
                size = requestedSecondary / actualRatio;
            } else {
                size = requestedPrimary;
            }
        }
        return (int) size;
    }

    /**
     * 解码图片内容，以便转化为{@link Bitmap}。
     *
     * @param imageBytes 图片的内容数据。
     * @return bitmap
     */
    public Bitmap decode(byte[] imageBytes) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        Bitmap bitmap = null;
        // With no requested size, the image is decoded at full size in decodeConfig and the bounds
        // pass is skipped.
        if (requestedWidth == 0 && requestedHeight == 0) {
            decodeOptions.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, decodeOptions);

        } else {
            // If we have to resize this image, first get the natural bounds.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = resolveTargetSize(requestedWidth, requestedHeight,
                    actualWidth, actualHeight, scaleType);
            int desiredHeight = resolveTargetSize(requestedHeight, requestedWidth,
                    actualHeight, actualWidth, scaleType);

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize =
                    calculateInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight,
                                          maxWidth, maxHeight);

            Bitmap tempBitmap =
                    BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null &&
                    (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                bitmap =
                        Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                // createScaledBitmap can return its source when no change is needed, so the
                // temporary bitmap is recycled only when a new one was made.
                if (bitmap != tempBitmap) {
                    tempBitmap.recycle();
                }
            } else {
                bitmap = tempBitmap;
            }
        }

        // Halve the size when the decoded bitmap is larger than the byte threshold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 &&
                bitmap != null && bitmap.getByteCount() > 100 * 1024 * 1024) {
            // The version check comes first because getByteCount needs HONEYCOMB_MR1. Halving both
            // sides cuts the byte count to about a quarter. A side of 1 pixel halves to 0, and the
            // check below skips that case.
            final int width = bitmap.getWidth() / 2;
            final int height = bitmap.getHeight() / 2;
            if (width > 0 && height > 0) {
                final Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                if (resizedBitmap != bitmap) {
                    bitmap.recycle();
                }
                bitmap = resizedBitmap;
            }
        }

        return bitmap;
    }

    /**
     * 计算可解码的Bitmap的宽高，控制在限制的最大宽高以内。
     *
     * @param actualWidth 请求的宽度。
     * @param actualHeight 请求的高度。
     */
    public final void clampToMaxSize(int actualWidth, int actualHeight) {
        // Clamping happens only when a side is above 3840. The longer oversized side becomes 3840
        // and the other is scaled with integer division, e.g. 5000x3000 becomes 3840x2304. Equal
        // sides take the else branch and become 3840x3840.
        if (actualWidth > MAX_DIMENSION && actualHeight > MAX_DIMENSION) {
            if (actualWidth > actualHeight) {
                requestedWidth = MAX_DIMENSION;
                requestedHeight = actualHeight * MAX_DIMENSION / actualWidth;
            } else {
                requestedWidth = actualWidth * MAX_DIMENSION / actualHeight;
                requestedHeight = MAX_DIMENSION;
            }
        } else if (actualWidth > MAX_DIMENSION) {
            requestedWidth = MAX_DIMENSION;
            requestedHeight = actualHeight * MAX_DIMENSION / actualWidth;
        } else if (actualHeight > MAX_DIMENSION) {
            requestedWidth = actualWidth * MAX_DIMENSION / actualHeight;
            requestedHeight = MAX_DIMENSION;
        }
    }
}
