/*
 * Exposes the layout's VerticalViewPager as the pager field, assigned once from the constructor
 * argument that PagerBindingImpl takes from mapped slot 1.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import tiktok.download.watermark.ui.wedgit.VerticalViewPager;

public abstract class PagerBinding extends ViewDataBinding {
    @NonNull
    public final VerticalViewPager pager;

    public PagerBinding(Object obj, View view, int i, VerticalViewPager verticalViewPager) {
        super(obj, view, i);
        this.pager = verticalViewPager;
    }
}
