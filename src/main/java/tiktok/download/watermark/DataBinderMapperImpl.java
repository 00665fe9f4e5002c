/*
 * Maps layout ids to binding classes for the data binding runtime. A static table turns each of
 * twelve layout ids into a small index from 1 to 12; getDataBinder switches on that index, checks
 * the root view's tag against an expected string and constructs the matching binding, throwing
 * when the tag is absent or different. Unknown layouts yield null, and the mappers from
 * collectDependencies are listed alongside this one. getLayoutId and convertBrIdToString answer
 * reverse lookups through the nested LayoutIdLookup and BrLookup tables, whose strings come from
 * StringHelper.transformPair.
 */
package tiktok.download.watermark;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.StringHelper;

import app.ui.binding.DetailBindingImpl;
import app.ui.binding.DetailPageBinding;
import app.ui.binding.DownloadPageListBindingImpl;
import app.ui.binding.ExpandableTextBinding;
import app.ui.binding.MainBindingImpl;
import app.ui.binding.PagerBindingImpl;
import app.ui.binding.ProgressBindingImpl;
import app.ui.binding.RefreshBinding;
import app.ui.binding.RefreshListBinding;
import app.ui.binding.SettingsBindingImpl;
import app.ui.binding.TabbedPagerBinding;
import app.ui.binding.WebViewBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, which leaves 0 to
     * mean a layout not handled here.
     */
    private static final int LAYOUT_ACTIVITYSETTINGS = 1;

    private static final int LAYOUT_ACTIVITYMAIN = 2;

    private static final int LAYOUT_ACTIVITYSETTING = 3;

    private static final int LAYOUT_ACTIVITYPROGRESSBAR = 4;

    private static final int LAYOUT_ACTIVITYWEBVIEW = 5;

    private static final int LAYOUT_ACTIVITYPLAY = 6;

    private static final int LAYOUT_RECYCLER = 7;

    private static final int LAYOUT_TABBEDPAGER = 8;

    private static final int LAYOUT_VIEWWEBDETAIL = 9;

    private static final int LAYOUT_DOWNLOADPAGELISTLAYOUT = 10;

    private static final int LAYOUT_REFRESHLAYOUT = 11;

    private static final int LAYOUT_FRAGMENTTIKTOKPLAY = 12;

    /**
     * Keys are layout ids, values the indices above; the capacity of 12 matches the twelve entries
     * added in the static block.
     */
    public static final SparseIntArray layoutIndexes = new SparseIntArray(12);

    static
    {
        // The static block runs once when the class is initialised, so the table is complete
        // before any getDataBinder call.
        layoutIndexes.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
        layoutIndexes.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        layoutIndexes.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        layoutIndexes.put(R.layout.activity_progress_bar, LAYOUT_ACTIVITYPROGRESSBAR);
        layoutIndexes.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
        layoutIndexes.put(R.layout.activity_play, LAYOUT_ACTIVITYPLAY);
        layoutIndexes.put(R.layout.recycler, LAYOUT_RECYCLER);
        layoutIndexes.put(R.layout.tabbed_pager, LAYOUT_TABBEDPAGER);
        layoutIndexes.put(R.layout.view_web_detail, LAYOUT_VIEWWEBDETAIL);
        layoutIndexes.put(R.layout.download_page_list_layout, LAYOUT_DOWNLOADPAGELISTLAYOUT);
        layoutIndexes.put(R.layout.refresh_layout, LAYOUT_REFRESHLAYOUT);
        layoutIndexes.put(R.layout.fragment_tik_tok_play, LAYOUT_FRAGMENTTIKTOKPLAY);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The data binding runtime also consults the mappers returned here, so layouts and ids
        // from those modules resolve through them rather than this one.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.tik.base.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: a layoutId missing from the table gives 0 and falls straight through to return
        // null, while activity_main gives 2 and reaches its case.
        int localizedLayoutId = layoutIndexes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // For a layout in the table, a missing tag is an error and throws, unlike an unknown
            // layout, which only yields null.
            if(tag == null) {
                throw new RuntimeException(StringHelper.transformPair("", ""));
            }
            switch(localizedLayoutId) {
                // Each case accepts only its one expected tag string; any other tag throws
                // IllegalArgumentException with the tag appended, so a view never gets a binding
                // of the wrong type.
                case  LAYOUT_ACTIVITYSETTINGS: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new SettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new MainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                // Index 3 is activity_setting, a layout apart from activity_settings at index 1,
                // and it builds DetailBindingImpl rather than a settings binding.
                case  LAYOUT_ACTIVITYSETTING: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new DetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                case  LAYOUT_ACTIVITYPROGRESSBAR: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new ProgressBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                case  LAYOUT_ACTIVITYWEBVIEW: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new WebViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                case  LAYOUT_ACTIVITYPLAY: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new PagerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                // Binding class names here do not mirror the layout names: recycler gives
                // RefreshListBinding, view_web_detail gives DetailPageBinding and index 12 gives
                // ExpandableTextBinding, so check this switch before renaming either side.
                case  LAYOUT_RECYCLER: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new RefreshListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                case  LAYOUT_TABBEDPAGER: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new TabbedPagerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                case  LAYOUT_VIEWWEBDETAIL: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new DetailPageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                case  LAYOUT_DOWNLOADPAGELISTLAYOUT: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new DownloadPageListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                case  LAYOUT_REFRESHLAYOUT: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new RefreshBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
                case  LAYOUT_FRAGMENTTIKTOKPLAY: {
                    if (StringHelper.transformPair("", "").equals(tag)) {
                        return new ExpandableTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringHelper.transformPair("", "") + tag);
                }
            }
        }
        // Reached only for index 0, a layout not in layoutIndexes, since every case above either
        // returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always
        // present.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIndexes.get(layoutId);
        // Only the first view's tag is checked, and only for layouts in this table.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException(StringHelper.transformPair("", ""));
            }
        }
        // This overload builds no binding for any layout; it only rejects a missing tag, and every
        // path that does not throw ends here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 serves as not found, both for a null tag and for a tag missing from the map.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.idsByTag.get(tag);
        // The Integer is unboxed only after the null check, so an unknown tag gives 0 instead of a
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0 and 1, so callers can receive null.
        String tmpVal = BrLookup.brNames.get(localId);
        return tmpVal;
    }

    /**
     * Holds the names for the two binding variable ids, 0 and 1, built once when this nested class
     * is first used.
     */
    public static class BrLookup {
        public static final SparseArray<String> brNames = new SparseArray<>(2);

        static {
            brNames.put(0, StringHelper.transformPair("", ""));
            brNames.put(1, StringHelper.transformPair("", ""));
        }
    }

    /**
     * Maps tag strings to layout ids for getLayoutId, the reverse direction of layoutIndexes;
     * being a nested class, its map is only built when getLayoutId first reads idsByTag.
     */
    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(12);

        static {
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.activity_settings);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.activity_main);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.activity_setting);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.activity_progress_bar);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.activity_webview);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.activity_play);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.recycler);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.tabbed_pager);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.view_web_detail);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.download_page_list_layout);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.refresh_layout);
            idsByTag.put(StringHelper.transformPair("", ""), R.layout.fragment_tik_tok_play);
        }
    }
}
