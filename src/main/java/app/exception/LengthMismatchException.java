/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package app.exception;

/**
 * The server's length of a resource differs from the one recorded for its cache file.
 */
public class LengthMismatchException extends Exception {
    public LengthMismatchException(String message) {
        super(message);
    }
}
