/*
 * Groups a list screen's views: a nested TitleBarBinding, a RecyclerView and a SmartRefreshLayout,
 * each stored once from the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RecyclerBinding extends ViewDataBinding {
    @NonNull
    public final TitleBarBinding titleBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Arguments are stored in the order given: the title bar binding first, then the list, then
     * the refresh layout.
     */
    public RecyclerBinding(Object obj, View view, int i, TitleBarBinding titleBarBinding, RecyclerView recyclerView2, SmartRefreshLayout smartRefreshLayout) {
        super(obj, view, i);
        this.titleBar = titleBarBinding;
        this.recyclerView = recyclerView2;
        this.refreshLayout = smartRefreshLayout;
    }
}
