/*
 * Binds a layout with a LinearLayout root that holds the ivEdit, ivCancel, ivSelectAll and
 * ivDelete icons, a title, a TabLayout and a ViewPager. mapBindings fills a 14-slot array using
 * the id table, and the constructor casts each slot to its view type and passes it to
 * TabbedPagerBindingBase in that constructor's parameter order. A flag word guarded by the
 * object's lock is set to bit 0 by invalidateAll and cleared by executeBindings, which touches no
 * views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import tiktok.download.watermark.R;

public class TabbedPagerBinding extends TabbedPagerBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view id -> index in the bindings array
    static {
        {
            sViewsWithIds.put(R.id.headerPanel, 1);
        }
        {
            sViewsWithIds.put(R.id.rightPanel, 2);
        }
        {
            sViewsWithIds.put(R.id.ivEdit, 3);
        }
        {
            sViewsWithIds.put(R.id.leftPanel, 4);
        }
        {
            sViewsWithIds.put(R.id.ivCancel, 5);
        }
        {
            sViewsWithIds.put(R.id.tabsTitle, 6);
        }
        {
            sViewsWithIds.put(R.id.ivSelectAll, 7);
        }
        {
            sViewsWithIds.put(R.id.ivDelete, 8);
        }
        {
            sViewsWithIds.put(R.id.topBar, 9);
        }
        {
            sViewsWithIds.put(R.id.bottomContainer, 10);
        }
        {
            sViewsWithIds.put(R.id.frameLayout, 11);
        }
        {
            sViewsWithIds.put(R.id.tabLayout, 12);
        }
        {
            sViewsWithIds.put(R.id.viewPager, 13);
        }
    }
    // views
    @NonNull
    public final LinearLayout mLinearRoot;

    /**
     * All 64 bits are set until the constructor's invalidateAll sets the word to 1.
     * hasPendingBindings reports true while any bit remains set.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public TabbedPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the highest slot in the table, 13, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public TabbedPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read by table index, not in sequence: slot 7 (ivSelectAll) is passed first,
        // slot 1 (headerPanel) fills the headerPanel argument, and slot 6 (tabsTitle) becomes
        // titleText. A view whose type does not match its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (RelativeLayout) bindings[9]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[1]
            , (LinearLayout) bindings[10]
            , (FrameLayout) bindings[11]
            , (TabLayout) bindings[12]
            , (TextView) bindings[6]
            , (ViewPager) bindings[13]
            );
        // The root must be a LinearLayout. Its tag is cleared and then replaced with this binding
        // by setRootTag.
        this.mLinearRoot = (LinearLayout) root;
        this.mLinearRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
