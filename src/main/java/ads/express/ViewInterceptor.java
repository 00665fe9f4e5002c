/*
 * Decides, for each view group and view type, whether to intercept; BaseRenderer implementations
 * accept one.
 */
package ads.express;

import android.view.ViewGroup;

public interface ViewInterceptor {
    boolean shouldIntercept(ViewGroup viewGroup, int viewType);
}
