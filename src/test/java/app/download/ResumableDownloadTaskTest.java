/*
 * Runs ResumableDownloadTask against a local HttpServer that serves a fixed 3000-byte body with
 * Range support. The tests cover ranged downloads into a Cache, resuming after a cut-off response,
 * falling back from a failing URL to the next one, and stopping when the stored length no longer
 * matches. The server records every Range header it receives, and cutAfter can truncate one
 * response. Every task shares one cache key and database, so later tasks see what earlier ones
 * stored.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.cache.CacheInfo;
import app.cache.DownloadDatabase;
import app.cache2.Cache;
import app.exception.ResponseCheckException;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResumableDownloadTaskTest {
    /**
     * Served by /video and filled in setUp with i mod 251, so bytes written at the wrong offset
     * would not compare equal.
     */
    final byte[] data = new byte[3000];
    final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    /**
     * When positive, the next response writes only this many bytes despite its announced length,
     * then resets to 0. It is volatile because the server thread reads it.
     */
    volatile int cutAfter;
    HttpServer server;
    String base;
    Cache cache;
    DownloadDatabase database;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i % 251);
        // Port 0 lets the system pick a free port, which is read back below into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/missing", ex -> { ex.sendResponseHeaders(404, -1); ex.close(); });
        server.createContext("/video", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int start = 0, end = data.length - 1;
            if (range != null) {
                // Parses bytes=start-end or bytes=start-. The -1 limit keeps an empty end part,
                // which then means up to the last byte.
                String[] parts = range.substring("bytes=".length()).split("-", -1);
                start = Integer.parseInt(parts[0]);
                if (!parts[1].isEmpty()) end = Integer.parseInt(parts[1]);
                ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            }
            ex.getResponseHeaders().add("Content-Type", "video/mp4");
            int count = end - start + 1;
            // Answers 200 without a Range and 206 with one. The announced length is always the
            // full requested count, so a cutAfter response reaches the client as a short read.
            ex.sendResponseHeaders(range == null ? 200 : 206, count);
            ex.getResponseBody().write(data, start, cutAfter > 0 ? cutAfter : count);
            ex.getResponseBody().flush();
            cutAfter = 0;
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        cache = new Cache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "media"));
        database = new DownloadDatabase(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Every task uses key clip and raw key base/video, so all of them resume the same cache file.
     * Candidate URLs are tried in the given order.
     */
    ResumableDownloadTask.Builder builder(String... paths) {
        List<String> urls = new ArrayList<>();
        for (String path : paths) urls.add(base + path);
        return new ResumableDownloadTask.Builder().setCache(cache).setDatabase(database)
                .setUrls(new DownloadRequest(urls)).setKey("clip").setRawKey(base + "/video");
    }

    @Test
    public void downloadsInRangesAndResumesAfterInterruption() throws Exception {
        // With a max size of 1000 the first request is bytes=0-999, and the task stops there.
        builder("/video").setMaxSize(1000).build().run();
        assertEquals(1000, cache.getFile("clip").length());

        cutAfter = 500;
        ResumableDownloadTask interrupted = builder("/video").build();
        // The bytes=1000- response is cut after 500 bytes, so tryDownload returns false but keeps
        // those bytes, 1500 in all.
        assertFalse(interrupted.tryDownload());
        assertEquals(1500, cache.getFile("clip").length());

        ResumableDownloadTask last = builder("/video").build();
        // Resumes with bytes=1500- and completes the file.
        last.run();
        assertTrue(last.finished.get());
        assertArrayEquals(data, Files.readAllBytes(cache.getFile("clip").toPath()));
        assertEquals(Arrays.asList("bytes=0-999", "bytes=1000-", "bytes=1500-"), ranges);

        // A fully cached file triggers no new request, so the range count stays at 3.
        builder("/video").build().run();
        assertEquals(3, ranges.size());
    }

    @Test
    public void failingCandidateFallsBackToNext() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // /missing answers 404. The listener fires when the task ends, which happens after it
        // falls back to /video.
        ResumableDownloadTask task = builder("/missing", "/video").setListener(t -> done.countDown()).build();
        Executors.newSingleThreadExecutor().execute(task);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The first candidate is marked failed and its 404 is kept as a ResponseCheckException,
        // yet the file still completes from the second URL.
        assertTrue(task.request.candidates.get(0).failed);
        assertTrue(task.failure instanceof ResponseCheckException);
        assertArrayEquals(data, Files.readAllBytes(cache.getFile("clip").toPath()));
    }

    @Test
    public void lengthChangeStopsWithoutWriting() throws Exception {
        // Stores a record with 4000 for the clip, while the server reports a total of 3000, so the
        // lengths disagree.
        database.saveCacheInfo(new CacheInfo("clip", "video/mp4", 4000, 0, ""));
        try (FileOutputStream out = new FileOutputStream(cache.getFile("clip"))) {
            out.write(data, 0, 100);
        }
        ResumableDownloadTask task = builder("/video").build();
        assertFalse(task.tryDownload());
        assertNotNull(task.getLengthException());
        // The 100 bytes already on disk are left unchanged.
        assertEquals(100, cache.getFile("clip").length());
    }
}
