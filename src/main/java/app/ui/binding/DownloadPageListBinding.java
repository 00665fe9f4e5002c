/*
 * Base type for the download-list layout's binding. It holds the title bar's own binding, the
 * recycler view and the refresh layout. The subclass constructor assigns these final fields once,
 * taking the views from the slots its view scan filled.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class DownloadPageListBinding extends ViewDataBinding {

    @NonNull
    public final TitleBarBinding titleBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    public DownloadPageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               TitleBarBinding titleBar, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
