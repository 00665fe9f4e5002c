/*
 * Binds PreviewAdapter holders for a video, a photo and a type-2 item, then checks which view is
 * visible and on which view an image load was started. A started load is detected by the tag Glide
 * puts on its target view. A second test binds after the activity is destroyed and expects no load
 * at all.
 */
package preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import tiktok.download.watermark.db.entity.TikItem;

@RunWith(RobolectricTestRunner.class)
public class PreviewAdapterTest {
    /**
     * A non-null value under this tag means a Glide request was attached to that view.
     */
    private static final int GLIDE_REQUEST = com.bumptech.glide.R.id.glide_custom_view_target_tag;

    /**
     * Each call builds a fresh one-item adapter, creates a holder under a FrameLayout in the given
     * activity, and binds position 0.
     */
    private static PreviewAdapter.PreviewHolder bind(Activity activity, TikItem item) {
        PreviewAdapter adapter = new PreviewAdapter(new ArrayList<>(List.of(item)));
        PreviewAdapter.PreviewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void videoShowsItsFrameOnTheCoverAndPhotoInThePhotoView() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TikItem video = new TikItem();
        video.setVideo(true);
        video.setFilePath("/sdcard/Download/clip.mp4");
        PreviewAdapter.PreviewHolder holder = bind(activity, video);
        // For a video, the photo view is hidden, the video view is shown, and the frame is loaded
        // into the cover rather than the photo view.
        assertEquals(View.GONE, holder.getPhotoView().getVisibility());
        assertEquals(View.VISIBLE, holder.getTikTokView().getVisibility());
        assertNotNull(holder.getCover().getTag(GLIDE_REQUEST));
        assertNull(holder.getPhotoView().getTag(GLIDE_REQUEST));

        TikItem photo = new TikItem();
        photo.setFilePath("/sdcard/Download/photo.jpg");
        holder = bind(activity, photo);
        assertEquals(View.VISIBLE, holder.getPhotoView().getVisibility());
        assertEquals(View.GONE, holder.getTikTokView().getVisibility());
        assertNotNull(holder.getPhotoView().getTag(GLIDE_REQUEST));

        TikItem cover = new TikItem();
        cover.setType(2);
        // A type-2 item leaves the photo view disabled.
        assertFalse(bind(activity, cover).getPhotoView().isEnabled());
    }

    @Test
    public void nothingLoadsForADestroyedActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        // The activity goes through pause, stop and destroy before binding. Binding then starts no
        // load, yet the photo view still becomes visible.
        controller.pause().stop().destroy();
        TikItem photo = new TikItem();
        photo.setFilePath("/sdcard/Download/photo.jpg");
        PreviewAdapter.PreviewHolder holder = bind(activity, photo);
        assertNull(holder.getPhotoView().getTag(GLIDE_REQUEST));
        assertEquals(View.VISIBLE, holder.getPhotoView().getVisibility());
    }
}
