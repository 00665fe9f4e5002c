/*
 * Binds a layout whose root is a ConstraintLayout holding a RecyclerView, several icon views and
 * an ExpandableTextView. mapBindings fills an 11-slot array from the id table, and the constructor
 * casts the slots into the fields of ExpandableTextBindingBase, with the root itself becoming
 * listContainer. Rebind state is a single flag word: invalidateAll sets it and executeBindings
 * clears it without updating any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import tiktok.download.watermark.R;

public class ExpandableTextBinding extends ExpandableTextBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view id -> index in the bindings array
    static {
        {
            sViewsWithIds.put(R.id.recyclerView, 1);
        }
        {
            sViewsWithIds.put(R.id.actionColumn, 2);
        }
        {
            sViewsWithIds.put(R.id.iv_back, 3);
        }
        {
            sViewsWithIds.put(R.id.ivShare, 4);
        }
        {
            sViewsWithIds.put(R.id.ivShareMany, 5);
        }
        {
            sViewsWithIds.put(R.id.ivRemove, 6);
        }
        {
            sViewsWithIds.put(R.id.ivAvatar, 7);
        }
        {
            sViewsWithIds.put(R.id.countText, 8);
        }
        {
            sViewsWithIds.put(R.id.ivCopy, 9);
        }
        {
            sViewsWithIds.put(R.id.expandableText, 10);
        }
    }

    /**
     * All bits are set at first. The constructor's invalidateAll reduces the flags to bit 0, and
     * they stay there until executeBindings clears them.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ExpandableTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the highest slot in the table, 10, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ExpandableTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not the table's: slot 3 (iv_back) goes
        // first as ivBack, and slot 8 (countText) goes last as counterText. The root is passed
        // straight in as listContainer, so the cast throws unless the root is a ConstraintLayout.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[9]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[1]
            , (ConstraintLayout) root
            , (ExpandableTextView) bindings[10]
            , (TextView) bindings[8]
            );
        // listContainer is the root, so this clears the root's tag before setRootTag attaches this
        // binding to it.
        this.listContainer.setTag(null);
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
