/*
 * Immutable record that DownloadDatabase stores and returns, keyed by url together with flag;
 * length is what ResumableDownloadTask compares the cached file size and a new response length
 * against.
 */
package app.cache;

/**
 * What is recorded about one cached resource: its key, content type, total length, the resource
 * type it was fetched as, and a description of the request and response.
 */
public class CacheInfo {
    public final String url;
    public final String contentType;
    public final int length;
    public final int flag;
    public final String description;

    public CacheInfo(String url, String contentType, int length, int flag, String description) {
        this.url = url;
        this.contentType = contentType;
        this.length = length;
        this.flag = flag;
        this.description = description;
    }
}
