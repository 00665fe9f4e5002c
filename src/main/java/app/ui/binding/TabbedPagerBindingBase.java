/*
 * Holds final references to a tabbed layout's views: a ViewPager, a TabLayout, a title, a
 * RelativeLayout and a LinearLayout bar, two ConstraintLayout panels, a FrameLayout and four icon
 * views. A subclass supplies the views through the constructor. The constructor forwards the
 * component, the root and the observed-field count to ViewDataBinding, then assigns each field
 * once.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TabbedPagerBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivSelectAll;
    @NonNull
    public final android.widget.ImageView ivEdit;
    @NonNull
    public final android.widget.ImageView ivDelete;
    @NonNull
    public final android.widget.RelativeLayout topBar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout leftPanel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rightPanel;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    @NonNull
    public final android.widget.LinearLayout bottomBar;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final android.widget.ImageView ivCancel;

    /**
     * This order differs from field order and groups views of the same type: four ImageViews, then
     * a RelativeLayout, then three ConstraintLayouts. Swapping two arguments of one type compiles
     * but binds the wrong view, so a subclass must match this list exactly.
     */
    public TabbedPagerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivSelectAll
        , android.widget.ImageView ivDelete
        , android.widget.ImageView ivEdit
        , android.widget.ImageView ivCancel
        , android.widget.RelativeLayout topBar
        , androidx.constraintlayout.widget.ConstraintLayout leftPanel
        , androidx.constraintlayout.widget.ConstraintLayout rightPanel
        , androidx.constraintlayout.widget.ConstraintLayout headerPanel
        , android.widget.LinearLayout bottomBar
        , android.widget.FrameLayout frameLayout
        , com.google.android.material.tabs.TabLayout tabLayout
        , android.widget.TextView titleText
        , androidx.viewpager.widget.ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelectAll = ivSelectAll;
        this.ivEdit = ivEdit;
        this.ivDelete = ivDelete;
        this.topBar = topBar;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.titleText = titleText;
        this.viewPager = viewPager;
        this.bottomBar = bottomBar;
        this.tabLayout = tabLayout;
        this.frameLayout = frameLayout;
        this.ivCancel = ivCancel;
    }
}
