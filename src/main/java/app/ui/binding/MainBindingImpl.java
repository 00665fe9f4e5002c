/*
 * Binds the main layout: mapBindings fills a three-entry array using viewIdMap, the container and
 * bottom navigation come from slots 1 and 2, and the root is kept as a LinearLayout. With no
 * variables, executeBindings only clears the pending flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import tiktok.download.watermark.R;

public class MainBindingImpl extends MainBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * The nonzero start means a rebind counts as pending until executeBindings first runs.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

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
        return true;
    }

    static {
        // R.id.main_container goes to slot 1 and R.id.bottomNav to slot 2; slot 0 is not used by
        // this table, and the highest slot is 2, so the array size is 3.
        viewIdMap.put(R.id.main_container, 1);
        viewIdMap.put(R.id.bottomNav, 2);
    }

    public MainBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    public MainBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (FrameLayout) objArr[1], (BottomNavigationView) objArr[2]);
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        this.rootLayout = (LinearLayout) view;
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
