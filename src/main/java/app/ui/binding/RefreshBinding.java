/*
 * Binding for a second list layout with a title bar, a refresh layout and a recycler view. It
 * passes those to RefreshBindingBase instead of the download-list base. Views are found by id into
 * a four-slot array, and this code never reads slot 0. There are no variables or observed fields,
 * so binding reduces to a dirty flag: invalidateAll sets bit 0x1 and asks for a rebind, and
 * executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import tiktok.download.watermark.R;

/**
 * Same three-slot layout as the other refresh bindings: the title bar in slot 1, the refresh
 * layout in slot 2 and the recycler view in slot 3.
 */
public class RefreshBinding extends RefreshBindingBase  {

    /**
     * A null include table means the title bar is matched by id like any view, then given its own
     * binding by TitleBarBinding.bind below.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view id -> index in the bindings array
    static {
        {
            sViewsWithIds.put(R.id.title_bar, 1);
        }
        {
            sViewsWithIds.put(R.id.refreshLayout, 2);
        }
        {
            sViewsWithIds.put(R.id.recyclerView, 3);
        }
    }
    // views
    @NonNull
    public final ConstraintLayout mConstraintRoot;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public RefreshBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 sizes the array mapBindings fills: slots 0 to 3, of which the id table assigns 1,
        // 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public RefreshBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is registered, so onFieldChange never has work. A
        // title bar missing from the layout leaves slot 1 null and passes null for it.
        super(bindingComponent, root, 0
            , bindings[1] != null ? TitleBarBinding.bind((View) bindings[1]) : null
            , (RecyclerView) bindings[3]
            , (SmartRefreshLayout) bindings[2]
            );
        // Throws ClassCastException unless the inflated root is a ConstraintLayout.
        this.mConstraintRoot = (ConstraintLayout) root;
        // Clears the layout tag on the root. setRootTag then ties this binding to root.
        this.mConstraintRoot.setTag(null);
        setRootTag(root);
        // Placed last so the requested rebind follows full initialisation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there is nothing to tell apart; every change
                // means "rebind".
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, since the starting value and 0x1
            // are both non-zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and dropped; the layout defines none to store.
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
            // No view is updated here; the only effect is that hasPendingBindings now returns
            // false.
            mDirtyFlags = 0;
        }
    }
}
