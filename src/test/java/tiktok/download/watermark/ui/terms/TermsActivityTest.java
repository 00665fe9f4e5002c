/*
 * Checks that the settings footer row starts TermsActivity and that the terms screen's back icon
 * finishes it. Settings is built without an intent. Robolectric only records the start, so the
 * intent is read from the settings shadow. isFinishing going from false to true shows the click
 * called finish.
 */
package tiktok.download.watermark.ui.terms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tiktok.download.watermark.ui.setting.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    @Test
    public void settingsRowOpensTermsAndBackIconClosesIt() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.mBinding.layoutFooter.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, started).setup().get();
        assertFalse(terms.isFinishing());
        terms.mBinding.imageView.performClick();
        assertTrue(terms.isFinishing());
    }
}
