package app.executor;

/**
 * Marks what TaskQueue holds: IO handlers that can be taken again.
 */
public interface TaskMessage {
}
