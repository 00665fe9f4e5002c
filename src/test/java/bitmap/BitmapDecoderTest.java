/*
 * Checks that calculateInSampleSize picks a power-of-two sample size from the ratio of source to
 * requested size, and raises it when the two extra limits are set.
 */
package bitmap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapDecoderTest {
    @Test
    public void sampleSizeIsLargestPowerOfTwoWithinScaleAndLimits() {
        // Both ratios, 4000/1000 and 3000/750, are 4, already a power of two, so the size is 4.
        assertEquals(4, BitmapDecoder.calculateInSampleSize(4000, 3000, 1000, 750, 0, 0));
        // a scale of 3.9 rounds down to 2; below 2 nothing is sampled
        assertEquals(2, BitmapDecoder.calculateInSampleSize(3900, 3900, 1000, 1000, 0, 0));
        assertEquals(1, BitmapDecoder.calculateInSampleSize(1900, 1900, 1000, 1000, 0, 0));
        // with both limits set, the scale rises until the image fits them (2.08 here)
        assertEquals(2, BitmapDecoder.calculateInSampleSize(4000, 3000, 4000, 3000, 1920, 1080));
    }
}
