/*
 * Being an IOException, it passes through the same catch blocks as network failures.
 */
package app.exception;

import java.io.IOException;

/**
 * A response failed validation, so its URL candidate is not usable.
 */
public class ResponseCheckException extends IOException {
    public ResponseCheckException(String message) {
        super(message);
    }
}
