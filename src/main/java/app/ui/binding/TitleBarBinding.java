/*
 * Binds a title bar layout. bind finds the help container and the title text under a
 * RelativeLayout root and exposes all three views as fields. If either child is missing, it
 * throws.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tiktok.download.watermark.R;
import app.config.StringHelper;

public final class TitleBarBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /** right_layout: the title bar's help button. */
    @NonNull
    public final LinearLayout helpView;

    /**
     * The parameter order differs from the field order: the second argument, rightLayout, becomes
     * helpView.
     */
    public TitleBarBinding(@NonNull RelativeLayout rootView,
                           @NonNull LinearLayout rightLayout,
                           @NonNull TextView titleText)
    {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.helpView = rightLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block leaves id holding the id that failed, so the exception names the
        // first missing child. right_layout is checked before titleText.
        missingId: {
            id = R.id.right_layout;
            LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout != null) {
                id = R.id.titleText;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    // The cast requires the inflated root to be a RelativeLayout; any other root
                    // type throws ClassCastException.
                    return new TitleBarBinding((RelativeLayout) rootView, rightLayout, titleText);
                }
                break missingId;
            }
        }
        // Turns the failing id into its resource name, which is appended to a prefix string from
        // StringHelper to form the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringHelper.transformPair("", "").concat(missingId));
    }
}
