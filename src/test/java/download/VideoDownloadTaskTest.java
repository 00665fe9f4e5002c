/*
 * Runs VideoDownloadTask against a local MockWebServer. task() builds a task for a URL, gives it a
 * progress callback that only counts down the complete and failed latches, and calls init(). The
 * tests then drive single steps, such as prepareFile, pause, startDownload or downloadToFile, and
 * wait on the latches or on the write thread.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file path used before Android 10 (the body goes through the chunk queue into the file whole), the media store path and the streaming path. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTaskTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with fresh latches at 1.
     */
    private final CountDownLatch complete = new CountDownLatch(1);
    private final CountDownLatch failed = new CountDownLatch(1);

    private VideoDownloadTask task(String url) {
        VideoDownloadTask task = new VideoDownloadTask(new VideoTaskItem(url), null);
        task.progressCallback = new BaseTask.ProgressCallback() {
            @Override public void onProgress(float percent, long current, long total, float speed) { }
            @Override public void onComplete(long total) { complete.countDown(); }
            @Override public void onRestart(String url) { }
            @Override public void onError(Exception e) { failed.countDown(); }
            @Override public void onPaused() { }
        };
        task.init();
        return task;
    }

    @Test
    public void chunkedWriteKeepsEveryQueuedChunk() throws Exception {
        // A seeded Random gives the same 2.5 MB each run, so comparing every byte catches any
        // chunk that was lost or reordered.
        byte[] body = new byte[2_500_000];
        new Random(1).nextBytes(body);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        VideoDownloadTask task = task(server.url("/v").toString());
        // Set by hand because the test calls prepareFile directly with a body of known size.
        task.contentLength = task.totalSize = body.length;

        task.prepareFile();

        assertTrue(complete.await(20, TimeUnit.SECONDS));
        // The written file is fileName with a ".video" suffix in the task's download directory.
        assertArrayEquals(body, Files.readAllBytes(new File(task.downloadDir, task.fileName + ".video").toPath()));
        server.shutdown();
    }

    @Test
    public void pauseStopsTheWriterAndClosesTheFile() throws Exception {
        MockWebServer server = new MockWebServer();
        // Throttled to 256 KiB per 100 ms, the 3 MB body takes about 1.2 seconds, so the writer is
        // still busy when pause is called.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[3_000_000])).throttleBody(256 * 1024, 100, TimeUnit.MILLISECONDS));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        VideoDownloadTask task = task(server.url("/v").toString());
        task.contentLength = task.totalSize = 3_000_000;

        task.prepareFile();
        // Polls up to 10 seconds (500 × 20 ms) for the write thread to start before pausing.
        for (int i = 0; i < 500 && !task.writeThread.isAlive(); i++) Thread.sleep(20);
        task.pause();

        task.writeThread.join(5000);
        assertFalse(task.writeThread.isAlive());
        // An invalid descriptor shows that pause closed the file.
        assertFalse(task.randomAccessFile.getFD().valid());
        server.shutdown();
    }

    @Test
    public void firstAnswerIsClosedSoTheMediaStoreFetchReusesItsConnection() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("0123456789"));
        server.enqueue(new MockResponse().setBody("0123456789"));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);

        task(server.url("/v").toString()).startDownload();

        server.takeRequest(5, TimeUnit.SECONDS);
        // MockWebServer numbers requests per connection from 0. Number 1 shows the second fetch
        // reused the first connection, which requires the first answer to have been closed.
        assertEquals(1, server.takeRequest(5, TimeUnit.SECONDS).getSequenceNumber());
        server.shutdown();
    }

    @Test
    public void unreachableStreamTellsTheError() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/v").toString();
        server.shutdown();
        VideoDownloadTask task = task(url);
        // Set by hand so the test can see downloadToFile clear it when the connection is refused.
        task.isStarted = true;

        task.downloadToFile(new File(task.downloadDir, task.fileName + ".tmp"), url);

        assertTrue(failed.await(5, TimeUnit.SECONDS));
        assertFalse(task.isStarted);
    }
}
