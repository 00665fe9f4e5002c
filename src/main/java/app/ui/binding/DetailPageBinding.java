/*
 * Binds a layout with a LinearLayout root. A static id table tells ViewDataBinding.mapBindings
 * which of 29 array slots each view with an id goes into, and the constructor casts those slots
 * into the typed fields of ContentBindingBase. A flag word records whether a rebind is pending:
 * invalidateAll sets it and asks for a rebind, executeBindings clears it, and hasPendingBindings
 * reads it, all under the object's lock. There are no variables or observed fields, so
 * executeBindings changes no views.
 */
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
import tiktok.download.watermark.R;

public class DetailPageBinding extends ContentBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers run from 1 to 28. No id maps to slot 0, so the root comes from the root
     * argument rather than from this table.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view id -> index in the bindings array
    static {
        {
            sViewsWithIds.put(R.id.headerPanel, 1);
        }
        {
            sViewsWithIds.put(R.id.actionC, 2);
        }
        {
            sViewsWithIds.put(R.id.actionD, 3);
        }
        {
            sViewsWithIds.put(R.id.actionI, 4);
        }
        {
            sViewsWithIds.put(R.id.actionG, 5);
        }
        {
            sViewsWithIds.put(R.id.topPanel, 6);
        }
        {
            sViewsWithIds.put(R.id.contentRoot, 7);
        }
        {
            sViewsWithIds.put(R.id.frameContainer, 8);
        }
        {
            sViewsWithIds.put(R.id.inputText, 9);
        }
        {
            sViewsWithIds.put(R.id.inputRow, 10);
        }
        {
            sViewsWithIds.put(R.id.infoText, 11);
        }
        {
            sViewsWithIds.put(R.id.titleLabel, 12);
        }
        {
            sViewsWithIds.put(R.id.contentLayout, 13);
        }
        {
            sViewsWithIds.put(R.id.actionH, 14);
        }
        {
            sViewsWithIds.put(R.id.progressView, 15);
        }
        {
            sViewsWithIds.put(R.id.actionF, 16);
        }
        {
            sViewsWithIds.put(R.id.actionA, 17);
        }
        {
            sViewsWithIds.put(R.id.countText, 18);
        }
        {
            sViewsWithIds.put(R.id.actionE, 19);
        }
        {
            sViewsWithIds.put(R.id.footerLayout, 20);
        }
        {
            sViewsWithIds.put(R.id.actionB, 21);
        }
        {
            sViewsWithIds.put(R.id.subtitleLabel, 22);
        }
        {
            sViewsWithIds.put(R.id.timeText, 23);
        }
        {
            sViewsWithIds.put(R.id.bottomPanel, 24);
        }
        {
            sViewsWithIds.put(R.id.bottomContainer, 25);
        }
        {
            sViewsWithIds.put(R.id.frameLayout, 26);
        }
        {
            sViewsWithIds.put(R.id.templateHolder, 27);
        }
        {
            sViewsWithIds.put(R.id.adTemplate, 28);
        }
    }
    // views
    @NonNull
    public final LinearLayout mRootLayout;

    /**
     * Starts with all 64 bits set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the flags to bit 0.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public DetailPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the slot count: the highest index in the table, 28, plus one. An index raised in
        // the table without raising this count would fall past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast reads the slot the table gave to that view id: slot 17 (actionA) becomes
     * actionIconA and slot 28 (adTemplate) becomes the ad template. A view of another type in a
     * slot throws ClassCastException, and an absent view yields null.
     */
    public DetailPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // The root is cast rather than looked up, so using this binding on a root that is not a
        // LinearLayout fails here.
        this.mRootLayout = (LinearLayout) root;
        // Clears the root's tag so that setRootTag can store this binding on the root, where it
        // can later be fetched from the view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from racing with executeBindings clearing the flags on another
        // thread.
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
        // Accepts any variable id, keeps nothing and reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, change callbacks never request a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
