/*
 * Sends real HTTP through the stack that NetworkStackFactory builds, against a MockWebServer bound
 * to loopback. One test checks that a GET carries the request's headers and that the response
 * exposes the status, reason phrase, protocol, headers, the originating request and the body. The
 * other checks that a refused connection makes performRequest return null rather than throw.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.LinkedHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkStackTest {

    @Test
    public void stackGetsTheUrlWithItsHeadersFromALocalServer() throws Exception {
        // try-with-resources shuts the server down even when an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(206)
                    .setHeader("Content-Range", "bytes 0-4/10").setBody("clip!"));
            server.start(InetAddress.getByName("127.0.0.1"), 0);

            NetworkRequest request = new NetworkRequest();
            request.url = server.url("/video").toString();
            request.headers = new LinkedHashMap<>();
            request.headers.put("Range", "bytes=0-4");
            // The null value is expected to reach the server as an empty header, as asserted
            // below; no assertion checks the entry with an empty name.
            request.headers.put("X-Empty", null);
            request.headers.put("", "skipped");
            HttpResponse response = NetworkStackFactory.getInstance().newNetworkStack().performRequest(request);

            // takeRequest blocks until the server has recorded the request, so its method, path
            // and headers can be compared after performRequest has returned.
            RecordedRequest recorded = server.takeRequest();
            assertEquals("GET", recorded.getMethod());
            assertEquals("/video", recorded.getPath());
            assertEquals("bytes=0-4", recorded.getHeader("Range"));
            assertEquals("", recorded.getHeader("X-Empty"));
            assertEquals(206, response.getStatusCode());
            assertTrue(response.isSuccessful());
            assertEquals("Partial Content", response.getReasonPhrase());
            assertEquals("http/1.1", response.getProtocol());
            // The lowercase name finds the header the server sent as "Content-Range", so lookup
            // must ignore case.
            assertEquals("bytes 0-4/10", response.getHeader("content-range", null));
            assertEquals(request, response.getRequest());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = response.getContent()) {
                // Reads one byte at a time until read returns -1; the five bytes of "clip!" should
                // arrive whole.
                for (int b; (b = in.read()) >= 0; ) body.write(b);
            }
            assertEquals("clip!", body.toString("UTF-8"));
        }
    }

    @Test
    public void failedRequestGivesNull() throws Exception {
        // Starting and then shutting down the server yields a URL whose port no longer listens, so
        // the connection is refused.
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/gone").toString();
        server.shutdown();
        NetworkRequest request = new NetworkRequest();
        request.url = url;
        assertNull(NetworkStackFactory.getInstance().newNetworkStack().performRequest(request));
    }
}
