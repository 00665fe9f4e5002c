/*
 * Robolectric tests of InterceptorChain, which tries its render steps in list order and reports
 * the first success or the final failure to a RenderCallback. Each test builds a chain over web
 * view, video and banner steps and starts it with dismiss. It then checks the rendered view and
 * params, the failure code, and the calls a proxy VideoController recorded. A latch released by
 * either callback lets a test wait for steps that finish on another thread.
 */
package ads.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;

import embed.EmbeddedAdSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import source.AlternateAdSource;
import video.VideoRenderer;
import webview.WebViewRenderer;

@RunWith(RobolectricTestRunner.class)
public class InterceptorChainTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because controller calls may arrive on the renderer's thread while the test
     * thread reads the list.
     */
    private final List<String> controllerCalls = Collections.synchronizedList(new ArrayList<>());
    // the player controller the chain's caller hands in; it records what the chain tells it
    private final VideoController controller = (VideoController) Proxy.newProxyInstance(
            VideoController.class.getClassLoader(), new Class<?>[] {VideoController.class},
            (proxy, method, args) -> {
                // Each call is stored as the method name followed by Arrays.toString of its
                // arguments, for example setBrightness[107]. The proxy returns null for every
                // call.
                controllerCalls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });
    /**
     * Either callback counts it down, so one success or one failure releases the waiting test.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private Renderable<? extends View> rendered;
    private RenderParams renderedParams;
    private int failCode;
    /**
     * Stores what the chain reports so the assertions can read it after the latch opens.
     */
    private final RenderCallback callback = new RenderCallback() {
        public void onRenderSuccess(Renderable<? extends View> apiView, RenderParams viewParams) {
            rendered = apiView;
            renderedParams = viewParams;
            done.countDown();
        }

        public void onRenderFail(int code) {
            failCode = code;
            done.countDown();
        }
    };

    /**
     * Every config carries the recording controller and a fixed 320 by 50 size, which the first
     * test expects to see again as the banner view's layout params.
     */
    private AdConfig config(JSONObject json, int timeout) {
        AdConfig.Builder builder = new AdConfig.Builder().setController(controller).setTimeout(timeout);
        builder.json = json;
        builder.width = 320;
        builder.height = 50;
        return builder.build();
    }

    /**
     * Built with a config whose JSON is null, so it fails with VideoRenderer.ERROR_NO_AD_DATA, as
     * the second test shows.
     */
    private VideoComponent videoWithoutAdData() {
        return new VideoComponent(context, config(null, 0), new ThemeStatusBroadcastReceiver(), false,
                new AlternateAdSource(), null, new EmbeddedAdSource(), null);
    }

    @Test
    public void fallsBackPastTimedOutWebViewAndFailedVideoToBanner() throws Exception {
        // Only the banner gets ad JSON. The web view step's timeout of 20 is short next to the
        // 60000 of the last test, so that step times out and the chain moves on.
        AdConfig bannerConfig = config(new JSONObject().put("id", "ad1"), 0);
        VideoRenderer bannerRenderer = new VideoRenderer(context, null, false, null, bannerConfig, null);
        InterceptorChain chain = new InterceptorChain(Arrays.asList(
                new WebViewRenderInterceptor(context, config(null, 20), new WebViewRenderer(context, "<p>ad</p>"), null),
                videoWithoutAdData(),
                new BannerComponent(context, bannerConfig, bannerRenderer)), controller);
        chain.setListener(callback);

        // Starts the chain. Here the steps finish asynchronously, hence the latch wait below.
        chain.dismiss();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(bannerRenderer, rendered);
        assertSame(bannerRenderer.getView(), renderedParams.getView());
        // The 320 by 50 from the config is applied to the rendered view's layout params.
        assertEquals(320, rendered.getView().getLayoutParams().width);
        assertEquals(50, rendered.getView().getLayoutParams().height);
        // skip first, then the web view's timeout (107), the video's failure (101) and the banner's bind
        assertEquals(Arrays.asList("skip", "setBrightness[107]", "setPosition[3]", "seekRange[3, 101, true]", "stop"),
                controllerCalls);
        // the chain is closed right after the success callback, on the renderer's thread
        for (int i = 0; i < 100 && !chain.isDestroyed(); i++) Thread.sleep(10);
        // Polls up to 100 times at 10 ms, about one second, because destruction comes after the
        // callback that released the latch.
        assertTrue(chain.isDestroyed());
    }

    @Test
    public void lastComponentReportsItsFailure() throws Exception {
        InterceptorChain chain = new InterceptorChain(Collections.singletonList(videoWithoutAdData()), controller);
        chain.setListener(callback);

        chain.dismiss();

        // No wait is needed: with a single failing video step the failure is reported before
        // dismiss returns.
        assertEquals(0, done.getCount());
        assertEquals(VideoRenderer.ERROR_NO_AD_DATA, failCode);
        // The seekRange call differs from the first test's only in its last argument: false here,
        // where the video is the last step, and true there, where the banner follows.
        assertEquals(Arrays.asList("skip", "setPosition[3]", "seekRange[3, 101, false]"), controllerCalls);
    }

    @Test
    public void finishedPageIsTheWebViewRenderAndCancelsItsTimeout() {
        WebViewRenderer web = new WebViewRenderer(context, "<p>ad</p>");
        // A 60000 timeout leaves the outcome to the page-finished call made by hand below.
        WebViewRenderInterceptor interceptor = new WebViewRenderInterceptor(context, config(null, 60000), web, null);
        InterceptorChain chain = new InterceptorChain(Collections.singletonList(interceptor), controller);
        chain.setListener(callback);

        chain.dismiss();
        // Calls the web view client's onPageFinished directly instead of waiting for a load, and
        // this alone produces the success.
        web.getView().getWebViewClient().onPageFinished(web.getView(), null);

        assertSame(web, rendered);
        // timeoutTask is null after the page finished, showing that the pending timeout was
        // cancelled.
        assertNull(interceptor.timeoutTask);
        // Destruction is checked here without polling, because the success came on the test
        // thread.
        assertTrue(chain.isDestroyed());
    }
}
