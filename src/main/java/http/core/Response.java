/*
 * Abstract view of an HTTP answer: its status, protocol, headers, timing and a body that is read
 * on demand. SystemResponse is the implementation here.
 */
package http.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * RealCall builds these around an open HttpURLConnection, so callers should close them when done.
 */
public abstract class Response implements Closeable {

    public abstract boolean isSuccessful();
    public abstract int getCode();
    public abstract String getMessage()  throws IOException;
    public abstract Protocol getProtocol();

    public abstract Headers getHeaders();

    public abstract String header(String name,String defaultString);
    /**
     * In SystemResponse both times are wall-clock milliseconds from System.currentTimeMillis.
     */
    public abstract long getSentRequestAtMillis();

    public abstract long getReceivedResponseAtMillis();

    public abstract ResponseBody getBody();

    @Override
    public abstract void close();
}
