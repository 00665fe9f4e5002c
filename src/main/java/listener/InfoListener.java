package listener;

/**
 * A listener the host registers with DebugMode.addListener.
 */
public interface InfoListener {
}
