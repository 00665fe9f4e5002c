/*
 * Subclasses supply the status, reason, body stream and protocol. This base keeps the public
 * header list and request, and does the case-insensitive name lookups over them.
 */
package app.network;

import app.download.RequestConfig.Header;

import java.io.InputStream;
import java.util.List;

/**
 * One HTTP response as the media cache reads it: status, headers, body stream and the request it
 * answers.
 */
public abstract class HttpResponse {
    public List<Header> headers;
    public NetworkRequest request;

    public abstract int getStatusCode();

    public abstract String getReasonPhrase();

    /**
     * With a "Content-Length: 100" header, getHeader("content-length", "0") gives "100"; without
     * that header it gives "0".
     */
    public String getHeader(String name, String defaultValue) {
        Header header = findHeader(name);
        return header != null ? header.value : defaultValue;
    }

    public abstract InputStream getContent();

    /**
     * Returns the list itself rather than a copy, so changes to it change this response; it may be
     * null.
     */
    public List<Header> getHeaders() {
        return headers;
    }

    public abstract boolean isSuccessful();

    public abstract String getProtocol();

    public NetworkRequest getRequest() {
        return request;
    }

    /**
     * The first header of that name, compared without case as HTTP asks; null when absent.
     */
    public Header findHeader(String name) {
        if (headers != null) {
            for (Header header : headers) {
                if (header != null && header.name != null && header.name.equalsIgnoreCase(name)) {
                    return header;
                }
            }
        }
        return null;
    }

    /**
     * Only the listed codes have fixed phrases; any other code, such as 201 or 502, gets an empty
     * phrase.
     */
    public static String reasonPhraseFor(int code) {
        switch (code) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 301: return "Moved Permanently";
            case 302: return "Found";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 416: return "Range Not Satisfiable";
            case 500: return "Internal Server Error";
            case 503: return "Service Unavailable";
            default: return "";
        }
    }
}
