package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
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

import com.google.android.ads.nativetemplates.TemplateView;

import tiktok.download.watermark.ui.wedgit.CircleProgress;

/**
 * Binds a detail page with a LinearLayout root. The 28 mapped views are handed to
 * ContentBindingBase by slot.
 */
public class DetailPageBinding extends ContentBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view id -> index in the bindings array
    static {
        {
            sViewsWithIds.put(2131362208, 1);
        }
        {
            sViewsWithIds.put(2131362166, 2);
        }
        {
            sViewsWithIds.put(2131362169, 3);
        }
        {
            sViewsWithIds.put(2131362181, 4);
        }
        {
            sViewsWithIds.put(2131362178, 5);
        }
        {
            sViewsWithIds.put(2131362190, 6);
        }
        {
            sViewsWithIds.put(2131361978, 7);
        }
        {
            sViewsWithIds.put(2131362189, 8);
        }
        {
            sViewsWithIds.put(2131362090, 9);
        }
        {
            sViewsWithIds.put(2131362191, 10);
        }
        {
            sViewsWithIds.put(2131362675, 11);
        }
        {
            sViewsWithIds.put(2131362669, 12);
        }
        {
            sViewsWithIds.put(2131362193, 13);
        }
        {
            sViewsWithIds.put(2131362180, 14);
        }
        {
            sViewsWithIds.put(2131362021, 15);
        }
        {
            sViewsWithIds.put(2131362176, 16);
        }
        {
            sViewsWithIds.put(2131362158, 17);
        }
        {
            sViewsWithIds.put(2131362690, 18);
        }
        {
            sViewsWithIds.put(2131362175, 19);
        }
        {
            sViewsWithIds.put(2131362204, 20);
        }
        {
            sViewsWithIds.put(2131362162, 21);
        }
        {
            sViewsWithIds.put(2131362673, 22);
        }
        {
            sViewsWithIds.put(2131362691, 23);
        }
        {
            sViewsWithIds.put(2131362200, 24);
        }
        {
            sViewsWithIds.put(2131362225, 25);
        }
        {
            sViewsWithIds.put(2131362428, 26);
        }
        {
            sViewsWithIds.put(2131362604, 27);
        }
        {
            sViewsWithIds.put(2131362605, 28);
        }
    }
    // views
    @NonNull
    public final LinearLayout mRootLayout;

    /**
     * All bits are set until the constructor's invalidateAll call narrows this to 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public DetailPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the highest slot, 28, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    public DetailPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers do not follow the parameter order. Slot 7 goes first, and slot 1 is the
        // nineteenth argument. Each slot's view must match the cast at its position, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (CircleProgress) bindings[15]
            , (EditText) bindings[9]
            , (ImageView) bindings[17]
            , (ImageView) bindings[21]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[19]
            , (ImageView) bindings[16]
            , (ImageView) bindings[5]
            , (ImageView) bindings[14]
            , (ImageView) bindings[4]
            , (FrameLayout) bindings[8]
            , (RelativeLayout) bindings[6]
            , (LinearLayout) bindings[10]
            , (ConstraintLayout) bindings[13]
            , (RelativeLayout) bindings[24]
            , (ConstraintLayout) bindings[20]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[25]
            , (FrameLayout) bindings[26]
            , (RelativeLayout) bindings[27]
            , (TemplateView) bindings[28]
            , (TextView) bindings[12]
            , (TextView) bindings[22]
            , (TextView) bindings[11]
            , (TextView) bindings[18]
            , (TextView) bindings[23]
            );
        this.mRootLayout = (LinearLayout) root;
        // Removes the layout tag from the root view. setRootTag then stores this binding on root.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Must stay after every assignment so the requested rebind never sees an unset field.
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
            // Nothing is written into views. Resetting the flags marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }
}
