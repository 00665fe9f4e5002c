/*
 * Receives error codes, with or without a message.
 */
package app.context;

public interface ErrorListener {
    void reportError(int errorCode);
    void reportErrorMessage(int errorCode, String errorMessage);
}
