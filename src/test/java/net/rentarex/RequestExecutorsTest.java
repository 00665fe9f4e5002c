/*
 * Tests GetRequest and PostRequest on a shared HttpClient against a MockWebServer on loopback.
 * Both ways of running a request are used: synchronous execute, which returns an HttpResult, and
 * enqueue, which reports to a RequestCallback. The await helper turns enqueue into a blocking
 * call. The tests cover merging query parameters into a URL, headers, three kinds of POST body,
 * and what each path yields when nothing listens on the port.
 */
package net.rentarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import http.core.HttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import callback.RequestCallback;
import result.HttpResult;

@RunWith(RobolectricTestRunner.class)
public class RequestExecutorsTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Only the read timeout is set, to 2 seconds.
     */
    private final HttpClient client = new HttpClient.ClientBuilder().readTimeout(2, TimeUnit.SECONDS).build();

    @Before
    public void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /** Runs enqueue and waits for its one callback: the result, or the failure's message. */
    private static Object await(java.util.function.Consumer<RequestCallback> enqueue) throws InterruptedException {
        // Despite the helper's own comment, the failure branch stores the IOException itself
        // rather than its message, which is why callers test with instanceof.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> outcome = new AtomicReference<>();
        enqueue.accept(new RequestCallback() {
            @Override
            public void onSuccess(BaseRequest request, HttpResult result) {
                outcome.set(result);
                done.countDown();
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                outcome.set(e);
                done.countDown();
            }
        });
        // The test fails if no callback arrives within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return outcome.get();
    }

    @Test
    public void getRequestKeepsPortAndParamsAndReachesCallback() throws Exception {
        server.enqueue(new MockResponse().addHeader("X-Answer", "a").setBody("{\"ok\":1}"));
        GetRequest request = new GetRequest(client);
        // The URL already carries from=url, and the parameter added next must be sent alongside
        // it, with the server's port unchanged.
        request.setUrl(server.url("/api/v1?from=url").toString());
        // The space and the ampersand must be encoded so that the server decodes one parameter "a
        // b&c" instead of splitting the value at the ampersand.
        request.addQueryParam("q", "a b&c");
        request.addHeader("X-Req", "r");

        HttpResult result = (HttpResult) await(request::enqueue);

        assertTrue(result.isSuccessful());
        assertEquals(200, result.code);
        assertEquals("a", result.headers.get("X-Answer"));
        assertEquals("{\"ok\":1}\n", result.getBody());
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/api/v1", recorded.getRequestUrl().encodedPath());
        assertEquals("a b&c", recorded.getRequestUrl().queryParameter("q"));
        assertEquals("url", recorded.getRequestUrl().queryParameter("from"));
        assertEquals("r", recorded.getHeader("X-Req"));
    }

    @Test
    public void postRequestSendsJsonRawAndGzipBodies() throws Exception {
        // The three responses are served in order to the three POSTs, and each takeRequest pairs
        // with the request just sent.
        server.enqueue(new MockResponse().setBody("one"));
        server.enqueue(new MockResponse().setBody("two"));
        server.enqueue(new MockResponse().setBody("three"));

        PostRequest json = new PostRequest(client);
        json.setUrl(server.url("/json").toString());
        json.setJsonBody("{\"a\":1}");
        assertEquals("one\n", json.execute().getBody());
        RecordedRequest recorded = server.takeRequest();
        // A JSON body goes out with the UTF-8 charset named in its Content-Type.
        assertEquals("application/json; charset=utf-8", recorded.getHeader("Content-Type"));
        assertEquals("{\"a\":1}", recorded.getBody().readUtf8());

        PostRequest raw = new PostRequest(client);
        raw.setUrl(server.url("/raw").toString());
        raw.setRawBody("application/octet-stream", new byte[] {1, 2, 3});
        assertEquals("two\n", ((HttpResult) await(raw::enqueue)).getBody());
        // The three raw bytes are sent unchanged, so the body size is exactly 3.
        assertEquals(3, server.takeRequest().getBodySize());

        PostRequest gzip = new PostRequest(client);
        gzip.setUrl(server.url("/gzip").toString());
        gzip.setCompressibleJsonBody("{\"b\":2}", true);
        assertEquals("three\n", ((HttpResult) await(gzip::enqueue)).getBody());
        recorded = server.takeRequest();
        assertEquals("gzip", recorded.getHeader("Content-Encoding"));
        // {"b":2} is 7 bytes, so a 7-byte buffer receives the decompressed JSON.
        byte[] plain = new byte[7];
        new GZIPInputStream(new ByteArrayInputStream(recorded.getBody().readByteArray())).read(plain);
        assertEquals("{\"b\":2}", new String(plain, "UTF-8"));
    }

    @Test
    public void unreachablePortReachesErrorPath() throws Exception {
        int port;
        // Binding port 0 gets a free port; closing the socket leaves nothing listening there, so
        // connections to it fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/x";
        GetRequest get = new GetRequest(client);
        get.setUrl(url);
        // The enqueue path reports the connection failure to onFailure.
        assertTrue(await(get::enqueue) instanceof IOException);

        PostRequest post = new PostRequest(client);
        post.setUrl(url);
        post.setJsonBody("{}");
        // The execute path does not throw here; it returns an unsuccessful HttpResult with code
        // 5001.
        HttpResult result = post.execute();
        assertFalse(result.isSuccessful());
        assertEquals(5001, result.code);
    }
}
