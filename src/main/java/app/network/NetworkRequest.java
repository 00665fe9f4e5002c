package app.network;

import java.util.Map;

/**
 * Headers may be null.
 */
public class NetworkRequest {
    public String url;
    public Map<String, String> headers;
}
