/*
 * Keeps one lazily created single-thread scheduled executor; the synchronized getter makes
 * concurrent first calls share the same instance.
 */
package executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared executors. The scheduled one runs render timeouts on one daemon thread.
 */
public class ThreadPools {
    public static ScheduledExecutorService scheduledExecutor;

    public static synchronized ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "render-timer");
                // Daemon, so a pending timer never keeps the process from exiting.
                thread.setDaemon(true);
                return thread;
            });
        }
        return scheduledExecutor;
    }
}
