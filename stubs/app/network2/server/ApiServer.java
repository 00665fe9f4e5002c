// Stand-in for the app's API server (RetrofitClient.BASE_URL), which can't be had: on 127.0.0.1
// over plain http it answers every GET, the update check among them, with the update JSON of its
// data file (update.json beside this file; BaseBean/UpdateBean field names). Point the app at it
// with the system property api.base.url=getBaseUrl().
package app.network2.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ApiServer implements AutoCloseable {
    /** The data file, from the repository root. */
    public static final File DATA_FILE = new File("stubs/app/network2/server/update.json");

    private final HttpServer server;

    public ApiServer(File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(dataFile.toPath());
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The value for api.base.url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
