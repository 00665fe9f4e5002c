/*
 * Adds n to a shared AtomicLong in one atomic step, so concurrent calls lose no update; a negative
 * n subtracts.
 */
package app.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Adds to a statistics counter.
 */
public class CounterUtil {
    public static void increment(AtomicLong counter, int n) {
        counter.addAndGet(n);
    }
}
