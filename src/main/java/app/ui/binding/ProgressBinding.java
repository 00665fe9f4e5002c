/*
 * Holds the message TextView and the RelativeLayout container of a progress layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressBinding extends ViewDataBinding {
    @NonNull
    public final TextView messageText;
    @NonNull
    public final RelativeLayout progressContainer;

    /**
     * The ProgressBar argument is accepted but not kept in a field; only the container and the
     * text view are stored.
     */
    public ProgressBinding(Object obj, View view, int i, RelativeLayout relativeLayout, ProgressBar progressBar, TextView textView) {
        super(obj, view, i);
        this.progressContainer = relativeLayout;
        this.messageText = textView;
    }
}
