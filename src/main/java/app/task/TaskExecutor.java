/*
 * Hands each task to one cached pool, which reuses idle threads and makes new ones when all are
 * busy.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs WorkerTasks on a shared background pool.
 */
public class TaskExecutor {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void submit(WorkerTask task) {
        executor.execute(task);
    }
}
