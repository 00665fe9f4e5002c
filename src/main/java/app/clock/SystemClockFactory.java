/*
 * Dagger factory supplying a WallClock through ClockModule.provideSystemClock; create hands out
 * one shared factory, and each get call returns a fresh clock.
 */
package app.clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemClockFactory implements Factory<Clock> {
    /**
     * Holding INSTANCE in a nested class defers building it until create first runs.
     */
    public static final class InstanceHolder {
        public static final SystemClockFactory INSTANCE = new SystemClockFactory();

        public static SystemClockFactory getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public Clock get() {
        return provideSystemClock();
    }

    public static SystemClockFactory create() {
        return InstanceHolder.getInstance();
    }

    /**
     * A null from the module is turned into a NullPointerException carrying the message below.
     */
    public static Clock provideSystemClock() {
        return
                Preconditions.checkNotNull(
                        ClockModule.provideSystemClock(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
