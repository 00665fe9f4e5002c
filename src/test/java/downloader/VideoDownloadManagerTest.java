/*
 * Runs whole downloads through DownloadHelper and VideoDownloadManager against a local server,
 * writing into an in-memory media store. The store is registered under MediaStore's authority, so
 * resolver calls for MediaStore URIs reach it. A dispatcher serves a video and an audio file by
 * path, and 404 for anything else. One test checks progress, successes with their MIME type, path
 * and bytes, and one failure. The other checks that deleteExistingFile removes only the row
 * matching its path.
 */
package downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.DownloadHelper;
import download.VideoDownloadTask;
import listener.DownloadListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download manager fetches chosen items into Downloads, tells progress, success and errors. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadManagerTest {
    /**
     * One server per test instance, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled with 7s and 3s in setUp, so a file's contents show which answer they came from.
     */
    private final byte[] video = new byte[300_000];
    private final byte[] audio = new byte[5_000];
    private MediaProvider media;

    /** The media store the download writes into: rows of values, each with its own file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Concurrent maps and counters, because download threads insert and open files while the
         * test thread reads.
         */
        final Map<Long, ContentValues> rows = new ConcurrentHashMap<>();
        final AtomicInteger ids = new AtomicInteger();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Ids start at 1, since incrementAndGet raises the counter from 0 before returning it.
            long id = ids.incrementAndGet();
            // Copying the values keeps later changes to the caller's ContentValues out of the
            // stored row.
            ContentValues row = new ContentValues(values);
            if (!row.containsKey(MediaStore.Downloads.DATA)) {
                // Without a DATA path the row gets a file in the cache directory; row 1, for
                // example, gets media1.
                row.put(MediaStore.Downloads.DATA, new File(getContext().getCacheDir(), "media" + id).getPath());
            }
            rows.put(id, row);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Downloads._ID});
            // Handles only a single "column=?" selection: "_data=?" becomes "_data", and the ids
            // of rows whose value equals args[0] are returned.
            String column = selection.replace("=?", "");
            rows.forEach((id, row) -> {
                if (args[0].equals(row.getAsString(column))) cursor.addRow(new Object[] {id});
            });
            return cursor;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            // The selection is ignored; only the id in the URI decides, and the result is 1 if a
            // row was removed, else 0.
            return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
        }

        /**
         * Updates change nothing and report no rows.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the file named by the row's DATA value in the mode the caller asked for.
            File file = new File(rows.get(ContentUris.parseId(uri)).getAsString(MediaStore.Downloads.DATA));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * Returns the bytes of the first row with that display name, or null when none matches.
         */
        byte[] bytesOf(String displayName) throws Exception {
            for (ContentValues row : rows.values()) {
                if (displayName.equals(row.getAsString(MediaStore.Downloads.DISPLAY_NAME))) {
                    return Files.readAllBytes(new File(row.getAsString(MediaStore.Downloads.DATA)).toPath());
                }
            }
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        Arrays.fill(video, (byte) 7);
        Arrays.fill(audio, (byte) 3);
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only these two paths succeed; the "/gone" URL gets a 404.
                switch (request.getPath()) {
                    case "/a.mp4": return new MockResponse().setHeader("Content-Type", "video/mp4").setBody(new Buffer().write(video));
                    case "/b.mp3": return new MockResponse().setHeader("Content-Type", "audio/mpeg").setBody(new Buffer().write(audio));
                    default: return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsChosenItemsWithProgressAndReportsFailures() throws Exception {
        Map<String, Integer> progress = new ConcurrentHashMap<>();
        Map<String, VideoTaskItem> succeeded = new ConcurrentHashMap<>();
        Map<String, VideoTaskItem> failed = new ConcurrentHashMap<>();
        // Counts down once per item, whether it succeeds or fails, so all three must finish.
        CountDownLatch done = new CountDownLatch(3);
        VideoDownloadManager.getInstance().setGlobalDownloadListener(new DownloadListener() {
            @Override public void onTaskProgress(VideoTaskItem item) { progress.merge(item.getVideoUrl(), 1, Integer::sum); }
            @Override public void onTaskSuccess(VideoTaskItem item) { succeeded.put(item.getVideoUrl(), item); done.countDown(); }
            @Override public void onTaskError(VideoTaskItem item) { failed.put(item.getVideoUrl(), item); done.countDown(); }
        });
        String a = server.url("/a.mp4").toString();
        String b = server.url("/b.mp3").toString();
        String gone = server.url("/gone").toString();

        DownloadHelper.INSTANCE.addTasks(new ArrayList<>(Arrays.asList(new VideoTaskItem(a), new VideoTaskItem(b), new VideoTaskItem(gone))));

        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(2, succeeded.size());
        // The 300,000-byte video must report progress more than once; the 5,000-byte audio needs
        // at least one report.
        assertTrue(progress.get(a) > 1);
        assertTrue(progress.get(b) > 0);
        VideoTaskItem first = succeeded.get(a);
        assertEquals("video/mp4", first.getMimeType());
        // The saved path must end in the TikSaver folder, with the file name and the ".mp4"
        // extension.
        assertTrue(first.getFilePath().endsWith("TikSaver/" + first.getFileName() + ".mp4"));
        assertArrayEquals(video, media.bytesOf(first.getFileName() + ".mp4"));
        assertArrayEquals(audio, media.bytesOf(succeeded.get(b).getFileName() + ".mp3"));
        // a failing URL is tried twice, then reaches the error path
        assertEquals(1, failed.size());
        assertTrue(failed.containsKey(gone));
    }

    @Test
    public void deleteExistingFileRemovesOnlyTheMatchingMediaRow() {
        // Both rows carry their own DATA path, so the provider keeps these paths instead of making
        // cache files.
        ContentValues kept = new ContentValues();
        kept.put(MediaStore.Downloads.DATA, "/sdcard/Download/TikSaver/keep.mp4");
        ContentValues old = new ContentValues();
        old.put(MediaStore.Downloads.DATA, "/sdcard/Download/TikSaver/old.mp4");
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, kept);
        Uri oldUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, old);

        // Only the row whose DATA equals the old path should be found and deleted.
        VideoDownloadTask.deleteExistingFile(null, "/sdcard/Download/TikSaver/old.mp4");

        // The old row is gone while the other row remains.
        assertNull(media.rows.get(ContentUris.parseId(oldUri)));
        assertEquals(1, media.rows.size());
    }
}
