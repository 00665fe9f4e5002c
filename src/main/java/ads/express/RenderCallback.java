/*
 * Receives a render's outcome: a renderable view with its params, or a failure code.
 */
package ads.express;

import android.view.View;

public interface RenderCallback {

    void onRenderSuccess(Renderable<? extends View> apiView, RenderParams viewParams);

    void onRenderFail(int code);
}
