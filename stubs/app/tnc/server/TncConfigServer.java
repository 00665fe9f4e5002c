// Stand-in for the remote config server that TncManager asks (GET /get_domains/v4/), which can't
// be had: serves, on 127.0.0.1 over plain http, the config data it is given as
// {"message":"success","data":<data>}. Point TncManager at it with a TncAppInfo host of getHost()
// and the system property tnc.scheme=http.
package app.tnc.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class TncConfigServer implements AutoCloseable {

    private final HttpServer server;
    private final AtomicInteger requestCount = new AtomicInteger();

    public TncConfigServer(final JSONObject data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/get_domains/v4/", exchange -> {
            requestCount.incrementAndGet();
            byte[] body;
            try {
                body = new JSONObject().put("message", "success").put("data", data).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** host:port to hand to TncManager as a host. */
    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public int getRequestCount() {
        return requestCount.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
