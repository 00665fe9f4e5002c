/*
 * Source of a typed view, plus its view type and event listener.
 */
package ads.express;

import android.view.View;

public interface Renderable<T extends View> {
    T getView();

    int getViewType();

    void setListener(ViewEventListener listener);
}
