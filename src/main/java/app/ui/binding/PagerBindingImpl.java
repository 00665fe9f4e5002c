/*
 * Binds a layout whose ConstraintLayout root holds one VerticalViewPager: viewIdMap puts
 * R.id.viewPager in slot 1 of a two-entry array from mapBindings, and the constructor casts that
 * slot into PagerBinding's pager field. No variables exist, so executeBindings only clears the
 * dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tiktok.download.watermark.ui.wedgit.VerticalViewPager;
import tiktok.download.watermark.R;

public class PagerBindingImpl extends PagerBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Is -1 at creation, so hasPendingBindings returns true until the first executeBindings.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }

    static {
        viewIdMap.put(R.id.viewPager, 1);
    }

    public PagerBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 2, includedLayouts, viewIdMap));
    }

    public PagerBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (VerticalViewPager) objArr[1]);
        // The root must be a ConstraintLayout, or this cast throws.
        this.rootLayout = (ConstraintLayout) view;
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Schedules the first binding pass right after construction.
        invalidateAll();
    }
}
