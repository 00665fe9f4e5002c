package app.network;

import app.download.RequestConfig;

import java.io.InputStream;
import java.util.List;

/**
 * A reply from a NetworkStack: status, headers as a list, body stream and the request it answers.
 */
public abstract class HttpResponse {
    public List<RequestConfig.Header> headers;
    public NetworkRequest request;

    public abstract int getStatusCode();

    public abstract String getReasonPhrase();

    public abstract String getHeader(String name, String defaultValue);

    public abstract InputStream getContent();

    public abstract List<RequestConfig.Header> getHeaders();

    public abstract boolean isSuccessful();

    public abstract String getProtocol();

    public NetworkRequest getRequest() {
        return request;
    }

    /**
     * The first header with this name, ignoring case as HTTP does; null if there is none.
     */
    public RequestConfig.Header findHeader(String name) {
        if (headers != null) {
            for (RequestConfig.Header header : headers) {
                if (header.name != null && header.name.equalsIgnoreCase(name)) {
                    return header;
                }
            }
        }
        return null;
    }

    /**
     * The standard reason phrase of a status code, "" for codes not listed.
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
