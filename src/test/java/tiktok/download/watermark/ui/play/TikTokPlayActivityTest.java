/*
 * Runs the play screen under Robolectric the way a list screen would open it, then moves the pager
 * and tries a delete. Records go into the TikSaver singleton before the activity is built, so the
 * screen reads them when it is created. group makes each record and shownPage finds the page now
 * on screen. The main looper is idled after each start and page move because fragment work and
 * pager moves are posted, not run at once. The closing checks read the same list object the test
 * handed over, so any removal would show in its size.
 */
package tiktok.download.watermark.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import strings.StringDecoder;
import tiktok.download.watermark.TikSaver;
import tiktok.download.watermark.bean.RecordItem;
import tiktok.download.watermark.db.entity.TikItem;
import tiktok.download.watermark.ui.play.fragment.TikTokPlayFragment;

/**
 * The play screen as far as the hidden strings let it go. The intent extras and the page arguments are all put under the one
 * hidden key (""), so the last put wins: the start index gives way to the start page (0), and each page keeps only
 * its own index (RecordPagerAdapter) while its record group is overwritten (the page shows no name). The pager
 * still holds both groups and pages between them; deleting stops at the confirm pop (Color.parseColor("")), and the
 * pop's confirm action finds no record on the page, so nothing is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TikTokPlayActivityTest {
    /**
     * Each record holds one TikItem whose item URL is the link plus "/1" and whose user name is
     * the one given. The items are wrapped in an ArrayList so that code removing from them would
     * not hit an immutable List.of.
     */
    private static RecordItem group(String link, String user) {
        TikItem item = new TikItem();
        item.setInsUrl(link);
        item.setItemUrl(link + "/1");
        item.setUserName(user);
        RecordItem record = new RecordItem();
        record.setItems(new ArrayList<>(List.of(item)));
        return record;
    }

    /**
     * Picks the first TikTokPlayFragment that is resumed, which tells the shown page apart from
     * any other page fragment the manager holds; returns null when none is resumed.
     */
    private static TikTokPlayFragment shownPage(TikTokPlayActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TikTokPlayFragment && f.isResumed()) return (TikTokPlayFragment) f;
        }
        return null;
    }

    @Test
    public void pagesBetweenTwoRecordGroupsAndDeleteStopsAtTheConfirmPop() {
        List<RecordItem> records = new ArrayList<>(List.of(group("http://127.0.0.1/a", "first"), group("http://127.0.0.1/b", "second")));
        TikSaver.Companion.getInstance().setRecords(records);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Robolectric only records the start, so the intent is read back from the list activity's
        // shadow and the play activity is built from it.
        TikTokPlayActivity.Companion.start(list, 1, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        TikTokPlayActivity activity = Robolectric.buildActivity(TikTokPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The adapter counts one page per record group, so two groups give 2.
        assertEquals(2, activity.getPagerAdapter().getCount());
        assertEquals(0, activity.mBinding.pager.getCurrentItem());

        activity.mBinding.pager.setCurrentItem(1);
        // Lets the posted page change finish before the shown page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TikTokPlayFragment page = shownPage(activity);
        assertNotNull(page);
        // The page's argument, read under the same decoded key, is 1, its own index, which shows
        // the arguments reached the page.
        assertEquals(1, page.requireArguments().getInt(StringDecoder.decode("", "")));
        assertEquals("", page.mBinding.counterText.getText().toString());

        // assertThrows both requires the failure and catches it, so the test can go on to the
        // checks after it.
        StringIndexOutOfBoundsException e =
                assertThrows(StringIndexOutOfBoundsException.class, page.mBinding.ivRemove::performClick);
        // Requiring a ConfirmPop frame shows the click got as far as building the pop, rather than
        // failing earlier in the page's own handler.
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("ConfirmPop")));
        // Calling deleteCurrentItem directly goes past the pop that cannot be built; the idle
        // after it lets any posted removal run before the counts are read.
        page.deleteCurrentItem();
        shadowOf(Looper.getMainLooper()).idle();
        // Two records, two pages and an open activity show that nothing was removed and the screen
        // was not closed.
        assertEquals(2, records.size());
        assertEquals(2, activity.getPagerAdapter().getCount());
        assertFalse(activity.isFinishing());
    }
}
