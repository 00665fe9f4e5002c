/*
 * Wraps java.net.URL. parse answers null instead of throwing. The Builder joins scheme, host,
 * optional port, path and query into one string and runs it through parse, so a bad part makes
 * build return null rather than fail.
 */
package http.core;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A request URL. Builder parts are taken as already encoded: the path without its leading '/',
 * query names and values as given.
 */
public final class HttpUrl {

    private final URL url;

    HttpUrl(URL url) {
        this.url = url;
    }

    /**
     * Returns null when the text is not a URL.
     */
    public static HttpUrl parse(String url) {
        try {
            return new HttpUrl(new URL(url));
        } catch (MalformedURLException | NullPointerException e) {
            return null;
        }
    }

    public URL url() {
        return url;
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class Builder {
        private String scheme;
        private String host;
        private int port = -1;
        private String encodedPath = "";
        private final StringBuilder query = new StringBuilder();

        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * -1 keeps the scheme's default port.
         */
        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setEncodedPath(String encodedPath) {
            this.encodedPath = encodedPath;
            return this;
        }

        public Builder addQueryParameter(String encodedName, String encodedValue) {
            // The first parameter gets '?' and later ones '&': adding a=1 then b=2 appends
            // ?a=1&b=2.
            query.append(query.length() == 0 ? '?' : '&').append(encodedName).append('=').append(encodedValue);
            return this;
        }

        public HttpUrl build() {
            return parse(scheme + "://" + host + (port != -1 ? ":" + port : "") + "/" + encodedPath + query);
        }
    }
}
