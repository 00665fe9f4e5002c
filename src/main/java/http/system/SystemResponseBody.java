/*
 * Exposes a connection's response as a stream, a byte array or a string, reading through an
 * HttpInputStream so that closing the body also disconnects. string closes the body after reading;
 * bytes and byteStream leave closing to the caller.
 */
package http.system;

import http.core.ResponseBody;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class SystemResponseBody extends ResponseBody {

    public HttpURLConnection connection;
    public InputStream stream;

    /**
     * For an HTTP error status getInputStream throws, so construction fails and no body is made.
     */
    public SystemResponseBody(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        stream = new HttpInputStream(this.connection.getInputStream(), connection);
    }

    @Override
    public long contentLength() {
        try {
            // getContentLength gives -1 when the length is unknown; any exception becomes 0.
            return connection.getContentLength();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public byte[] bytes() throws IOException {
        try {
            byte[] buff = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = stream.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            // A read error is thrown on, so a failed read is not taken for an empty body.
            throw e;
        }
    }

    @Override
    public InputStream byteStream() {
        return stream;
    }

    @Override
    public String string() throws IOException {
        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            // readLine drops line terminators and one newline is appended per line, so lines
            // ending in CR LF come back ending in LF. A last line without a terminator also gains
            // one. The reader uses the platform default charset.
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }
            String resultData = buffer.toString();

            close();

            return resultData;
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    @Override
    public void close() {
        try {
            // Closing the HttpInputStream already disconnects; catching every exception here means
            // close never throws.
            stream.close();
            connection.disconnect();
        } catch (Exception e) {

        }
    }
}
