/*
 * Robolectric test that MediaShare.shareText starts a chooser wrapping the share intent, and that
 * ToastHelper.show produces exactly one toast once the main looper runs.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing goes out as a chooser; a toast is shown. */
@RunWith(RobolectricTestRunner.class)
public class MediaShareTest {
    @Test
    public void shareTextStartsChooserAndToastShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MediaShare.INSTANCE.shareText(activity, "look");
        // Robolectric records the intent the activity was asked to start instead of launching it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertNotNull(started.getParcelableExtra(Intent.EXTRA_INTENT));

        ToastHelper.INSTANCE.show("saved");
        // Idling the main looper runs any work show posted there before the toast count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
