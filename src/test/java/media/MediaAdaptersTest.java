/*
 * Binds MediaItemAdapter and InfoItemAdapter into a real RecyclerView inside a set-up activity and
 * lays it out at 400x1600. The tests then inspect the row views: their texts, the drawable
 * resource each ImageView was created from, their visibility, and the clicks they report.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tiktok.download.watermark.R;
import tiktok.download.watermark.bean.ItemBean;
import tiktok.download.watermark.db.entity.TikItem;

@RunWith(RobolectricTestRunner.class)
public class MediaAdaptersTest {
    /**
     * Idling runs work the adapter has posted. The explicit measure and layout with exact specs
     * make RecyclerView create and bind its rows, so getChildAt has views to return.
     */
    private RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 1600));
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1600);
        return list;
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was created from, which
     * lets the tests compare ids instead of pixels.
     */
    private static int drawableOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void parseResultItemsShowTypeAndCheckAndReportClicks() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The first item is a checked video and the second an unchecked item of type 2. The rows
        // must differ in label, type icon and check drawable.
        TikItem video = new TikItem();
        video.setVideo(true);
        video.setChecked(true);
        TikItem cover = new TikItem();
        cover.setType(2);
        MediaItemAdapter adapter = new MediaItemAdapter();
        adapter.setList(List.of(video, cover));
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((a, v, position) -> clicked.add(position));
        RecyclerView list = list(activity, adapter);

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals(activity.getString(R.string.originalVideo), ((TextView) first.findViewById(R.id.countView)).getText());
        assertEquals(R.drawable.tag_video, drawableOf(first, R.id.typeView));
        assertEquals(R.drawable.circle_pink_selected, drawableOf(first, R.id.checkView));
        assertEquals(activity.getString(R.string.tiktok), ((TextView) second.findViewById(R.id.countView)).getText());
        assertEquals(R.drawable.logo_tiktok, drawableOf(second, R.id.typeView));
        assertEquals(R.drawable.circle_pink_select, drawableOf(second, R.id.checkView));
        // A click on the second row reports position 1 to the item click listener.
        second.performClick();
        assertEquals(List.of(1), clicked);
    }

    @Test
    public void howToStepsHideTheImagesTheyLack() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InfoItemAdapter adapter = new InfoItemAdapter();
        // The second image resource is 0, and the page hides image2 while image1 and image3 show
        // their given drawables.
        adapter.setList(List.of(new ItemBean("one", R.drawable.share_light, "two", 0, "three", R.drawable.how_download_4)));
        View page = list(activity, adapter).getChildAt(0);

        assertEquals("two", ((TextView) page.findViewById(R.id.titleView2)).getText().toString());
        assertEquals(R.drawable.share_light, drawableOf(page, R.id.image1));
        assertEquals(View.GONE, page.findViewById(R.id.image2).getVisibility());
        assertEquals(R.drawable.how_download_4, drawableOf(page, R.id.image3));
    }
}
