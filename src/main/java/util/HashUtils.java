/*
 * Hashing helpers: md5 digests a string's UTF-8 bytes and renders the result as lowercase hex
 * through toHex.
 */
package util;

import java.security.MessageDigest;
import java.util.Objects;

public class HashUtils {

    public static String md5(String string) {

        // Null or empty input returns null, as does any exception during hashing, so callers must
        // handle a null result.
        if (string == null || string.length() == 0) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));
            return toHex(digest.digest());
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    public static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHex(byte[] bytes) {
        Objects.requireNonNull(bytes, "bytes is null");
        return toHex(bytes, 0, bytes.length);
    }

    public static String toHex(byte[] bytes, int offset, int length) {
        Objects.requireNonNull(bytes, "bytes is null");

        int end = offset + length;
        if (offset < 0 || end > bytes.length) {
            throw new IndexOutOfBoundsException();
        }

        char[] str = new char[length * 2];
        int k = 0;
        for (int i = offset; i < end; i++) {
            byte b = bytes[i];
            // Masking after the shift removes sign extension. Byte 0xAB is -85, which shifts to
            // -6, and -6 & 0xF is 10, giving 'a'. Then -85 & 0xF gives 'b'.
            str[k++] = HEX_DIGITS[b >> 4 & 0xF];
            str[k++] = HEX_DIGITS[b & 0xF];
        }
        return new String(str, 0, str.length);
    }
}
