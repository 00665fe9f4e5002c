/*
 * Checks that md5 gives lower-case hex of the digest, using "abc" and its standard digest. It also
 * checks that toHex masks each byte so 0xff reads "ff" and 0x00 reads "00", and that empty input
 * gives null.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HashUtilsTest {
    @Test
    public void md5IsLowerCaseHexOfUtf8Digest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"));
        // bytes above 0x7f must not sign-extend into the hex digits
        assertEquals("ff00ab", HashUtils.toHex(new byte[] {(byte) 0xff, 0, (byte) 0xab}));
        assertNull(HashUtils.md5(""));
    }
}
