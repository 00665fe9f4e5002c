/*
 * Opens the settings screen from a plain activity, checks its two header texts, and flips both
 * switches to check where their values are stored. It then drives two actions expected to fail and
 * places each failure by a class found in its stack trace. Once before the class, a local
 * ApiServer is started and its URL is put in a system property; after each test the shared
 * preferences are cleared. traceNames is the trace check that both failures use.
 */
package tiktok.download.watermark.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.common.TrustAllSsl;
import app.config.StringHelper;
import app.network2.server.ApiServer;
import com.blankj.utilcode.util.SPUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import storage.StorageUtils;
import tiktok.download.watermark.TikSaver;
import tiktok.download.watermark.ui.pop.BasePop;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** The app reaches the API through stubs/' stand-in server, as RunApp does. */
    @BeforeClass
    public static void pointApiAtStandInServer() throws Exception {
        // The port is picked when the server starts, so the URL can only be read from the running
        // server.
        System.setProperty("api.base.url", new ApiServer(ApiServer.DATA_FILE).getBaseUrl());
    }

    /** SPUtils keeps its SharedPreferences across tests: a stored hidden-key value would stop the next start. */
    @After
    public void clearPreferences() {
        SPUtils.getInstance().clear();
    }

    @Test
    public void switchesSaveAndUpdateCheckStopsAtTheHiddenTlsProtocol() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.Companion.start(from);
        // Robolectric only records the start, so the intent is read back from the source
        // activity's shadow.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The title shows the download directory's full path.
        assertEquals(StorageUtils.downloadDirectory().getAbsolutePath(), settings.mBinding.titleText.getText().toString());
        assertEquals("1.0", settings.mBinding.subtitleText.getText().toString()); // the manifest's versionName

        // every flag's key is hidden, so both switches save under one key
        settings.mBinding.switchEnable.performClick();
        assertFalse(TikSaver.Companion.getInstance().getDeleteFilesEnabled());
        // The default of true means a missing key would also fail this check, so reading false
        // proves the value was written.
        assertFalse(SPUtils.getInstance().getBoolean(StringHelper.decode("", ""), true));
        settings.mBinding.switchMute.performClick();
        assertFalse(TikSaver.Companion.getInstance().getSplashEnabled());
        // Reading the same key again gives false after the second switch, as both switches save
        // under it.
        assertFalse(SPUtils.getInstance().getBoolean(StringHelper.decode("", ""), true));
        Thread.sleep(600); // each switch ignores a second click within 500 ms (wall clock)
        // turning it on asks through ConfirmPop, whose hidden background colour does not parse
        Throwable pop = assertThrows(StringIndexOutOfBoundsException.class, settings.mBinding.switchMute::performClick);
        // The BasePop frame shows the failure came from building the pop, not from the switch
        // handler.
        assertTrue(traceNames(pop, BasePop.class));

        // the update check builds the API client, whose SSLContext protocol is hidden
        Throwable update = assertThrows(NullPointerException.class, settings.mBinding.layoutLeft::performClick);
        // A TrustAllSsl frame ties the NullPointerException to building the client rather than to
        // the click itself.
        assertTrue(traceNames(update, TrustAllSsl.class));
    }

    /**
     * True when some frame's class name equals the given class's binary name exactly; frames of
     * nested or anonymous classes, whose names carry a $ suffix, do not count.
     */
    private static boolean traceNames(Throwable e, Class<?> type) {
        for (StackTraceElement at : e.getStackTrace()) if (at.getClassName().equals(type.getName())) return true;
        return false;
    }
}
