/*
 * Supplies the player library with texture-backed render views wrapped in RenderViewDelegate.
 * Every view this factory creates therefore applies the delegate's fixed scaling rule.
 */
package app.video;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

public class WrappedRenderViewFactory extends RenderViewFactory {

    public static WrappedRenderViewFactory create() {
        return new WrappedRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new RenderViewDelegate(new TextureRenderView(context));
    }
}
