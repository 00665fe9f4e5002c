/*
 * Runs ImageRequest end to end under Robolectric against a JDK HttpServer on loopback. The server
 * serves one PNG at /a.png, answers 404 for any other path, and counts every hit. Requests run on
 * a single-thread executor handed over through ExecutorProvider, and their results reach the main
 * looper. Each test therefore calls idleUntil, which pumps the looper until the callback field or
 * the view's drawable is set. The tests cover decoding to a requested size, reuse of the decoded
 * bitmap with no second fetch, a processor's output reaching the view, a 404 reaching onFailed,
 * and a cancelled request.
 */
package image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import imageapi.ImageCallback;
import imageapi.ImageResult;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageRequestTest {
    private HttpServer server;
    /**
     * The server handler increments this on every request, so the tests can prove a result came
     * from memory or that no fetch happened.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * A single thread lets the cancel test block the executor with a gate task queued ahead of the
     * image request.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ExecutorProvider provider = () -> executor;
    /** What the callback got: a result, or a failure code. */
    private Object delivered;
    /**
     * Each delivery overwrites delivered, so a test sees only the last outcome.
     */
    private final ImageCallback callback = new ImageCallback() {
        @Override
        public void onSuccess(ImageResult result) {
            delivered = result.getData();
        }

        @Override
        public void onFailed(int code, String msg, Throwable throwable) {
            delivered = code;
        }
    };

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG is 40x20, a 2:1 ratio, and is encoded once per test.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/a.png");
            // A length of -1 tells HttpServer to send no body; the found case declares the exact
            // PNG size.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) png.writeTo(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        executor.shutdownNow();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until the condition holds (posts come from the worker thread). */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about 5 seconds. The final idle runs anything
        // posted after the condition turned true or the rounds ran out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pngIsFetchedDecodedToSizeAndThenServedFromMemory() throws Exception {
        // 40x20 fitted into 10x10 keeps the ratio: the width is the limiting side, so the result
        // is 10x5.
        new ImageRequest.Builder(provider).url(url("/a.png")).width(10).height(10).into(callback);
        idleUntil(() -> delivered != null);
        Bitmap bitmap = (Bitmap) delivered;
        assertEquals(10, bitmap.getWidth());
        assertEquals(5, bitmap.getHeight());

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A second request for the same URL, with no size given, must get the very same Bitmap
        // instance while the hit count stays at 1.
        new ImageRequest.Builder(provider).url(url("/a.png")).into(view);
        idleUntil(() -> view.getDrawable() != null);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertEquals(1, hits.get());
    }

    @Test
    public void viewShowsTheProcessedBitmap() throws Exception {
        Bitmap processed = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new ImageRequest.Builder(provider).url(url("/a.png")).processor(b -> processed).into(view);
        idleUntil(() -> view.getDrawable() != null);
        assertSame(processed, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void badUrlReachesErrorCallback() throws Exception {
        new ImageRequest.Builder(provider).url(url("/missing.png")).into(callback);
        idleUntil(() -> delivered != null);
        // The 404 reaches onFailed with code 1002.
        assertEquals(1002, delivered);
    }

    @Test
    public void canceledRequestDeliversNothing() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // The gate task occupies the only thread, so the image request waits behind it and is
        // marked cancelled before it runs. After countDown, the test expects code 1003 and no
        // request made to the server.
        executor.submit(() -> { gate.await(); return null; });
        ImageRequest request = (ImageRequest) new ImageRequest.Builder(provider).url(url("/a.png")).into(callback);
        request.canceled = true;
        gate.countDown();
        idleUntil(() -> delivered != null);
        assertEquals(1003, delivered);
        assertEquals(0, hits.get());
    }
}
