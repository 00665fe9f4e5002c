/*
 * Maps file suffixes to content-type strings in a table filled once when the class loads. A
 * LinkedHashMap keeps insertion order, so anyone iterating it sees the suffixes in the order they
 * are listed here.
 */
package util;

import java.util.LinkedHashMap;
import java.util.Map;

/** File suffixes of the download task and the content types they stand for; the first match wins. */
public final class MimeTypes {
    public static final Map<String, String> mimeMap = new LinkedHashMap<>();

    static {
        mimeMap.put(".mp4", "video/mp4");
        mimeMap.put(".webm", "video/webm");
        // This entry and the next hold two space-separated types in one value rather than a single
        // type.
        mimeMap.put(".mp3", "audio/mpeg audio/mp3");
        mimeMap.put(".m4a", "audio/mp4 audio/x-m4a");
        mimeMap.put(".jpg", "image/jpeg");
        mimeMap.put(".png", "image/png");
        mimeMap.put(".webp", "image/webp");
        mimeMap.put(".gif", "image/gif");
    }

    private MimeTypes() {
    }
}
