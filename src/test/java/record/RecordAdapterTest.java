/*
 * Puts RecordAdapter into a RecyclerView and binds one RecordItem holding two TikItems. The test
 * checks the row's texts and count, the item and child click callbacks, and how edit mode swaps
 * the check mark for the delete button.
 */
package record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tiktok.download.watermark.R;
import tiktok.download.watermark.bean.RecordItem;
import tiktok.download.watermark.db.entity.TikItem;

@RunWith(RobolectricTestRunner.class)
public class RecordAdapterTest {
    @Test
    public void bindsARecordAndReportsItemAndMoreClicks() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 1200));
        RecordAdapter adapter = new RecordAdapter();
        list.setAdapter(adapter);

        TikItem first = new TikItem();
        first.setUserName("someone");
        first.setContent("a caption");
        RecordItem record = new RecordItem();
        // The title and caption come from the first item, and the count view shows the list size,
        // "2".
        record.setItems(new ArrayList<>(List.of(first, new TikItem())));
        adapter.setList(Collections.singletonList(record));
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((a, v, position) -> clicks.add("item " + position));
        // The child click listener labels clicks on deleteButton "more", so the assertion tells
        // them apart from any other child view.
        adapter.setOnItemChildClickListener((a, v, position) ->
                clicks.add((v.getId() == R.id.deleteButton ? "more " : "other ") + position));
        // The listeners are set before layout binds the row, so the bound row reports its clicks
        // to them.
        layout(list);

        View row = list.getChildAt(0);
        assertEquals("someone", ((TextView) row.findViewById(R.id.titleView)).getText().toString());
        assertEquals("a caption", ((TextView) row.findViewById(R.id.descView)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.countView)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.checkView).getVisibility());
        row.performClick();
        // The row click comes first and the deleteButton click second, and the expected list keeps
        // that order.
        row.findViewById(R.id.deleteButton).performClick();
        assertEquals(List.of("item 0", "more 0"), clicks);

        // edit mode: the check mark replaces the "more" button
        adapter.setEditMode(true);
        // Layout runs again so the row is rebound in edit mode, and the row is fetched anew
        // because a different view may now sit at index 0.
        layout(list);
        row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.checkView).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.deleteButton).getVisibility());
    }

    private static void layout(RecyclerView list) {
        // Idling first lets the adapter's posted updates run before the explicit 400x1200 measure
        // and layout.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1200);
    }
}
