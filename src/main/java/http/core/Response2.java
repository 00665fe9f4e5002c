package http.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * RealCall builds these around an open HttpURLConnection, so callers should close them when done.
 */
public abstract class Response2 implements Closeable {

    public abstract boolean isSuccessful();
    public abstract int getCode();
    public abstract String getMessage()  throws IOException;
    public abstract Protocol getProtocol();

    public abstract Headers2 getHeaders();

    public abstract String header(String name,String defaultString);
    public abstract long getSentRequestAtMillis();

    public abstract long getReceivedResponseAtMillis();

    public abstract ResponseBody2 getBody();

    @Override
    public abstract void close();
}
