/*
 * run returns at once, because the request runs on its own thread. When there is a callback, a
 * second short-lived thread blocks in join, so the callback is posted to the IO handler only after
 * the request thread has ended.
 */
package app.token;

import app.callback.ResultCallback;
import app.executor.IoHandlerProvider;

import android.content.Context;
import android.os.Handler;

/**
 * One token request: starts a RequestThread that posts TokenManager's body to the URL given to
 * init (TokenManager.requestUrl), then hands the stored token to the callback once the thread ends.
 */
public class TokenTask implements Runnable {

    public final Context context;
    public final ResultCallback callback;

    public TokenTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestThread thread = new RequestThread("token_request", context, TokenManager.requestUrl,
                TokenManager.buildRequestBody().getBytes());
        thread.start();
        // The handler is built after start, on the request thread's looper, and message 1 goes to
        // thread.callback there.
        thread.handler = new Handler(thread.getLooper(), thread.callback);
        thread.handler.sendEmptyMessage(1);
        if (callback == null) {
            return;
        }
        new Thread(() -> {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // If this thread is interrupted while waiting, the callback is never called.
                return;
            }
            // Queued behind RequestTask on the IO handler, so the token is stored by then.
            IoHandlerProvider.getInstance().getHandler().post(() -> callback.onResult(TokenManager.token));
        }).start();
    }
}
