// Stand-in for the ad SDK's dynamic (template) renderer, which no registry serves. It draws no
// template: it lays out one frame of the config's size for the ad data its caller hands in, and
// reports the result the way the SDK's renderer does, onClick for success and onEvent for failure.
package video;

import ads.express.AdConfig;
import ads.express.BaseRenderer;
import ads.express.RenderParams;
import ads.express.ViewBinder;
import ads.express.ViewEventListener;
import ads.express.ViewInterceptor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;

import embed.EmbeddedAdSource;
import layout.ViewParams;
import layout.flex.AdSource;
import result.RenderResult;

public class VideoRenderer extends BaseRenderer<FrameLayout> {
    /** Reported through onEvent when the config carries no ad data (AdConfig.getJson is null). */
    public static final int ERROR_NO_AD_DATA = 101;

    public FrameLayout view;
    public AdConfig config;
    public ViewBinder viewBinder;
    public ViewInterceptor interceptor;
    public RenderResult renderResult;

    public VideoRenderer(Context context, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver, boolean flag,
            AdSource adSource, AdConfig config, EmbeddedAdSource embeddedAdSource) {
        this.config = config;
        this.view = new FrameLayout(context);
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public void bindInterceptor(ViewInterceptor viewInterceptor) {
        this.interceptor = viewInterceptor;
    }

    /**
     * Renders at once and reports to the listener. The frame takes the config's width and height
     * (0 means match the parent and wrap the content). An interceptor that takes the frame over
     * leaves the view binder out.
     */
    @Override
    public void setListener(ViewEventListener listener) {
        if (config.getJson() == null) {
            listener.onEvent(ERROR_NO_AD_DATA);
            return;
        }
        int width = config.getWidth() > 0 ? config.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = config.getHeight() > 0 ? config.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        boolean intercepted = interceptor != null && interceptor.shouldIntercept(view, getViewType());
        if (!intercepted && viewBinder != null) {
            viewBinder.bindView(view, getViewType(), new ViewParams());
        }
        renderResult = new RenderResult();
        RenderParams renderParams = new RenderParams();
        renderParams.setView(view);
        renderParams.setVisible(true);
        renderParams.setFinished(true);
        listener.onClick(view, renderParams);
    }

    @Override
    public FrameLayout getView() {
        return view;
    }

    public RenderResult getRenderResult() {
        return renderResult;
    }

    public void destroy() {
        view.removeAllViews();
        renderResult = null;
    }
}
