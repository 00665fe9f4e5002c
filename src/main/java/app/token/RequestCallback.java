/*
 * Handles each message on a RequestThread. It posts the thread's body to its URL and hands a
 * non-null response to a RequestTask on the shared IO handler. Otherwise it reschedules itself
 * after the retry delay. When retryCount reaches the maximum, it stops the thread and sets
 * TokenManager.code to 500.
 */
package app.token;

import app.executor.IoHandlerProvider;

import app.net.HttpClient;

import android.os.Handler;
import android.os.Message;

public class RequestCallback implements Handler.Callback {

    public final RequestThread thread;

    public RequestCallback(RequestThread thread) {
        this.thread = thread;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // With maxRetries 2, the first two failures raise retryCount to 1 and then 2. The third
        // message then stops here, so two failed attempts end the run.
        if (thread.retryCount >= RequestThread.getMaxRetries(thread)) {

            thread.retryCount = 0;
            thread.quit();
            TokenManager.code = 500;

            return false;
        }

        byte[] requestResult = null;

        try {
            // Any exception leaves requestResult null, so it counts as a failed attempt and is
            // retried.
            requestResult = HttpClient.request(RequestThread.getUrl(thread), RequestThread.getBody(thread));
        } catch (Throwable e) {

        }

        if (requestResult != null) {
            IoHandlerProvider.getInstance().getHandler().post(new RequestTask(requestResult, RequestThread.getContext(thread), thread));
            return true;
        }

        // Sends message 1 through the thread's handler after retryDelay milliseconds, then counts
        // the attempt.
        thread.handler.sendEmptyMessageDelayed(1, RequestThread.getRetryDelay(thread));
        thread.retryCount++;

        return false;
    }
}
