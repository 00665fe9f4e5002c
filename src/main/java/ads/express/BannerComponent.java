/*
 * Ad component that wraps a BaseRenderer: bind stops the config's controller and installs a
 * listener that reports renderer clicks to the chain's current callback as render success, and
 * renderer errors as render failure.
 */
package ads.express;

import android.content.Context;
import android.view.View;

public class BannerComponent implements AdComponent {
    public AdConfig config;
    public Context context;
    public BaseRenderer renderer;

    public BannerComponent(Context context, AdConfig config, BaseRenderer baseRenderer) {
        this.context = context;
        this.renderer = baseRenderer;
        this.config = config;
    }

    /**
     * Static accessor that lets the anonymous listener pass the renderer along as the success
     * source.
     */
    public static BaseRenderer getRenderer(BannerComponent bannerComponent) {
        return bannerComponent.renderer;
    }

    public void start() {

    }

    public void stop() {

    }

    public void release() {

    }

    /**
     * Always returns true; the callback is fetched from the chain at each event, so one set after
     * bind is still reached.
     */
    public boolean bind(final Chain chain) {
        this.config.getController().stop();
        this.renderer.setListener(new ViewEventListener() {
            public void onClick(final View view, final RenderParams renderParams) {
                // Clicks after the chain is destroyed are dropped before any callback or closing.
                if (chain.isDestroyed()) {
                    return;
                }
                RenderCallback listener = chain.getListener();
                if (listener != null) {
                    listener.onRenderSuccess(getRenderer(BannerComponent.this), renderParams);
                }
                // Closes the chain even when no listener is registered.
                chain.setClosed(true);
            }

            public void onEvent(int errorCode) {
                RenderCallback listener = chain.getListener();
                if (listener == null) {
                    return;
                }
                listener.onRenderFail(errorCode);
            }
        });
        return true;
    }

    public void setInterceptor(ViewInterceptor viewInterceptor) {
        this.renderer.bindInterceptor(viewInterceptor);
    }
}
