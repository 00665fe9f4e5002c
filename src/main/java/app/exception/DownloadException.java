package app.exception;

/**
 * A download was cancelled.
 */
public class DownloadException extends Exception {
}
