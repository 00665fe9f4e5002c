package tiktok.download.watermark.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import app.config.StringHelper;
import com.blankj.utilcode.util.SPUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import tiktok.download.watermark.TikSaver;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ActivityController<SplashActivity> splash;

    /** SPUtils keeps its SharedPreferences across tests; the splash, never created in full, still leaves EventBus. */
    @After
    public void tearDown() {
        SPUtils.getInstance().clear();
        EventBus.getDefault().unregister(splash.get());
    }

    @Test
    public void launcherStartsSplashWhichStopsWhereTheAdConfigSharesTheFirstLaunchKey() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TikSaver);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // initView stores the first-launch time, then reads the cached ad config: both keys are hidden,
        // so the Long it has just stored is read as a String, before the countdown is started
        splash = Robolectric.buildActivity(SplashActivity.class, launch);
        ClassCastException e = assertThrows(ClassCastException.class, splash::setup);
        assertEquals("initView", firstFrameOf(e, SplashActivity.class).getMethodName());
        assertTrue(SPUtils.getInstance().getAll().get(StringHelper.transformPair("", "")) instanceof Long);
    }

    private static StackTraceElement firstFrameOf(Throwable e, Class<?> type) {
        for (StackTraceElement at : e.getStackTrace()) if (at.getClassName().equals(type.getName())) return at;
        throw new AssertionError("no frame of " + type.getName(), e);
    }
}
