/*
 * Holds typed references to thirteen views of a detail screen layout. The constructor receives
 * every view that DetailBindingImpl pulls from the layout, in one fixed order. It keeps only the
 * views exposed as fields and discards the rest.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ConstraintLayout layoutBottom;
    @NonNull
    public final ConstraintLayout layoutCenter;
    @NonNull
    public final ConstraintLayout layoutFooter;
    @NonNull
    public final ConstraintLayout layoutHeader;
    @NonNull
    public final ConstraintLayout layoutLeft;
    @NonNull
    public final ConstraintLayout layoutRight;
    @NonNull
    public final ConstraintLayout layoutTop;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final SwitchCompat switchEnable;
    @NonNull
    public final SwitchCompat switchMute;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Only argument positions decide which view lands in which field, so reordering these
     * parameters without changing the DetailBindingImpl call would store the wrong views. obj,
     * view and i go unchanged to ViewDataBinding.
     */
    public DetailBinding(Object obj, View view, int i, ImageView imageView, TextView textView, ImageView imageView2, ImageView imageView3, TextView textView2, ImageView imageView4, TextView textView3, TextView textView4, ImageView imageView5, ImageView imageView6, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7, ConstraintLayout constraintLayout8, ConstraintLayout constraintLayout9, TextView textView5, ImageView imageView7, ScrollView scrollView2, ImageView imageView8, TextView textView6, SwitchCompat switchCompat, SwitchCompat switchCompat2, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, ImageView imageView9, TextView textView13) {
        super(obj, view, i);
        // icon takes the third view argument, not the first; DetailBindingImpl fills that position
        // from objArr[2], the slot registered for R.id.icon.
        this.icon = imageView2;
        this.layoutLeft = constraintLayout;
        this.layoutRight = constraintLayout2;
        this.layoutTop = constraintLayout3;
        this.layoutBottom = constraintLayout4;
        // constraintLayout5 and constraintLayout8 are skipped, so layoutCenter takes the sixth
        // layout argument and layoutFooter the ninth.
        this.layoutCenter = constraintLayout6;
        this.layoutHeader = constraintLayout7;
        this.layoutFooter = constraintLayout9;
        this.scrollView = scrollView2;
        this.switchEnable = switchCompat;
        this.switchMute = switchCompat2;
        this.titleText = textView9;
        this.subtitleText = textView10;
    }
}
