package download;

import static org.junit.Assert.assertArrayEquals;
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

/** L10, the file path used before Android 10: the body goes through the chunk queue into the file whole. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTaskTest {
    @Test
    public void chunkedWriteKeepsEveryQueuedChunk() throws Exception {
        byte[] body = new byte[2_500_000];
        new Random(1).nextBytes(body);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        CountDownLatch complete = new CountDownLatch(1);
        VideoDownloadTask task = new VideoDownloadTask(new VideoTaskItem(server.url("/v").toString()), null);
        task.progressCallback = new BaseTask.ProgressCallback() {
            @Override public void onProgress(float percent, long current, long total, float speed) { }
            @Override public void onComplete(long total) { complete.countDown(); }
            @Override public void onRestart(String url) { }
            @Override public void onError(Exception e) { }
            @Override public void onPaused() { }
        };
        task.init();
        task.contentLength = task.totalSize = body.length;

        task.prepareFile();

        assertTrue(complete.await(20, TimeUnit.SECONDS));
        assertArrayEquals(body, Files.readAllBytes(new File(task.downloadDir, task.fileName + ".video").toPath()));
        server.shutdown();
    }
}
