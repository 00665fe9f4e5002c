package app.task;

/**
 * A unit of background work for TaskExecutor.
 */
public abstract class WorkerTask implements Runnable {
}
