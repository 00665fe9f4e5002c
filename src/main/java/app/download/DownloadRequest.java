/*
 * Wraps each URL in a UrlCandidate, keeping the list's order, and hands them out through a cursor
 * that only moves forward.
 */
package app.download;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidate URLs of one download, handed out once each in order.
 */
public class DownloadRequest {
    public final List<UrlCandidate> candidates = new ArrayList<>();
    /**
     * Position of the next candidate. ResumableDownloadTask keeps the same request across runs, so
     * spent candidates are not tried again.
     */
    public int index;

    public DownloadRequest(List<String> urls) {
        for (String url : urls) {
            candidates.add(new UrlCandidate(url));
        }
    }

    public boolean hasNext() {
        return index < candidates.size();
    }

    /**
     * Call only after hasNext: with two URLs it returns index 0, then 1, and hasNext turns false.
     */
    public UrlCandidate next() {
        return candidates.get(index++);
    }

    /**
     * One URL and how its last attempt ended.
     */
    public static final class UrlCandidate {
        public final String url;
        public volatile boolean failed;
        public volatile boolean timedOut;

        public UrlCandidate(String url) {
            this.url = url;
        }

        public void markFailed() {
            failed = true;
        }

        public void markTimeout() {
            timedOut = true;
        }

        @Override
        public String toString() {
            return url;
        }
    }
}
