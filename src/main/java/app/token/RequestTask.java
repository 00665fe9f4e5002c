package app.token;

import android.content.Context;

import com.pgl.ssdk.ces.a;

public class RequestTask implements Runnable{

    public final byte[] body;
    public final RequestThread thread;
    public final Context context;

    public RequestTask(byte[] body, Context context, RequestThread thread) {
        this.body = body;
        this.thread = thread;
        this.context = context;
    }

    /**
     * An Integer 0 result ends processing, a String result is stored as the token,
     * and any other result schedules another request.
     */
    @Override
    public void run() {

        Object result = a.meta(302, context, body);

        // Integer 0 finishes like a String but leaves the stored token untouched; both paths end
        // with code 200.
        if (result instanceof Integer && ((Integer) result).intValue() == 0) {

            thread.retryCount = 0;
            thread.quit();

        } else if (!(result instanceof String)) {

            // Any other result counts as a failure and re-sends message 1 after 10 s, leaving code
            // unchanged.
            thread.retryCount++;
            thread.handler.sendEmptyMessageDelayed(1, 10000L);
            return;

        } else {

            //success
            thread.retryCount = 0;
            thread.quit();

            //store token
            TokenManager.token = (String) result;

        }
        // Reached only from the two finishing branches, which also quit the thread.
        TokenManager.code = 200;

    }
}
