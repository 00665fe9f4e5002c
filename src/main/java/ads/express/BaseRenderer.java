/*
 * Base for renderers that also accept a ViewInterceptor, reporting view type 1 by default.
 */
package ads.express;

import android.view.View;

public abstract class BaseRenderer<T extends View> implements Renderable {
    public abstract void bindInterceptor(ViewInterceptor viewInterceptor);

    @Override
    public int getViewType() {
        return 1;
    }
}
