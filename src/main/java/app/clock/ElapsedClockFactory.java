/*
 * Dagger factory that yields a Clock from ClockModule.provideElapsedClock; the factory is one
 * shared instance, while every get call builds a new ElapsedClock.
 */
package app.clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ElapsedClockFactory implements Factory<Clock> {
    /**
     * The nested holder creates INSTANCE on first use of create, through ordinary class
     * initialisation.
     */
    public static final class InstanceHolder {
        public static final ElapsedClockFactory INSTANCE = new ElapsedClockFactory();

        public static ElapsedClockFactory getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public Clock get() {
        return provideElapsedClock();
    }

    public static ElapsedClockFactory create() {
        return InstanceHolder.getInstance();
    }

    /**
     * checkNotNull throws NullPointerException with this message if the module ever returns null.
     */
    public static Clock provideElapsedClock() {
        return
                Preconditions.checkNotNull(
                        ClockModule.provideElapsedClock(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
