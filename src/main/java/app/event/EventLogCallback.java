package app.event;

/**
 * A request waiting in DebugMode.pendingRequests.
 */
public interface EventLogCallback {
}
