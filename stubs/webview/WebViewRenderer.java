// Stand-in for the ad SDK's web-view renderer, which no registry serves. It loads the markup its
// caller hands in into a WebView and reports a finished page through onClick and a load error
// through onEvent, unless the render already timed out.
package webview;

import ads.express.RenderParams;
import ads.express.Renderable;
import ads.express.ViewBinder;
import ads.express.ViewEventListener;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import layout.ViewParams;

public class WebViewRenderer implements Renderable<WebView> {
    public WebView webView;
    public String html;
    public ViewBinder viewBinder;
    public volatile boolean timedOut;

    public WebViewRenderer(Context context, String html) {
        this.webView = new WebView(context);
        this.html = html;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    /**
     * Starts the render: the page is loaded and its outcome goes to the listener.
     */
    @Override
    public void setListener(final ViewEventListener listener) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (timedOut) return;
                if (viewBinder != null) {
                    viewBinder.bindView(view, getViewType(), new ViewParams());
                }
                RenderParams renderParams = new RenderParams();
                renderParams.setView(view);
                renderParams.setVisible(true);
                renderParams.setFinished(true);
                listener.onClick(view, renderParams);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (timedOut || !request.isForMainFrame()) return;
                listener.onEvent(error.getErrorCode());
            }
        });
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public WebView getView() {
        return webView;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public void start() {
        webView.onResume();
    }

    public void stop() {
        webView.onPause();
    }

    public void release() {
        webView.destroy();
    }
}
