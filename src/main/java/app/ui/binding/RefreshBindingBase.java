/*
 * Holds the views of a pull-to-refresh list: a SmartRefreshLayout, a RecyclerView and a nested
 * TitleBarBinding for the title bar. The constructor forwards the component, the root and the
 * observed-field count to ViewDataBinding, then stores the three references.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RefreshBindingBase extends ViewDataBinding {
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final TitleBarBinding toolbar;

    public RefreshBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TitleBarBinding toolbar
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
