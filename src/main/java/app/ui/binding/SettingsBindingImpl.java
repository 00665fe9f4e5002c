/*
 * Binds the settings layout with a LinearLayout root: viewIdMap gives the back icon slot 1 and the
 * seven switches slots 2 to 8, mapBindings returns a nine-entry array, and the constructor casts
 * each slot in that order into SettingsBinding. No variables are declared, so only the pending
 * flag changes.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import tiktok.download.watermark.R;

public class SettingsBindingImpl extends SettingsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Is -1 at the start, which keeps hasPendingBindings true until the first executeBindings.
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
        // Any variable id is accepted and ignored.
        return true;
    }

    static {
        // These numbers must stay in step with the objArr indices used in the constructor;
        // changing one without the other would put the wrong switch into a field.
        viewIdMap.put(R.id.iv_back, 1);
        viewIdMap.put(R.id.switchSound, 2);
        viewIdMap.put(R.id.switchVibrate, 3);
        viewIdMap.put(R.id.switchNotify, 4);
        viewIdMap.put(R.id.switchAutoPlay, 5);
        viewIdMap.put(R.id.switchWatermark, 6);
        viewIdMap.put(R.id.switchSave, 7);
        viewIdMap.put(R.id.switchHd, 8);
    }

    public SettingsBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Size 9 covers slot 0 and the highest slot, 8.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, includedLayouts, viewIdMap));
    }

    public SettingsBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (ImageView) objArr[1], (SwitchCompat) objArr[2], (SwitchCompat) objArr[3], (SwitchCompat) objArr[4], (SwitchCompat) objArr[5], (SwitchCompat) objArr[6], (SwitchCompat) objArr[7], (SwitchCompat) objArr[8]);
        this.rootLayout = (LinearLayout) view;
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Starts the first binding pass after the fields are set.
        invalidateAll();
    }
}
