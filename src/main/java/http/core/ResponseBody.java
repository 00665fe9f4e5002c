/*
 * Abstract payload of a response, read whole through bytes() or string(), or bit by bit through
 * byteStream(); SystemResponse.getBody() creates it over the connection.
 */
package http.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Response payload; close it to release the underlying stream and connection.
 */
public abstract class ResponseBody implements Closeable {

    public abstract long contentLength();

    public abstract byte[] bytes() throws IOException;

    public abstract InputStream byteStream();

    public abstract String string() throws IOException;

    @Override
    public abstract void close();
}
