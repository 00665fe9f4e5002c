/*
 * Inflates the app's data-binding layouts in a themed Robolectric context. Each must yield its
 * expected binding class, attached to its root and with every view field filled. Through the title
 * bar's fields, the check also covers a binding included inside another. The generated mapper must
 * return nothing for a layout it does not map and must refuse a mapped layout whose root has no
 * tag.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiktok.download.watermark.DataBinderMapperImpl;
import tiktok.download.watermark.R;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * The theme wrapper lets theme attributes in the layouts resolve during inflation.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Each layout the app's mapper registers inflates through DataBindingUtil into its binding class, every view bound. */
    @Test
    public void eachLayoutBindsItsViews() throws Exception {
        // Each row pairs a layout id with the exact binding class that inflation must produce.
        Object[][] layouts = {
                {R.layout.activity_main, MainBindingImpl.class},
                {R.layout.activity_settings, SettingsBindingImpl.class},
                {R.layout.activity_setting, DetailBindingImpl.class},
                {R.layout.activity_progress_bar, ProgressBindingImpl.class},
                {R.layout.activity_webview, WebViewBindingImpl.class},
                {R.layout.activity_play, PagerBindingImpl.class},
                {R.layout.recycler, RefreshListBinding.class},
                {R.layout.download_page_list_layout, DownloadPageListBindingImpl.class},
                {R.layout.refresh_layout, RefreshBinding.class},
                {R.layout.tabbed_pager, TabbedPagerBinding.class},
                {R.layout.view_web_detail, DetailPageBinding.class},
                {R.layout.fragment_tik_tok_play, ExpandableTextBinding.class},
        };
        for (Object[] row : layouts) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), (int) row[0], null, false);
            String name = context.getResources().getResourceEntryName((int) row[0]);
            assertEquals(name, row[1], binding.getClass());
            // The root must map back to this same binding, which shows the binding was attached to
            // its root view.
            assertSame(name, binding, DataBindingUtil.getBinding(binding.getRoot()));
            int views = 0;
            // Walks from the concrete binding class up to ViewDataBinding, so fields declared on a
            // base binding class are checked too.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Static fields are skipped; only View fields and included TitleBarBinding
                    // fields count as bound views.
                    if (Modifier.isStatic(f.getModifiers())
                            || !(View.class.isAssignableFrom(f.getType()) || f.getType() == TitleBarBinding.class)) continue;
                    assertNotNull(name + "." + f.getName(), f.get(binding));
                    views++;
                }
            }
            // More than one bound view must be found, so a layout that binds a single view or none
            // fails.
            assertTrue(name, views > 1);
        }
    }

    /** The list layouts' included title bar is bound too, its help button among its views. */
    @Test
    public void titleBarIsBoundInsideTheLists() {
        RefreshListBinding list = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.recycler, null, false);
        // The title bar's help button is the view with id right_layout.
        assertEquals(R.id.right_layout, list.titleBar.helpView.getId());
        // The included binding's root must be the very view found by id title_bar under the list's
        // root.
        assertSame(list.titleBar.getRoot(), list.getRoot().findViewById(R.id.title_bar));
    }

    /** The mapper binds only its own layouts, and refuses one of them whose root carries no tag. */
    @Test
    public void mapperRefusesUntaggedRootsAndSkipsOtherLayouts() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // title_bar is not mapped here, so the mapper returns null instead of throwing.
        assertNull(mapper.getDataBinder(null, new View(context), R.layout.title_bar));
        // activity_main is mapped, but a plain View carries no tag, so the mapper throws.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, new View(context), R.layout.activity_main));
    }
}
