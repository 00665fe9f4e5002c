/*
 * Holds the single eagerly created IoHandlerProvider that getInstance hands out.
 */
package app.executor;

public class IoHandlerHolder {
    public static final IoHandlerProvider instance = new IoHandlerProvider(null);

    public static IoHandlerProvider getInstance() {
        return instance;
    }
}
