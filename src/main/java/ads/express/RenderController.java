/*
 * Receives render results as a view with an error code and layout params, or as RenderParams.
 */
package ads.express;

import layout.ViewParams;

import android.view.View;

public interface RenderController {
    void notifyRender(View view, int errorCode, ViewParams viewParam);
    void notifyParams(RenderParams renderParams);
}
