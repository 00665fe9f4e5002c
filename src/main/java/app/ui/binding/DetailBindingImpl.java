/*
 * Binds the detail layout: a static id table tells ViewDataBinding.mapBindings which array slot
 * each view goes into, and the constructor casts those slots into the parent's fields. It declares
 * no binding variables, so the dirty-flag methods only track whether a rebind is pending and
 * executeBindings writes nothing to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tiktok.download.watermark.R;

public class DetailBindingImpl extends DetailBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts at -1, which is nonzero, so hasPendingBindings reports pending work until the first
     * executeBindings clears it.
     */
    public long dirtyFlags = -1;

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag; with no variables there is nothing to copy into views.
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
            // Set under the lock before requestRebind, so hasPendingBindings reports true while
            // the rebind is scheduled.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the framework that no observed field change needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id by returning true, but stores nothing and marks nothing dirty.
        return true;
    }

    static {
        viewIdMap.put(R.id.layoutFolder, 1);
        viewIdMap.put(R.id.icon, 2);
        viewIdMap.put(R.id.textTitle, 3);
        viewIdMap.put(R.id.titleLabel, 4);
        viewIdMap.put(R.id.layoutSwitches, 5);
        viewIdMap.put(R.id.folderIcon, 6);
        viewIdMap.put(R.id.folderLabel, 7);
        viewIdMap.put(R.id.titleText, 8);
        viewIdMap.put(R.id.switchMute, 9);
        viewIdMap.put(R.id.switchEnable, 10);
        viewIdMap.put(R.id.muteLabel, 11);
        viewIdMap.put(R.id.layoutCenter, 12);
        viewIdMap.put(R.id.termsIcon, 13);
        viewIdMap.put(R.id.termsLabel, 14);
        viewIdMap.put(R.id.layoutBottom, 15);
        viewIdMap.put(R.id.disclaimerIcon, 16);
        viewIdMap.put(R.id.disclaimerLabel, 17);
        viewIdMap.put(R.id.layoutHeader, 18);
        viewIdMap.put(R.id.updateIcon, 19);
        viewIdMap.put(R.id.updateLabel, 20);
        viewIdMap.put(R.id.layoutTop, 21);
        viewIdMap.put(R.id.feedbackIcon, 22);
        viewIdMap.put(R.id.feedbackLabel, 23);
        viewIdMap.put(R.id.layoutFooter, 24);
        viewIdMap.put(R.id.shareIcon, 25);
        viewIdMap.put(R.id.shareLabel, 26);
        viewIdMap.put(R.id.layoutLeft, 27);
        viewIdMap.put(R.id.debugIcon, 28);
        viewIdMap.put(R.id.debugLabel, 29);
        viewIdMap.put(R.id.subtitleText, 30);
        viewIdMap.put(R.id.layoutRight, 31);
        viewIdMap.put(R.id.rateIcon, 32);
        viewIdMap.put(R.id.rateLabel, 33);
    }

    public DetailBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the view tree and returns an array of 34 entries indexed by the slots
        // in viewIdMap; the root view goes to the next constructor separately.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 34, includedLayouts, viewIdMap));
    }

    public DetailBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Each cast must match the view type behind its slot, or construction throws
        // ClassCastException. Example: R.id.titleText is slot 8, and objArr[8] is the 29th view
        // argument, which DetailBinding stores as titleText. The root view itself is cast to
        // ScrollView.
        super(dataBindingComponent, view, 0, (ImageView) objArr[25], (TextView) objArr[26], (ImageView) objArr[2], (ImageView) objArr[32], (TextView) objArr[33], (ImageView) objArr[22], (TextView) objArr[23], (TextView) objArr[17], (ImageView) objArr[16], (ImageView) objArr[6], (ConstraintLayout) objArr[27], (ConstraintLayout) objArr[31], (ConstraintLayout) objArr[21], (ConstraintLayout) objArr[15], (ConstraintLayout) objArr[1], (ConstraintLayout) objArr[12], (ConstraintLayout) objArr[18], (ConstraintLayout) objArr[5], (ConstraintLayout) objArr[24], (TextView) objArr[14], (ImageView) objArr[13], (ScrollView) view, (ImageView) objArr[19], (TextView) objArr[20], (SwitchCompat) objArr[10], (SwitchCompat) objArr[9], (TextView) objArr[7], (TextView) objArr[3], (TextView) objArr[8], (TextView) objArr[30], (TextView) objArr[11], (TextView) objArr[4], (ImageView) objArr[28], (TextView) objArr[29]);
        // Clears the root's plain tag; setRootTag then attaches this binding to the root view.
        this.scrollView.setTag(null);
        setRootTag(view);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }
}
