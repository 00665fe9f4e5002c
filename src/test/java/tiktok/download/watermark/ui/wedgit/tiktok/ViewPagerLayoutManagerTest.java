/*
 * Drives ViewPagerLayoutManager on a real RecyclerView holding two PreviewAdapter items and
 * records each listener call as a string, so the order of callbacks is checked as one list.
 * Nothing is laid out until the list is attached at 320 by 480 and the looper idles. A smooth
 * scroll to page 1 is then given three seconds of looper time to settle.
 */
package tiktok.download.watermark.ui.wedgit.tiktok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.video.PlaybackListener;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import preview.PreviewAdapter;
import tiktok.download.watermark.db.entity.TikItem;

/** The play page's pager: first page laid out, page settled, page left (TikTokPlayFragment's three callbacks). */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerLayoutManagerTest {
    @Test
    public void reportsFirstLayoutSettledPageAndLeftPage() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView pages = new RecyclerView(activity);
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(activity, RecyclerView.HORIZONTAL);
        // Keeps every callback in the order it arrives, with its arguments written out.
        List<String> calls = new ArrayList<>();
        manager.setOnViewPagerListener(new PlaybackListener() {
            @Override public void onPageSelected(int position, boolean isLast) { calls.add("selected " + position + " " + isLast); }
            @Override public void onPageLeft(boolean towardsNext, int position) { calls.add("left " + position + " " + towardsNext); }
            @Override public void onFirstLayout() { calls.add("first"); }
        });
        pages.setLayoutManager(manager);
        pages.setAdapter(new PreviewAdapter(new ArrayList<>(List.of(new TikItem(), new TikItem()))));
        activity.setContentView(pages, new FrameLayout.LayoutParams(320, 480));
        shadowOf(Looper.getMainLooper()).idle();
        // After the first layout only onFirstLayout is reported; no selection is reported for page
        // 0.
        assertEquals(List.of("first"), calls);

        pages.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Page 0 is left towards the next page, then page 1 is selected with isLast true, since 1
        // is the last index of two items.
        assertEquals(List.of("first", "left 0 true", "selected 1 true"), calls);
    }
}
