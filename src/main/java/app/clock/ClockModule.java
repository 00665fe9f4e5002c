/*
 * Static provider methods; each call returns a new WallClock or ElapsedClock instance.
 */
package app.clock;

public abstract class ClockModule {

    public static Clock provideSystemClock() {
        return new WallClock();
    }

    public static Clock provideElapsedClock() {
        return new ElapsedClock();
    }
}
