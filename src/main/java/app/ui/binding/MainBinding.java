/*
 * Exposes the main screen's FrameLayout container and BottomNavigationView as fields, each set
 * once in the constructor from the views that MainBindingImpl maps out of the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class MainBinding extends ViewDataBinding {
    @NonNull
    public final BottomNavigationView bottomNav;
    @NonNull
    public final FrameLayout container;

    public MainBinding(Object obj, View view, int i, FrameLayout frameLayout, BottomNavigationView bottomNavigationView) {
        super(obj, view, i);
        this.container = frameLayout;
        this.bottomNav = bottomNavigationView;
    }
}
