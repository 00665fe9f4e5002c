/*
 * Tests the project's HttpClient against a MockWebServer bound to loopback. The four tests cover a
 * synchronous GET through an interceptor, an asynchronous POST, a response body cut off mid-read,
 * and the dispatcher's request limit. Each test queues canned responses first, then builds a
 * client through the client helper and runs calls. It then checks both the Response the client
 * returns and the RecordedRequest the server captured. The server is started before every test and
 * shut down after it, so queued responses and recorded requests never carry over from one test to
 * the next.
 */
package http.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own server with an
     * empty queue.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws IOException {
        // Port 0 lets the OS pick a free port; server.url(...) then builds URLs that carry that
        // port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * All three timeouts are 2 seconds, so a stalled call fails the test quickly instead of
     * hanging it. A null interceptor means none is added.
     */
    private HttpClient client(Interceptor interceptor) {
        HttpClient.ClientBuilder builder = new HttpClient.ClientBuilder()
                .connectTimeout(2, TimeUnit.SECONDS).readTimeout(2, TimeUnit.SECONDS).writeTimeout(2, TimeUnit.SECONDS);
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    @Test
    public void syncGetThroughInterceptorReadsStatusHeadersAndBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(201).addHeader("X-Answer", "42").setBody("hello"));
        // The interceptor passes on a rebuilt copy of the request with one extra header, so the
        // X-Added check on the recorded request proves the rewritten request is the one sent, not
        // the original.
        HttpClient client = client(chain -> chain.proceed(chain.getRequest().newBuilder().addHeader("X-Added", "yes").build()));
        Request request = new Request.RequestBuilder().url(server.url("/path?q=1").toString()).addHeader("X-Req", "r").get().build();

        Response response = client.newCall(request).execute();

        assertTrue(response.isSuccessful());
        assertEquals(201, response.getCode());
        assertEquals("42", response.header("X-Answer", null));
        ResponseBody body = response.getBody();
        // The server sent "hello" but the assertion expects "hello\n", so string() as asserted
        // here ends its text with a newline.
        assertEquals("hello\n", body.string());
        // string() closed the body: a read now says end of stream, so bytes() cannot loop on 0
        assertEquals(-1, body.byteStream().read());
        RecordedRequest recorded = server.takeRequest();
        assertEquals("GET", recorded.getMethod());
        assertEquals("/path?q=1", recorded.getPath());
        assertEquals("r", recorded.getHeader("X-Req"));
        assertEquals("yes", recorded.getHeader("X-Added"));
    }

    @Test
    public void asyncPostSendsBodyAndReportsResponse() throws Exception {
        server.enqueue(new MockResponse().setBody("posted"));
        Request request = new Request.RequestBuilder().url(server.url("/p").toString())
                .post(RequestBody.create(MediaType.parse("text/plain"), "payload")).build();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> answer = new AtomicReference<>();

        // Passing null builds a client with no interceptor. The callback runs off the test thread,
        // so its outcome travels back through the AtomicReference and its completion through the
        // latch.
        client(null).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer.set("failure " + e);
                done.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answer.set(response.getCode() + " " + new String(response.getBody().bytes()));
                done.countDown();
            }
        });

        // await returns false after 5 seconds, which fails the test instead of blocking it
        // forever.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("200 posted", answer.get());
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        // The Content-Type header comes from the MediaType given to RequestBody.create.
        assertEquals("text/plain", recorded.getHeader("Content-Type"));
        assertEquals("payload", recorded.getBody().readUtf8());
    }

    @Test
    public void bodyCutOffMidReadFailsRatherThanReadingAsEmpty() {
        // Two responses are queued because two calls are made, one read with string() and one with
        // bytes(). Each body is 4000 characters sent in 128-byte chunks, and the server drops the
        // connection partway through.
        for (int i = 0; i < 2; i++) {
            server.enqueue(new MockResponse().setChunkedBody("0123456789".repeat(400), 128)
                    .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        }
        HttpClient client = client(null);
        Request request = new Request.RequestBuilder().url(server.url("/").toString()).get().build();

        // Both read paths must throw IOException rather than return a partial or empty body.
        assertThrows(IOException.class, () -> client.newCall(request).execute().getBody().string());
        assertThrows(IOException.class, () -> client.newCall(request).execute().getBody().bytes());
    }

    @Test
    public void dispatcherLimitRejectsCallsBeyondIt() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        HttpClient client = client(null);
        client.getDispatcher().setMaxRequests(1);
        Request request = new Request.RequestBuilder().url(server.url("/").toString()).get().build();
        Call first = client.newCall(request);
        Call second = client.newCall(request);

        // With the limit set to 1, the first execute returns null. The second execute gets the
        // single queued response, and a request count of 1 shows that only one request reached the
        // server.
        assertNull(first.execute());
        Response response = second.execute();
        assertNotNull(response);
        assertEquals(200, response.getCode());
        assertEquals(1, server.getRequestCount());
    }
}
