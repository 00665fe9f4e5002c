/*
 * Checks that isGif is true for bytes starting GIF89a and false for PNG header bytes, for a
 * two-byte array too short to hold the signature, and for null.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImageUtilsTest {
    @Test
    public void isGifChecksTheHeader() {
        assertTrue(ImageUtils.isGif("GIF89a".getBytes()));
        assertFalse(ImageUtils.isGif(new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
        assertFalse(ImageUtils.isGif("GI".getBytes()));
        assertFalse(ImageUtils.isGif(null));
    }
}
