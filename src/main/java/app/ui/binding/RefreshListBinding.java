/*
 * Binds a layout with a ConstraintLayout root that holds a title bar, a SmartRefreshLayout and a
 * RecyclerView. mapBindings fills a 4-slot array from the id table, and the constructor hands the
 * typed views to the RecyclerBinding constructor, wrapping the title bar view in its own
 * TitleBarBinding. A flag word records pending rebinds, and executeBindings only clears it.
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

public class RefreshListBinding extends RecyclerBinding  {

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

    public long mDirtyFlags = 0xffffffffffffffffL;

    public RefreshListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the highest slot in the table, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public RefreshListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , bindings[1] != null ? TitleBarBinding.bind((View) bindings[1]) : null
            , (RecyclerView) bindings[3]
            , (SmartRefreshLayout) bindings[2]
            );
        // The cast requires a ConstraintLayout root. The reference is kept so that its tag can be
        // cleared before setRootTag stores this binding on it.
        this.mConstraintRoot = (ConstraintLayout) root;
        this.mConstraintRoot.setTag(null);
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
