/*
 * Binds a view by type and parameters; VideoComponent hands one to its renderer.
 */
package ads.express;

import android.view.View;

import layout.ViewParams;

public interface ViewBinder {
    void bindView(View view, int viewType, ViewParams params);
}
