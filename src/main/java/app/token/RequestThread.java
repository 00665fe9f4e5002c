/*
 * HandlerThread that carries the state of one request: URL, body, context, retry counter and
 * limits, and the handler used to schedule attempts. RequestCallback reads these fields through
 * the static getters. The handler field must be set before any attempt runs, because both
 * RequestCallback and RequestTask reschedule through it.
 */
package app.token;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class RequestThread extends HandlerThread {

    /* Maximum retry count */
    public int maxRetries = 2;

    /**
     * Changed by RequestCallback and by RequestTask, which runs on the IO handler. Every path that
     * quits the thread resets it to 0.
     */
    public int retryCount = 0;

    /* Delay between retries, in milliseconds */
    public int retryDelay = 1000 * 10;

    public String url;
    public byte[] body;
    public Context context;
    public Handler handler;

    /**
     * Built during field initialization with this. The constructor only stores the reference, so
     * no request fields are read yet.
     */
    public Handler.Callback callback = new RequestCallback(this);

    public RequestThread(String name, Context context, String url, byte[] body) {
        super(name);
        this.context = context;
        this.url = url;
        this.body = body;
    }

    public static int getMaxRetries(RequestThread thread) {
        return thread.maxRetries;
    }

    public static String getUrl(RequestThread thread) {
        return thread.url;
    }

    public static byte[] getBody(RequestThread thread) {
        return thread.body;
    }

    public static Context getContext(RequestThread thread) {
        return thread.context;
    }

    public static int getRetryDelay(RequestThread thread) {
        return thread.retryDelay;
    }

}
