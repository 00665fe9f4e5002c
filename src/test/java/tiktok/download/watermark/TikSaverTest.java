/*
 * Checks the application object's start-up under Robolectric: the folders and downloader paths it
 * prepares, the preference flags it reads, the ad SDK start that a cached config triggers, and the
 * resume event it posts on a return from the background. Each test uses the application
 * Robolectric already created. The tests that run onCreate again first put a value in SPUtils, and
 * the @After hook clears it so the next start reads defaults.
 */
package tiktok.download.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import app.event2.AppResumeEvent;
import com.blankj.utilcode.util.SPUtils;
import downloader.VideoDownloadManager;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class TikSaverTest {
    /**
     * Filled by onResumeEvent only while this test object is registered with EventBus, which
     * happens in the last test alone, so the list stays empty in the others.
     */
    private final List<AppResumeEvent> resumed = new ArrayList<>();

    /** SPUtils keeps its SharedPreferences across tests: a stored hidden-key value would stop the next start. */
    @After
    public void clearPreferences() {
        SPUtils.getInstance().clear();
    }

    /**
     * EventBus finds this handler through the annotation once register(this) is called; with no
     * thread mode given, it runs on the posting thread.
     */
    @Subscribe
    public void onResumeEvent(AppResumeEvent event) {
        resumed.add(event);
    }

    @Test
    public void startUpMakesFoldersSetsUpDownloaderAndReadsDefaultFlags() {
        TikSaver app = (TikSaver) RuntimeEnvironment.getApplication();
        // The companion's instance must be the very object Robolectric built, so onCreate has
        // already stored itself there before any test body runs.
        assertSame(app, TikSaver.Companion.getInstance());
        File downloads = StorageUtils.downloadDirectory();
        File cache = StorageUtils.cacheDirectory(app);
        assertTrue(downloads.isDirectory() && downloads.canWrite());
        assertTrue(cache.isDirectory() && cache.canWrite());
        // The downloader config must hold the same absolute paths StorageUtils gives, so downloads
        // land in the folder checked above.
        assertEquals(downloads.getAbsolutePath(), VideoDownloadManager.getInstance().config.downloadPath);
        assertEquals(cache.getAbsolutePath(), VideoDownloadManager.getInstance().config.cachePath);
        assertTrue(app.getSplashEnabled());
        assertTrue(app.getDeleteFilesEnabled());
        // With no stored preferences the flags come out as true, true and a retry count of 0.
        assertEquals(0, app.getRetryCount());
    }

    /** The three flag keys are one hidden key: a stored boolean is read twice, then fails as the int. */
    @Test
    public void storedFlagIsReadButTheHiddenKeysCollide() {
        TikSaver app = (TikSaver) RuntimeEnvironment.getApplication();
        // A boolean stored under this key makes both boolean flags read false.
        SPUtils.getInstance().put("", false);
        // onCreate runs a second time by hand; the int read of the same key throws, but the two
        // boolean fields were set before that point, as the next asserts show.
        assertThrows(ClassCastException.class, app::onCreate);
        assertFalse(app.getSplashEnabled());
        assertFalse(app.getDeleteFilesEnabled());
    }

    /** A cached MAX config starts the (stand-in) AppLovin SDK, whose callback readies the app-open manager. */
    @Test
    public void cachedMaxConfigInitialisesSdkAndAppOpenManager() {
        TikSaver app = (TikSaver) RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put("", "{\"data\":{\"ad\":{\"enable\":1,\"identity\":{\"ad_mode\":\"\",\"open_id\":\"open\"}}}}");
        // the flags then read the same hidden key, which now holds this JSON text
        assertThrows(ClassCastException.class, app::onCreate);
        assertFalse(app.getSdkReady());
        // The SDK's init callback is posted to the main looper, so the ready flag turns true only
        // once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSdkReady());
        assertTrue(app.getAppOpenManager().isAppOpenReady());
    }

    /** After the process went to the background, each return posts AppResumeEvent. */
    @Test
    public void returnFromBackgroundPostsResumeEvent() {
        TikSaver app = (TikSaver) RuntimeEnvironment.getApplication();
        // Installing the lifecycle initializer provider starts ProcessLifecycleOwner; without it
        // no process start or stop is seen in this test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "tiktok.download.watermark.lifecycle-process");
        EventBus.getDefault().register(this);
        try {
            ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
            // While an activity is in the foreground the download flag is true and no resume event
            // has been posted yet.
            assertTrue(app.getDownloadEnabled());
            assertTrue(resumed.isEmpty());

            activity.pause().stop();
            // ProcessLifecycleOwner delays its stop dispatch by a short timeout after the last
            // activity stops, so the looper is advanced one second to let the background state
            // arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(app.getDownloadEnabled());

            // Bringing the activity back is the return from the background that posts the event.
            activity.start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // one from this app's observer (ProcessLifecycleOwner also keeps earlier tests' apps)
            assertFalse(resumed.isEmpty());
        } finally {
            // Unregistering in finally keeps this instance from getting events posted by later
            // tests even when an assert fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
