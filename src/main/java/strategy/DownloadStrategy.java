/*
 * Offers one choice only, DEFAULT.
 */
package strategy;

/** How the download manager fetches a task. */
public enum DownloadStrategy {
    DEFAULT
}
