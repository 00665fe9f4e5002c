/*
 * Receives renderer clicks with their render parameters, and renderer error codes.
 */
package ads.express;

import android.view.View;

public interface ViewEventListener {
    void onClick(View view, RenderParams renderParams);

    void onEvent(int errorCode);
}
