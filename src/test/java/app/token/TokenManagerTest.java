/*
 * Checks that TokenManager.init posts a token request to a local server and hands the answer to
 * the callback. A latch waits up to 10 seconds for the callback. Then the test checks the token,
 * the status code stored on TokenManager and that the POST body is Base64 text of a JSON object.
 */
package app.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    @Test
    public void tokenRefreshThroughItsThreadReachesTheCallback() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("fresh-token"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<String> result = new AtomicReference<>();
            // The callback may run on another thread, so the AtomicReference and the latch carry
            // the result back to the test thread.
            TokenManager.init(RuntimeEnvironment.getApplication(), server.url("/token").toString(), data -> {
                result.set(data);
                done.countDown();
            });

            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals("fresh-token", result.get());
            assertEquals(200, TokenManager.code);
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            // The body is decoded as Base64 without line breaks and then parsed as JSON carrying
            // the "os" and "code" fields.
            JSONObject body = new JSONObject(new String(Base64.decode(request.getBody().readUtf8(), Base64.NO_WRAP)));
            assertEquals("Android", body.getString("os"));
            assertEquals(102, body.getInt("code"));
        } finally {
            // The server is shut down in finally so a failed assertion does not leave it running.
            server.shutdown();
        }
    }
}
