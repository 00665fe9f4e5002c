/*
 * Wraps a connection's input stream so that closing it also disconnects the HttpURLConnection
 * behind it. Each method delegates to the wrapped stream while it is set. Once close has nulled
 * it, reads return -1, available and skip return 0, markSupported returns false, and mark and
 * reset do nothing.
 */
package http.system;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpInputStream extends InputStream {
    public InputStream stream;
    public HttpURLConnection connection;

    public HttpInputStream(InputStream inputStream,
                           HttpURLConnection connection) {
        this.stream = inputStream;
        this.connection = connection;
    }

    @Override
    public int available() throws IOException {
        if (stream != null) {
            return stream.available();
        }
        return 0;
    }

    /**
     * The stream is closed before the connection is disconnected. Each field is nulled after use,
     * so a second close finds both null and does nothing.
     */
    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * While the stream is open, any exception from the wrapped reset passes straight through to
     * the caller.
     */
    @Override
    public void reset() throws IOException {
        if (stream != null) {
            stream.reset();
        }
    }

    @Override
    public synchronized void mark(int i) {
        if (stream != null) {
            stream.mark(i);
        }
    }

    @Override
    public boolean markSupported() {
        if (stream != null) {
            return stream.markSupported();
        }
        return false;
    }

    @Override
    public int read() throws IOException {
        // After close, every read returns -1 (end of stream), and nothing is thrown.
        if (stream != null) {
            return stream.read();
        }
        return -1;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (stream != null) {
            return stream.read(buffer);
        }
        return -1;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        if (stream != null) {
            return stream.read(buffer, off, len);
        }
        return -1;
    }

    @Override
    public long skip(long n) throws IOException {
        if (stream != null) {
            return stream.skip(n);
        }
        return 0;
    }

}
