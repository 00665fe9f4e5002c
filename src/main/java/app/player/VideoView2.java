/*
 * Extends MediaComponent with a view that can start, pause, mute, show a placeholder drawable and
 * attach to a window of type T through a weakly held Context.
 */
package app.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.media.MediaComponent;

import java.lang.ref.WeakReference;

public interface VideoView2<T> extends MediaComponent {

    void start();

    void pause();

    void setMuted(boolean mute);

    /**
     * Get the present video View
     */
    View getMediaView();

    void attachTo(T window, WeakReference<Context> context, boolean force);

    void setPlaceholder(Drawable drawable);

}
