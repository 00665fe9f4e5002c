/*
 * Checks the two Clock factories: the system clock reads wall time, and the elapsed clock follows
 * Robolectric's SystemClock.
 */
package app.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ClockFactoriesTest {

    @Test
    public void systemClockGivesWallTimeAndElapsedClockGivesTimeSinceBoot() {
        Clock wall = SystemClockFactory.create().get();
        Clock elapsed = ElapsedClockFactory.create().get();

        long before = System.currentTimeMillis();
        long now = wall.now();
        // Wall time keeps running, so it is only bounded by two readings taken around the call.
        assertTrue(now >= before && now <= System.currentTimeMillis());

        long start = elapsed.now();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Advancing Robolectric's clock by 5 seconds moves elapsed time by exactly 5000, so that
        // clock counts milliseconds.
        assertEquals(start + 5000, elapsed.now());
    }
}
