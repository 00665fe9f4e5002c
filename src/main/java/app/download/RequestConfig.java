/*
 * Only its presence matters here: getResourceType and the waiter wake-up in ResumableDownloadTask
 * test it for null.
 */
package app.download;

/**
 * Request settings of a download that a player waits on; a task without one is a plain preload.
 */
public class RequestConfig {

    /**
     * One HTTP header.
     */
    public static final class Header {
        public final String name;
        public final String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
