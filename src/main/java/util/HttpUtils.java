/*
 * Builds GET connections on HttpURLConnection with the manager's timeouts and the caller's
 * headers, and disconnects them. Opening does not connect; that happens on the caller's first
 * connect or read.
 */
package util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import downloader.DownloadConfig;

/** Plain HttpURLConnection GETs for the download task's streaming path. */
public final class HttpUtils {
    private HttpUtils() {
    }

    /** Opens a GET with the given headers. Certificates are checked as the platform checks them. */
    public static HttpURLConnection openConnection(String url, Map<String, String> headers, boolean ignoreCert)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        DownloadConfig config = FileUtils.getConfig();
        // Without a config the connection keeps its default timeouts.
        if (config != null) {
            conn.setConnectTimeout(config.connectTimeout);
            conn.setReadTimeout(config.readTimeout);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // setRequestProperty replaces any earlier value for the same name, so each header
                // name is sent once.
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    public static void disconnect(HttpURLConnection conn) {
        if (conn != null) conn.disconnect();
    }
}
