/*
 * Quick checks on raw image bytes that need no full decode.
 */
package util;

import android.graphics.BitmapFactory;

/**
 * 图片工具类。
 *
 */
public class ImageUtils {
    /**
     * 判断字节流是否以GIF文件头开始。
     */
    public static boolean isGif(byte[] bytes) {
        return bytes != null && bytes.length >= 3 && bytes[0] == 'G' && bytes[1]
                == 'I' && bytes[2] == 'F';
    }

    /**
     * 判断字节流是否为可以解码的Bitmap。
     *
     * @param result 字节数组。
     * @return 返回true表示可以进行{@link BitmapFactory}解码。
     */
    public static boolean isDecodableImage(byte[] result) {
        if (result == null) {
            return false;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(result, 0, result.length, decodeOptions);
        // A bounds-only decode leaves outWidth at -1 when the bytes cannot be parsed, so a
        // positive width means the format was recognised.
        if (decodeOptions.outWidth > 0) {
            return true;
        }
        return false;
    }
}
