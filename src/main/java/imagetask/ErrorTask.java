/*
 * Terminal step, queued by FetchTask or DecodeTask; it queues nothing after itself. Its static
 * showResource is also how InitialTask shows the placeholder.
 */
package imagetask;

import android.widget.ImageView;

import image.loader.ImageRequest;

/**
 * Ends a request with a failure: shows the error resource and tells the callback.
 */
public class ErrorTask implements RequestTask {

    public final int code;
    public final String msg;
    public final Throwable throwable;

    public ErrorTask(int code, String msg, Throwable throwable) {
        this.code = code;
        this.msg = msg;
        this.throwable = throwable;
    }

    @Override
    public String getName() {
        return "error";
    }

    @Override
    public void execute(ImageRequest request) {
        // The resource is only posted to the main handler here, so the callback may run before the
        // image appears.
        showResource(request, request.getErrorRes());
        request.getCallback().onFailed(code, msg, throwable);
    }

    /**
     * Shows a drawable resource on the request's view, while the view is still bound to it.
     */
    static void showResource(ImageRequest request, final int res) {
        // Nothing is posted when targetView.get() returns null, when res is 0, or when
        // isViewTagMatching is false for the view.
        final ImageView view = request.targetView.get();
        if (res != 0 && view != null
                && ((ImageRequest.MainThreadCallback) request.getCallback()).isViewTagMatching(view)) {
            request.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.setImageResource(res);
                }
            });
        }
    }
}
