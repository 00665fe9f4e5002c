/*
 * Static helpers for the HTTP side of downloading and serving media. Lengths and headers are read
 * from an HttpResponse, validateResponse and getContentLength decide whether a response is usable,
 * and resolveResponse turns it into a CacheInfo stored in a DownloadDatabase. buildResponseHeaders
 * later writes a raw HTTP/1.1 header block from that CacheInfo, while buildRawResponseHeader
 * writes one from a live response. The rest covers range strings, main-thread dispatch, quiet
 * closing and a CPU count. The main-thread Handler is the only shared state.
 */
package app.util2;

import app.download.GlobalConfig;
import app.download.RequestConfig.Header;
import app.network.HttpResponse;
import app.network.NetworkRequest;

import app.cache.CacheInfo;
import app.cache.DownloadDatabase;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import app.task.TaskExecutor;
import app.task.WorkerTask;

import org.json.JSONObject;

public final class HttpUtils {

    /**
     * Built when the class loads and bound to the main looper, so posted work always runs on the
     * main thread.
     */
    public static final Handler mainHandler
            = new Handler(Looper.getMainLooper());
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static int getContentLength(HttpResponse response) {
        if (response == null) {
            return -1;
        }
        if (response.getStatusCode() == 200) {
            String length = response.getHeader("Content-Length", null);
            return parseIntOrDefault(length, -1);
        } else if (response.getStatusCode() == 206) {
            String range = response.getHeader("Content-Range", null);
            if (!TextUtils.isEmpty(range)) {
                int start = range.lastIndexOf("/");
                // Rejects a header with no slash or one ending in a slash, since there would be no
                // total to parse.
                if (start < 0 || start >= range.length() - 1) {
                    return -1;
                }
                return parseIntOrDefault(range.substring(start + 1), -1);
            }
        }
        return -1;
    }

    /**
     * Null, empty or non-numeric input such as "12a" yields defaultValue instead of throwing.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    /**
     * Returns the stored entry for this url and offset when one exists, without reading the
     * response. Otherwise the response must be non-null. It is recorded only when it has a
     * positive total length and a Content-Type. The request URL, request headers and response
     * headers go into a JSON extra string, and the new entry is saved before being returned.
     */
    public static CacheInfo resolveResponse(HttpResponse response, DownloadDatabase cacheDb, String url, int offset) {
        CacheInfo cacheInfo = cacheDb.getCacheInfo(url, offset);
        if (cacheInfo != null) {
            return cacheInfo;
        }
        int totalLength = getContentLength(response);
        String contentType = response.getHeader("Content-Type", null);

        // Nothing is saved in this case, so a later call with the same url and offset will examine
        // a response again.
        if (totalLength <= 0 || TextUtils.isEmpty(contentType)) {
            return null;
        }

        NetworkRequest request = response.getRequest();
        String requestUrl = "";
        String requestHeaders = "";
        if (request != null) {
            requestUrl = request.url;
            requestHeaders = headersToString(request.headers);
        }
        String responseHeader = headerListToString(response.getHeaders());
        String extra = "";
        try {
            JSONObject json = new JSONObject();
            json.put("requestUrl", requestUrl);
            json.put("requestHeaders", requestHeaders);
            json.put("responseHeaders", responseHeader);
            extra = json.toString();
        } catch (Throwable ignored) {
        }
        cacheInfo = new CacheInfo(url, contentType, totalLength, offset, extra);
        cacheDb.saveCacheInfo(cacheInfo);
        return cacheInfo;
    }

    /**
     * Writes each entry as a "Name: value" line ending in CRLF; a null or empty map gives an empty
     * string.
     */
    public static String headersToString(Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            sb.append(header.getKey());
            sb.append(": ");
            sb.append(header.getValue());
            sb.append("\r\n");
        }
        return sb.toString();
    }

    /**
     * Same line format as headersToString, but null entries in the list are skipped.
     */
    public static String headerListToString(List<Header> headers) {
        if (headers == null || headers.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = headers.size(); i < size; i++) {
            Header header = headers.get(i);
            if (header == null) {
                continue;
            }
            sb.append(header.name);
            sb.append(": ");
            sb.append(header.value);
            sb.append("\r\n");
        }
        return sb.toString();
    }

    /**
     * Rebuilds a header block from stored CacheInfo alone. An offset of zero or less produces a
     * full 200. A positive offset produces a 206 running from offset to the last byte: with length
     * 1000 and offset 400 it writes "Content-Range: bytes 400-999/1000" and "Content-Length: 600".
     */
    public static String buildResponseHeaders(CacheInfo cacheInfo, int offset) {
        StringBuilder responseHeaderBuilder = new StringBuilder();
        if (offset <= 0) {
            responseHeaderBuilder.append("HTTP/1.1 200 OK");
            responseHeaderBuilder.append("\r\n");
        } else {
            responseHeaderBuilder.append("HTTP/1.1 206 Partial Content");
            responseHeaderBuilder.append("\r\n");
        }
        responseHeaderBuilder.append("Accept-Ranges: bytes");
        responseHeaderBuilder.append("\r\n");
        responseHeaderBuilder.append("Content-Type: ");
        responseHeaderBuilder.append(cacheInfo.contentType);
        responseHeaderBuilder.append("\r\n");
        if (offset <= 0) {
            responseHeaderBuilder.append("Content-Length: ");
            responseHeaderBuilder.append(cacheInfo.length);
            responseHeaderBuilder.append("\r\n");
        } else {
            responseHeaderBuilder.append("Content-Range: bytes ");
            responseHeaderBuilder.append(offset);
            responseHeaderBuilder.append("-");
            responseHeaderBuilder.append(cacheInfo.length - 1);
            responseHeaderBuilder.append("/");
            responseHeaderBuilder.append(cacheInfo.length);
            responseHeaderBuilder.append("\r\n");
            responseHeaderBuilder.append("Content-Length: ");
            responseHeaderBuilder.append(cacheInfo.length - offset);
            responseHeaderBuilder.append("\r\n");
        }
        responseHeaderBuilder.append("Connection: close");
        responseHeaderBuilder.append("\r\n");
        // The empty line ends the header block, so any body bytes written next are read as
        // content.
        responseHeaderBuilder.append("\r\n");
        String responseHeader = responseHeaderBuilder.toString();
        if (GlobalConfig.debug) {
        }
        return responseHeader;
    }

    // Removes the hop-by-hop headers from the given list in place.
    public static List<Header> filterHopByHopHeaders(List<Header> headers) {
        // Null or empty input gives null, not an empty list. Otherwise the caller's list itself is
        // returned after removal.
        if (headers == null || headers.size() == 0) {
            return null;
        }
        if (GlobalConfig.debug) {
            for (int i = 0, size = headers.size(); i < size; i++) {
                Header header = headers.get(i);
                if (header != null) {
                }
            }
        }
        // Matches are gathered first and removed afterwards, so the list is not changed while
        // being iterated. Name matching is case-sensitive, so "host" stays in the list.
        List<Header> filterHeaders = new ArrayList<>();
        for (Header header : headers) {
            if ("Host".equals(header.name) || "Keep-Alive".equals(header.name)
                    || "Connection".equals(header.name) || "Proxy-Connection".equals(header.name)) {
                filterHeaders.add(header);
            }
        }
        headers.removeAll(filterHeaders);
        if (GlobalConfig.debug) {
            for (int i = 0, size = headers.size(); i < size; i++) {
                Header header = headers.get(i);
                if (header != null) {
                }
            }
        }
        return headers;
    }

    /**
     * Builds the part after "bytes=". (0, 99) gives "0-99", (500, 0) gives "500-", and (-1, 200)
     * gives the suffix form "-200". (0, 0) or (-1, 0) gives null. End is not checked against
     * start.
     */
    public static String buildRangeString(int start, int end) {
        String result = null;
        if (start >= 0 && end > 0) {
            result = start + "-" + end;
        } else if (start > 0) {
            result = start + "-";
        } else if (start < 0 && end > 0) {
            result = "-" + end;
        }
        return result;
    }

    /**
     * Prefixes the range with "bytes=", for example "bytes=0-99"; when no range can be built the
     * result is null.
     */
    public static String buildRangeHeaderValue(int start, int end) {
        String range = buildRangeString(start, end);
        return range == null ? null : "bytes=" + range;
    }

    /**
     * Turns a successful live response into a raw header block, for example "HTTP/1.1 206 " plus
     * the reason phrase, followed by its own headers. An unsuccessful or null response gives null.
     * A Content-Range is added when the response has none.
     */
    public static String buildRawResponseHeader(HttpResponse response, int start) {
        if (response == null || !response.isSuccessful()) {
            return null;
        }

        StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append(response.getProtocol().toUpperCase());
        headerBuilder.append(' ');
        headerBuilder.append(response.getStatusCode());
        headerBuilder.append(' ');
        headerBuilder.append(response.getReasonPhrase());
        headerBuilder.append("\r\n");
        if (GlobalConfig.debug) {
        }

        boolean contentRangeMissing = true;
        // This strips hop-by-hop headers from the list the response returns. For StackResponse
        // that list is its own field, so the removal stays on the response.
        List<Header> headers = HttpUtils.filterHopByHopHeaders(response.getHeaders());
        if (headers != null) {
            for (int i = 0, size = headers.size(); i < size; i++) {
                Header header = headers.get(i);
                if (header == null) {
                    continue;
                }
                String name = header.name;
                String value = header.value;
                headerBuilder.append(name);
                headerBuilder.append(": ");
                headerBuilder.append(value);
                headerBuilder.append("\r\n");
                // The && binds tighter than ||, so any Content-Range header, or Accept-Ranges
                // whose value is bytes, counts as range information.
                if ("Content-Range".equalsIgnoreCase(name) || "Accept-Ranges".equalsIgnoreCase(name)
                        && "bytes".equalsIgnoreCase(value)) {
                    contentRangeMissing = false;
                }
            }
        }
        // Example: a 200 with Content-Length 1000 and start 300 gets "Content-Range: bytes
        // 300-999/1000"; a negative start is written as 0. When the total is unknown, nothing is
        // added.
        if (contentRangeMissing) {
            int total = getContentLength(response);
            if (total > 0) {
                headerBuilder.append("Content-Range: bytes ");
                headerBuilder.append(Math.max(start, 0));
                headerBuilder.append("-");
                headerBuilder.append(total - 1);
                headerBuilder.append("/");
                headerBuilder.append(total);
                headerBuilder.append("\r\n");
            }
        }
        // Connection headers were filtered above, so this is the only one sent.
        headerBuilder.append("Connection: close");
        headerBuilder.append("\r\n");
        headerBuilder.append("\r\n");
        String responseHeader = headerBuilder.toString();
        if (GlobalConfig.debug) {
        }
        return responseHeader;
    }

    /**
     * Any video subtype passes. The two octet-stream types must match exactly, so a value with
     * parameters such as "application/octet-stream; x=y" fails.
     */
    public static boolean isStreamableType(String contentType) {
        return contentType != null && (contentType.startsWith("video/") || "application/octet-stream".equals(contentType) ||
                "binary/octet-stream".equals(contentType));
    }

    /**
     * Returns null when the response is usable, otherwise a short reason string. Checks run in
     * order and the first failure wins: presence, 2xx status, streamable Content-Type, positive
     * total length, then the optional Accept-Ranges and body checks.
     */
    public static String validateResponse(HttpResponse response,
                                          boolean strictAcceptRanges,
                                          boolean strictBody) {

        if (response == null) {
            if (GlobalConfig.debug) {
            }
            return "response null";
        }

        if (!response.isSuccessful()) {
            if (GlobalConfig.debug) {
            }
            return "response code: " + response.getStatusCode();
        }

        String contentType = response.getHeader("Content-Type", null);
        if (!isStreamableType(contentType)) {
            if (GlobalConfig.debug) {
            }
            return "Content-Type: " + contentType;
        }

        int totalLength = getContentLength(response);
        if (totalLength <= 0) {
            if (GlobalConfig.debug) {
            }
            return "Content-Length: " + totalLength;
        }

        if (strictAcceptRanges) {
            String acceptRange = response.getHeader("Accept-Ranges", null);
            //Accept-Ranges: bytes
            if (acceptRange == null || !acceptRange.contains("bytes")) {
                if (GlobalConfig.debug) {
                }
                return "Accept-Ranges: " + acceptRange;
            }
        }

        if (strictBody && response.getContent() == null) {
            if (GlobalConfig.debug) {
            }
            return "response body null";
        }
        return null;
    }

    /**
     * Null or empty input gives null. An exception thrown while iterating is printed and also
     * gives null, rather than a partial list.
     */
    public static List<Header> mapToHeaderList(Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        try {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            List<Header> headerList = new ArrayList<>();
            for (Map.Entry<String, String> entry : entrySet) {
                headerList.add(new Header(entry.getKey(), entry.getValue()));
            }
            return headerList;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> filterHttpUrls(String... urls) {
        if (urls == null || urls.length == 0) {
            return null;
        }
        List<String> httpUrls = new ArrayList<>(urls.length);
        for (String url : urls) {
            if (isHttpUrl(url)) {
                httpUrls.add(url);
            }
        }
        return httpUrls.isEmpty() ? null : httpUrls;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Compares the calling thread with the main looper's thread.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * On the main thread the command runs before this returns. Elsewhere it is only queued on
     * mainHandler, so the caller cannot assume it has finished.
     */
    public static void runOnMainThread(Runnable command) {
        if (command == null) {
            return;
        }
        if (isMainThread()) {
            command.run();
        } else {
            mainHandler.post(command);
        }
    }

    // On the main thread the task is handed to the executor; elsewhere it runs inline.
    public static void postOrRun(WorkerTask command) {
        if (command == null) {
            return;
        }

        // On a worker thread the inline run below blocks the caller until the task completes.
        if (isMainThread()) {
            TaskExecutor.submit(command);
            if (GlobalConfig.debug) {
            }
        } else {
            command.run();
            if (GlobalConfig.debug) {
            }
        }
    }

    /**
     * Every Throwable from close is swallowed, so this never throws.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Syncs the file descriptor so written bytes reach storage before the file is closed. If sync
     * or close throws, closeQuietly tries the close again and all errors are discarded.
     */
    public static void syncAndClose(RandomAccessFile accessFile) {
        if (accessFile == null) {
            return;
        }
        try {
            accessFile.getFD().sync();
            accessFile.close();
        } catch (Throwable ignored) {
            closeQuietly(accessFile);
        }
    }

    public static void closeServerSocket(ServerSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (Throwable ignored) {
        }
    }

    public static void closeSocket(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Always at least 1. On API 17 and later it uses the runtime processor count. Before that it
     * counts entries under /sys/devices/system/cpu named cpu plus digits, so cpu0 and cpu1 count
     * but cpufreq does not. Any failure falls back to 1.
     */
    public static int getCpuCount() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Math.max(Runtime.getRuntime().availableProcessors(), 1);
        }
        try {
            File CPU_DIR = new File("/sys/devices/system/cpu/");
            if (CPU_DIR.exists()) {
                File[] cpu_files = CPU_DIR.listFiles(new FilenameFilter() {
                    public Pattern CPU_PATTERN = Pattern.compile("^cpu[0-9]+$");

                    @Override
                    public boolean accept(File dir, String name) {
                        return CPU_PATTERN.matcher(name).matches();
                    }
                });
                if (cpu_files != null) {
                    return Math.max(cpu_files.length, 1);
                }
            }
        } catch (Throwable ignored) {
        }
        return 1;
    }
}
