/*
 * Drives the Home fragment inside the main activity: a shared link filling the URL field, a pasted
 * link going through parsing and being refused, play-all handing the batch to the player, and a
 * chosen item downloaded from a local MockWebServer while the progress ring advances. Each test
 * gets a fresh activity from setUp through the same partial creation MainActivityTest uses.
 * tearDown clears preferences and unregisters the activity. The download test registers a
 * MediaStore provider and, because the transfer finishes on another thread, polls the item's file
 * path before idling the main looper.
 */
package tiktok.download.watermark.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import org.robolectric.android.controller.ActivityController;
import tiktok.download.watermark.ui.MainActivity;
import android.content.Intent;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.event2.ShowDownloadAdEvent;
import downloader.VideoDownloadManagerTest;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import app.network2.server.ApiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tiktok.download.watermark.R;
import tiktok.download.watermark.TikSaver;
import tiktok.download.watermark.db.entity.TikItem;
import tiktok.download.watermark.ui.play.TikTokPlayActivity;

/** Home pastes, parses through LinkHandler and downloads the chosen items with the progress ring. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Controller and activity are fields so a test can tear down the first activity and start
     * another one with an intent.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private HomeFragment home;

    /** The app reaches the API through stubs/' stand-in server, as RunApp does. */
    @BeforeClass
    public static void pointApiAtStandInServer() throws Exception {
        System.setProperty("api.base.url", new ApiServer(ApiServer.DATA_FILE).getBaseUrl());
    }

    /** Starts the main screen as the splash does; its initView stops at the ad-config fetch (hidden TLS protocol). */
    private void startMain(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent);
        // The NPE from the ad-config fetch is expected here; unlike in MainActivityTest, its
        // origin is not checked.
        assertThrows(NullPointerException.class, main::create);
        main.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        activity = main.get();
        // Home is the fragment in main_container once the transactions have run.
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Before
    public void setUp() {
        startMain(null);
    }

    @After
    public void tearDown() {
        SPUtils.getInstance().clear();
        EventBus.getDefault().unregister(activity);
    }

    @Test
    public void sharedTextReachesTheUrlField() {
        // The activity from setUp is destroyed and unregistered first, so only the second
        // activity, built with the share intent, receives events, and tearDown later unregisters
        // that one.
        main.pause().stop().destroy();
        EventBus.getDefault().unregister(activity);
        // ACTION_SEND as MainActivity checks it: action, type and extra name are hidden ("")
        startMain(new Intent("").setType("").putExtra("", "https://example.org/video/3"));

        assertEquals("https://example.org/video/3", home.getBinding().inputText.getText().toString());
        // Once the shared text is handed to Home, the activity's shared URL is left empty.
        assertEquals("", activity.getSharedUrl());
        // another app's share of text reaches MainActivity through the manifest's filter
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(activity.getPackageName());
        // Resolving a text ACTION_SEND intent restricted to this package proves that the manifest
        // filter names MainActivity.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(share, 0).activityInfo.name);
    }

    @Test
    public void pastedLinkIsParsedAndTheHiddenPatternTurnsItDown() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a leading and a trailing space, so the paste can be seen to trim them.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", " https://example.org/video/1 "));
        // Pro status is set true beforehand so that its reset to false on the refusal path can be
        // seen.
        TikSaver.Companion.getInstance().setProUser(true);

        // actionIconD pastes and actionIconE starts the parse, which completes only once the
        // looper is idled.
        home.getBinding().actionIconD.performClick();
        assertEquals("https://example.org/video/1", home.getBinding().inputText.getText().toString());
        home.getBinding().actionIconE.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // LinkHandler turned it down (onError): no result pop, the parsing text gone, a toast says so
        assertFalse(TikSaver.Companion.getInstance().getProUser());
        assertEquals(View.GONE, home.getBinding().infoText.getVisibility());
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals(activity.getString(R.string.parse_failed),
                ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        // No download was started because parsing failed.
        assertFalse(home.getHasDownloadTasks());
    }

    @Test
    public void playAllOpensThePlayerOnTheBatchAsOneRecord() {
        TikItem item = new TikItem();
        item.setItemUrl("http://127.0.0.1/a.mp4");
        // A one-entry LinkedHashMap keyed by the item URL stands for the parsed batch, kept in
        // insertion order.
        home.setItemMap(new java.util.LinkedHashMap<>(Collections.singletonMap(item.getItemUrl(), item)));

        // actionIconH plays all; the asserts show the batch stored as the app's first record and
        // the player activity launched.
        home.getBinding().actionIconH.performClick();

        assertEquals(Collections.singletonList(item), TikSaver.Companion.getInstance().getRecords().get(0).getItems());
        assertEquals(TikTokPlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts ShowDownloadAdEvent posts; it is public so that EventBus can reach its handler.
     */
    public static class AdEvents {
        int downloadAds;

        @Subscribe
        public void onEvent(ShowDownloadAdEvent event) {
            downloadAds++;
        }
    }

    @Test
    public void chosenItemDownloadsThroughTheManagerAndMovesTheRing() throws Exception {
        Robolectric.setupContentProvider(
                VideoDownloadManagerTest.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
        // At 100,000 bytes per 600 ms, the 300,000 bytes take about 1.8 seconds to arrive, so
        // several progress reports come after the listener's pause.
        byte[] video = new byte[300_000];
        MockWebServer server = new MockWebServer();
        // slow enough that a progress report comes after the listener's one-second pause
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "video/mp4")
                        .setBody(new Buffer().write(video)).throttleBody(100_000, 600, TimeUnit.MILLISECONDS);
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        AdEvents events = new AdEvents();
        EventBus.getDefault().register(events);
        TikItem item = new TikItem();
        item.setItemUrl(server.url("/a.mp4").toString());

        // Calling the listener's onConfirm directly hands the one item to Home as a confirmed
        // choice.
        new HomeFragmentParseResultListener(home).onConfirm(Collections.singletonList(item));

        // Starting the download posts exactly one ad event, hides the parse button and shows the
        // ring.
        assertEquals(1, events.downloadAds);
        assertTrue(home.getHasDownloadTasks());
        assertEquals(View.GONE, home.getBinding().actionIconE.getVisibility());
        assertEquals(View.VISIBLE, home.getBinding().progressView.getVisibility());
        // a link given while the batch runs waits in the queue
        home.parseUrl("https://example.org/video/2");
        // The new link is at the head of the queue, and the running batch is left alone.
        assertEquals("https://example.org/video/2", home.getDownloadQueue().peek());

        // The transfer runs off the main thread, so the test polls for the file path for up to 30
        // seconds of wall-clock time, and the assert fails once that passes.
        long end = System.currentTimeMillis() + 30_000;
        while (item.getFilePath().isEmpty()) { // the success callback sets it first
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        // Idling then delivers the progress and success callbacks that were posted to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
        EventBus.getDefault().unregister(events);

        int ring = home.getBinding().progressView.getProgress();
        // The ring must have moved past 0 and match Home's own progress value.
        assertTrue("ring at " + ring, ring > 0 && ring == home.getProgress());
        // the success path stops at the Room save: the hidden database name is "" (see the report)
        assertEquals(0, home.getCompletedCount());
    }
}
