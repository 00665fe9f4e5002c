/*
 * Exercises the Download tab's container fragment and its three history list fragments. The first
 * test adds the tab to a plain activity, lets the first list's load fail on the database name,
 * then drives edit mode, select-all and delete on the empty list. The second test puts an
 * in-memory database into TikSaverDataBase's static instance field so the lists can be built. It
 * checks that each list leaves EventBus when its view goes and joins again when it comes back,
 * then resets the field so other tests see no database.
 */
package tiktok.download.watermark.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.room.Room;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tiktok.download.watermark.R;
import tiktok.download.watermark.db.TikSaverDataBase;
import tiktok.download.watermark.ui.download.audio.AudioFragment;
import tiktok.download.watermark.ui.download.mask.MaskFragment;
import tiktok.download.watermark.ui.download.origin.NoMaskFragment;

/**
 * The Download tab as far as the hidden strings let it go. The history lists get no records: their first page load asks
 * TikSaverDataBase.getDatabase(), whose hidden name ("") Room refuses, so the first list's view creation stops there
 * (and with any database the hidden CREATE and SELECT text fails: TikSaverDataBaseTest). Edit mode, the selected
 * count in the title and select-all still run on the empty list; delete stops in ConfirmPop's constructor at
 * Color.parseColor("").
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    @Test
    public void historyListEntersEditModeSelectsAllAndDeleteStopsAtTheConfirmPop() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DownloadFragment fragment = new DownloadFragment();
        // Both steps sit inside the lambda so the exception is caught wherever it surfaces, in the
        // commit or in the work the idle runs.
        IllegalArgumentException noDatabase = assertThrows(IllegalArgumentException.class, () -> {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(noDatabase.getMessage(), noDatabase.getMessage().contains("empty name"));
        // The stack must pass through NoMaskViewModel, so the failure is the first list's page
        // load and not some other database user.
        assertTrue(Arrays.stream(noDatabase.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("NoMaskViewModel")));
        // The three child list fragments were added before the load threw, and the first one is
        // the no-mask list.
        assertEquals(3, fragment.getChildFragmentManager().getFragments().size());
        assertTrue(fragment.getChildFragmentManager().getFragments().get(0) instanceof NoMaskFragment);

        // The edit button shows the left panel, hides the right one and titles the bar with the
        // selected count, which is 0 here because the list is empty.
        fragment.mBinding.ivEdit.performClick();
        assertEquals(View.VISIBLE, fragment.mBinding.leftPanel.getVisibility());
        assertEquals(View.GONE, fragment.mBinding.rightPanel.getVisibility());
        assertEquals(fragment.getString(R.string.download_success_tip, 0), fragment.mBinding.titleText.getText().toString());

        fragment.mBinding.ivSelectAll.performClick();
        // Select-all swaps its icon to the select-none drawable, checked through the resource id
        // Robolectric records for it.
        assertEquals(R.drawable.ic_select_none, shadowOf(fragment.mBinding.ivSelectAll.getDrawable()).getCreatedFromResId());

        // Delete gets as far as building the confirm popup; the two frame checks below pin the
        // throw to showDeleteConfirm and ConfirmPop.
        StringIndexOutOfBoundsException e =
                assertThrows(StringIndexOutOfBoundsException.class, fragment.mBinding.ivDelete::performClick);
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getMethodName().equals("showDeleteConfirm")));
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("ConfirmPop")));
    }

    /** A list's view is destroyed and built again (detach, attach) while the page lives: it listens to EventBus again. */
    @Test
    public void listWhoseViewIsRebuiltListensAgain() throws Exception {
        TikSaverDataBase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TikSaverDataBase.class)
                .allowMainThreadQueries().build();
        // The private static instance field is set by reflection to the in-memory database, so the
        // lists' page loads run instead of stopping at the name.
        Field instance = TikSaverDataBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, db); // its page queries fail on the hidden SQL and report an empty page
        FragmentManager manager = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        try {
            // The same add, detach, attach and remove cycle runs for all three list types.
            for (Fragment list : List.of(new NoMaskFragment(), new MaskFragment(), new AudioFragment())) {
                manager.beginTransaction().add(android.R.id.content, list).commitNow();
                // Detach destroys the view but keeps the fragment, and the list must have left
                // EventBus by then.
                manager.beginTransaction().detach(list).commitNow();
                assertFalse(EventBus.getDefault().isRegistered(list));
                manager.beginTransaction().attach(list).commitNow();
                assertTrue(EventBus.getDefault().isRegistered(list));
                // Removing the list ends it before the next one is added to the same container.
                manager.beginTransaction().remove(list).commitNow();
            }
        } finally {
            // Reset in finally so a failed assert cannot leave the in-memory database behind for
            // other tests.
            instance.set(null, null);
            db.close();
        }
    }
}
