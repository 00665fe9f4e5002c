/*
 * Wraps a WebViewRenderer as one AdComponent of an interceptor chain. bind arms a timeout on the
 * shared scheduled executor and installs a listener on the renderer. An error event or the timeout
 * goes through finishRender. onClick is the success path: it reports onRenderSuccess and closes
 * the chain. start, stop and release forward to the renderer, and release also cancels a pending
 * timeout.
 */
package ads.express;

import webview.WebViewRenderer;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.utils.m;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import executor.ThreadPools;

/**
 * Renders through a WebViewRenderer under a timeout. The first of success, error event or timeout
 * wins, and later ones are dropped by the chain's destroyed flag or this instance's released flag.
 */
public class WebViewRenderInterceptor implements AdComponent {
    public ViewBinder binder;
    public WebViewRenderer renderer;
    public Context context;
    public AdConfig config;
    /**
     * Set to true after finishRender has handled a result for this instance.
     */
    public AtomicBoolean released;
    public ScheduledFuture<?> timeoutTask;

    public WebViewRenderInterceptor(Context context, AdConfig config, WebViewRenderer renderer, ViewBinder binder) {
        this.context = context;
        this.config = config;
        this.binder = binder;
        this.released = new AtomicBoolean(false);
        this.renderer = renderer;
        this.renderer.setViewBinder(this.binder);
    }

    @Override
    public boolean bind(Chain chain) {
        // The timeout is in milliseconds. A negative value fails at once with
        // 107, the same code a timeout reports.
        final int timeout = config.getTimeout();
        if (timeout < 0) {
            finishRender(chain, 107);
        } else {
            timeoutTask = ThreadPools.getScheduledExecutor().schedule(new TimeoutTask(1, chain), timeout, TimeUnit.MILLISECONDS);
            renderer.setListener(new ViewEventListener() {
                @Override
                public void onEvent(int errorCode) {
                    finishRender(chain, errorCode);
                }

                @Override
                public void onClick(View view, RenderParams viewParams) {
                    // Success stops the timer first. The later setClosed(true) makes finishRender
                    // ignore any error or timeout that arrives afterward.
                    cancelTimeout();
                    if (chain.isDestroyed()) return;

                    RenderCallback internalCallback = chain.getListener();
                    if (internalCallback == null) return;
                    internalCallback.onRenderSuccess(renderer, viewParams);
                    chain.setClosed(true);
                }
            });
        }
        return true;
    }

    /**
     * Synchronized, so the timeout thread and a renderer event cannot both pass the guards at
     * once. If a later interceptor exists, the work is handed on instead of reported. For example,
     * a timeout in the chain [this, X] moves the work to X, while with this interceptor alone the
     * callback gets onRenderFail(107).
     */
    public final synchronized void finishRender(Chain chain, int errorCode) {
        if (chain.isDestroyed()) return;
        if (released.get()) return;
        cancelTimeout();
        config.getController().setBrightness(errorCode);
        if (chain.isCurrent(this)) {
            chain.onDetach(this);
        } else {
            RenderCallback internalCallback = chain.getListener();
            if (internalCallback == null) return;
            internalCallback.onRenderFail(errorCode);
        }
        // Once this is set, later calls return at the released check above.
        released.getAndSet(true);
    }

    public final void cancelTimeout() {
        try {
            if (timeoutTask != null && !timeoutTask.isCancelled()) {
                // cancel(false) does not interrupt a timeout that is already running. Clearing the
                // field lets a later call skip the cancel.
                timeoutTask.cancel(false);
                timeoutTask = null;
            }
            m.a("RenderInterceptor", "WebView Render cancel timeout timer");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public WebViewRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void start() {
        renderer.start();
    }

    @Override
    public void stop() {
        renderer.stop();
    }

    @Override
    public void release() {
        renderer.release();
        cancelTimeout();
    }

    public class TimeoutTask implements Runnable {
        public Chain chain;
        public int kind;
        public TimeoutTask(int kind, Chain chain) {
            this.kind = kind;
            this.chain = chain;
        }

        @Override
        public void run() {
            // Only kind 1 is acted on. The renderer is marked as timed out before the shared
            // failure path reports 107.
            if (this.kind == 1) {
                m.a("RenderInterceptor", "WebView Render timeout");
                renderer.setTimedOut(true);
                finishRender(chain, 107);
            }
        }
    }
}
