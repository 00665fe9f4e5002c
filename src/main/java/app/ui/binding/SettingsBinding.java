/*
 * Exposes a settings screen's back icon and seven toggle switches as final fields, all filled once
 * by the constructor from the views its subclass maps out of the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final SwitchCompat switchAutoPlay;
    @NonNull
    public final SwitchCompat switchHd;
    @NonNull
    public final SwitchCompat switchNotify;
    @NonNull
    public final SwitchCompat switchSave;
    @NonNull
    public final SwitchCompat switchSound;
    @NonNull
    public final SwitchCompat switchVibrate;
    @NonNull
    public final SwitchCompat switchWatermark;

    /**
     * Parameter position decides the field. SettingsBindingImpl passes slots 1 through 8 in order,
     * so the first SwitchCompat is slot 2, registered for R.id.switchSound, and the seventh is
     * slot 8, for R.id.switchHd.
     */
    public SettingsBinding(Object obj, View view, int i, ImageView imageView, SwitchCompat switchCompat, SwitchCompat switchCompat2, SwitchCompat switchCompat3, SwitchCompat switchCompat4, SwitchCompat switchCompat5, SwitchCompat switchCompat6, SwitchCompat switchCompat7) {
        super(obj, view, i);
        this.icon = imageView;
        this.switchSound = switchCompat;
        this.switchVibrate = switchCompat2;
        this.switchNotify = switchCompat3;
        this.switchAutoPlay = switchCompat4;
        this.switchWatermark = switchCompat5;
        this.switchSave = switchCompat6;
        this.switchHd = switchCompat7;
    }
}
