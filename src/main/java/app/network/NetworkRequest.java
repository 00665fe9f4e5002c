package app.network;

import java.util.Map;

/**
 * The name field is used as the request URL; headers may be null.
 */
public class NetworkRequest {
    public String name;
    public Map<String, String> headers;
}
