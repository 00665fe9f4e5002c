/*
 * Drives the main activity through a creation that throws partway, then resumes it and checks what
 * its own code set up: the Home fragment, the bottom navigation and back-press handling. startMain
 * asserts that the throw came from the expected place, so that a different failure is not mistaken
 * for the known one. tearDown clears preferences and unregisters the activity, since its onDestroy
 * never runs.
 */
package tiktok.download.watermark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import app.common.TrustAllSsl;
import app.network2.server.ApiServer;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import tiktok.download.watermark.R;
import tiktok.download.watermark.db.TikSaverDataBase;
import tiktok.download.watermark.ui.download.DownloadFragment;
import tiktok.download.watermark.ui.home.HomeFragment;

/**
 * The main screen as the splash starts it. Its initView stops at the ad-config fetch (the API client's
 * SSLContext protocol is hidden); what initView set up before that (Home, the bottom nav) is then driven
 * on the activity as far as its own code goes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app reaches the API through stubs/' stand-in server, as RunApp does. */
    @BeforeClass
    public static void pointApiAtStandInServer() throws Exception {
        // The ApiServer is built once per class and its base URL is put in a system property
        // before any activity exists.
        System.setProperty("api.base.url", new ApiServer(ApiServer.DATA_FILE).getBaseUrl());
    }

    /**
     * Kept as a field so tearDown can reach the activity that startMain built.
     */
    private ActivityController<MainActivity> main;

    /** SPUtils keeps its SharedPreferences across tests; the activity, never created in full, still leaves EventBus. */
    @After
    public void tearDown() {
        SPUtils.getInstance().clear();
        // The activity registered itself during create before the throw; unregistering it keeps it
        // from getting events in later tests.
        EventBus.getDefault().unregister(main.get());
    }

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class);
        // create throws a NullPointerException, yet the activity object exists, and the controller
        // can still move it on to start and resume.
        NullPointerException e = assertThrows(NullPointerException.class, main::create);
        // Both frames must be in the trace: the NPE has to arise in TrustAllSsl while fetchData
        // runs, or else it is some other failure.
        assertTrue(traceNames(e, TrustAllSsl.class) && traceNames(e, MainActivity.class, "fetchData"));
        main.start().resume().visible();
        // Idling runs the posted fragment transactions, so Home is attached before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    @Test
    public void homeIsShownAndBackTwiceExitsWithToast() {
        MainActivity main = startMain();
        assertEquals(R.id.navigation_home, main.mBinding.bottomNav.getSelectedItemId());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(home.isVisible());

        // The first back press shows the toast and leaves the activity running; the second
        // finishes it.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.back_again_to_exit), toast.getText().toString());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bottomNavShowsHistoryTabsWhoseFirstListStopsAtTheHiddenDatabaseName() {
        MainActivity main = startMain();
        // The work the nav listener starts runs when the looper is idled below, which is where the
        // exception surfaces.
        main.mBinding.bottomNav.setSelectedItemId(R.id.navigation_download);
        // the first list's page load opens the database, whose name is hidden
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> shadowOf(Looper.getMainLooper()).idle());
        // The Companion object's class is what appears in the stack trace for getDatabase.
        assertTrue(traceNames(e, TikSaverDataBase.Companion.getClass()));
        DownloadFragment history = null;
        HomeFragment home = null;
        // The fragments are found by type because Home and Download both stay added; switching
        // tabs hides Home rather than removing it.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadFragment) history = (DownloadFragment) f;
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        assertTrue(history.isVisible() && home.isHidden());
        TabLayout tabs = history.getView().findViewById(R.id.tabLayout);
        // Three tabs: index 0 carries the onLoadding string and index 2 the audio string; index 1
        // is not checked.
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.onLoadding), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.audio), tabs.getTabAt(2).getText().toString());
    }

    private static boolean traceNames(Throwable e, Class<?> type) {
        return traceNames(e, type, null);
    }

    /**
     * Scans the frames for one whose class name matches exactly and, when a method is given, whose
     * method name matches too; a null method matches any method of the class, and a nested or
     * lambda class with a $ suffix never counts.
     */
    private static boolean traceNames(Throwable e, Class<?> type, String method) {
        for (StackTraceElement at : e.getStackTrace())
            if (at.getClassName().equals(type.getName()) && (method == null || at.getMethodName().equals(method))) return true;
        return false;
    }
}
