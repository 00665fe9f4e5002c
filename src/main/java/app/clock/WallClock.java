/*
 * Clock reading System.currentTimeMillis, which can jump when the system time is changed.
 */
package app.clock;

public class WallClock implements Clock {

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
