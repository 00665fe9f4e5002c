/*
 * Ad component that drives a VideoRenderer, either supplied or built from the constructor
 * arguments, and tags itself with a source type taken from the kind of AdSource. bind passes the
 * source type to the shared controller and installs a listener. A click updates the controller and
 * reports success to the chain's callback. An error goes to the controller's seekRange, then
 * either detaches this component when it is the chain's current one or reaches the callback as a
 * failure.
 */
package ads.express;

import result.RenderResult;
import video.VideoRenderer;
import layout.flex.AdSource;
import source.AlternateAdSource;
import embed.EmbeddedAdSource;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;

public class VideoComponent implements AdComponent {
    public ViewBinder binder;
    public AdConfig config;
    public Context context;
    public VideoRenderer renderer;
    /**
     * 3 when built with an AlternateAdSource, otherwise 2; a null adSource also gives 2 because
     * instanceof is false for null.
     */
    public int sourceType;

    public VideoComponent(Context context, AdConfig config,
            ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver, boolean flag, AdSource adSource,
            ViewBinder viewBinder, EmbeddedAdSource embeddedAdSource, VideoRenderer videoRenderer) {
        this.context = context;
        this.config = config;
        this.binder = viewBinder;
        // A supplied renderer is used as is; the binder is attached to the renderer in both cases.
        if (videoRenderer != null) {
            this.renderer = videoRenderer;
        } else {
            this.renderer = new VideoRenderer(context, themeStatusBroadcastReceiver, flag, adSource, config,
                    embeddedAdSource);
        }
        this.renderer.setViewBinder(this.binder);
        if (adSource instanceof AlternateAdSource) {
            this.sourceType = 3;
        } else {
            this.sourceType = 2;
        }
    }

    public static int getSourceType(VideoComponent videoComponent) {
        return videoComponent.sourceType;
    }

    public static AdConfig getConfig(VideoComponent videoComponent) {
        return videoComponent.config;
    }

    public static VideoRenderer getRenderer(VideoComponent videoComponent) {
        return videoComponent.renderer;
    }

    public void start() {

    }

    public void stop() {

    }

    public void release() {
        if (this.renderer != null) {
            this.renderer.destroy();
        }
    }

    public RenderResult getRenderResult() {
        if (this.renderer != null) {
            return this.renderer.getRenderResult();
        }
        return null;
    }

    /**
     * Always returns true. For an AlternateAdSource component, the controller receives
     * setPosition(3) here and setQuality(3) and setSpeed(3) on each click.
     */
    public boolean bind(final Chain chain) {
        this.config.getController().setPosition(this.sourceType);
        this.renderer.setListener(new ViewEventListener() {
            public void onClick(final View view, final RenderParams renderParams) {
                if (chain.isDestroyed()) {
                    return;
                }
                getConfig(VideoComponent.this).getController().setQuality(getSourceType(VideoComponent.this));
                getConfig(VideoComponent.this).getController().setSpeed(getSourceType(VideoComponent.this));
                getConfig(VideoComponent.this).getController().reset();
                // Unlike BannerComponent, a missing callback returns before the chain is closed,
                // so the chain stays open.
                RenderCallback listener = chain.getListener();
                if (listener == null) {
                    return;
                }
                listener.onRenderSuccess(getRenderer(VideoComponent.this), renderParams);
                chain.setClosed(true);
            }

            public void onEvent(int errorCode) {
                // The controller gets the source type, the error code and whether this component
                // is the chain's current one; the chain is then asked again to choose between
                // detaching and reporting.
                getConfig(VideoComponent.this).getController().seekRange(getSourceType(VideoComponent.this), errorCode,
                        chain.isCurrent(VideoComponent.this));
                // A current component is detached instead of failing, so the callback never sees
                // its errors.
                if (chain.isCurrent(VideoComponent.this)) {
                    chain.onDetach(VideoComponent.this);
                } else {
                    RenderCallback listener = chain.getListener();
                    if (listener == null) {
                        return;
                    }
                    listener.onRenderFail(errorCode);
                }
            }
        });
        return true;
    }
}
