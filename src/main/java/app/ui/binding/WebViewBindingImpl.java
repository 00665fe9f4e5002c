/*
 * Binds a web page layout whose LinearLayout root holds a back image in slot 1 and a WebView in
 * slot 2 of the three-entry array from mapBindings. With no variables, executeBindings just clears
 * dirtyFlags and setVariable accepts any id without storing it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tiktok.download.watermark.R;

public class WebViewBindingImpl extends WebViewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts nonzero, so the binding reports pending work until executeBindings runs.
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
            // Set before requestRebind, so hasPendingBindings reports true while the rebind is
            // scheduled.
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
        viewIdMap.put(R.id.iv_back, 1);
        viewIdMap.put(R.id.webView, 2);
    }

    public WebViewBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    public WebViewBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 1 must hold an ImageView and slot 2 a WebView, or the casts throw
        // ClassCastException.
        super(dataBindingComponent, view, 0, (ImageView) objArr[1], (WebView) objArr[2]);
        this.rootLayout = (LinearLayout) view;
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Queues the first binding pass.
        invalidateAll();
    }
}
