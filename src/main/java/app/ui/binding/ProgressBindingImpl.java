/*
 * Binds a progress layout with a ConstraintLayout root: mapBindings fills a four-entry array from
 * viewIdMap, and the constructor passes slots 2, 3 and 1 as the container, the progress bar and
 * the message text. With no variables, the pending-state methods only toggle dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import tiktok.download.watermark.R;

public class ProgressBindingImpl extends ProgressBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Begins at -1, so a rebind counts as pending before executeBindings runs.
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
        return true;
    }

    static {
        // The slot numbers set which objArr index each view arrives at; messageText is slot 1 even
        // though it is the last constructor argument.
        viewIdMap.put(R.id.messageText, 1);
        viewIdMap.put(R.id.bottomContainer, 2);
        viewIdMap.put(R.id.progressBar, 3);
    }

    public ProgressBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, includedLayouts, viewIdMap));
    }

    public ProgressBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // bottomContainer is slot 2, so objArr[2] is cast to RelativeLayout and becomes
        // progressContainer.
        super(dataBindingComponent, view, 0, (RelativeLayout) objArr[2], (ProgressBar) objArr[3], (TextView) objArr[1]);
        this.rootLayout = (ConstraintLayout) view;
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Requests the initial binding pass.
        invalidateAll();
    }
}
