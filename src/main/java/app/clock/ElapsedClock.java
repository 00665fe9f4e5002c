/*
 * Clock reading milliseconds since boot through SystemClock.elapsedRealtime, deep sleep included.
 */
package app.clock;

import android.os.SystemClock;

public class ElapsedClock implements Clock {

    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
