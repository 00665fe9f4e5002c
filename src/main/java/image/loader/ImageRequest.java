/*
 * Holds the options of one image load, copied from a Builder, and runs its work as a queue of
 * RequestTask objects on a worker thread taken from an ExecutorProvider. The constructor seeds the
 * queue with an InitialTask, and start() submits one loop that polls and runs tasks until the
 * queue is empty or the request is canceled. Tasks may append more work through addTask, and any
 * failure goes through reportError, which runs an ErrorTask and drops the remaining queue. Results
 * reach the caller through MainThreadCallback, which applies the BitmapProcessor, sets the bitmap
 * on the target view only while the view's tag still matches, and calls the user callback on the
 * thread that threadMode selects.
 */
package image.loader;

import imageapi.ImageCallback;
import imageapi.RequestListener;
import imageapi.ThreadMode;
import imageapi.CacheStrategy;
import imageapi.Decoder;
import imageapi.RequestBuilder;
import imageapi.BitmapProcessor;
import imageapi.RequestHandle;
import imageapi.Transformation;
import imageapi.ImageResult;

import imagedecoder.Decoders;

import imagetask.InitialTask;
import imagetask.ErrorTask;
import imagetask.RequestTask;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageRequest implements RequestHandle {

    public String cacheKey;
    public int width;
    public int height;
    public CacheStrategy cacheStrategy;
    public WeakReference<ImageView> targetView;
    public Bitmap.Config bitmapConfig;
    public ImageCallback callback;
    public String tag;
    public boolean cacheEnabled = true;
    public ImageView.ScaleType scaleType;
    /**
     * Volatile so the worker loop in start() sees a cancel set from another thread; the loop
     * checks it before each poll, and addTask refuses new tasks once it is set.
     */
    public volatile boolean canceled;
    /**
     * A thread-safe queue, because tasks can be appended through addTask while the worker polls;
     * poll() returns null on an empty queue instead of blocking, which is what ends the worker
     * loop.
     */
    public Queue<RequestTask> pendingTasks = new LinkedBlockingQueue<>();
    public ThreadMode threadMode;
    public Decoder decoder;
    public String url;
    public boolean skipMemory;
    public boolean retryOnError;
    public RequestListener requestListener;
    public ExecutorProvider executorProvider;
    public BitmapProcessor processor;
    public int placeholderRes;
    public int errorRes;

    public StateListener listener;
    public Transformation transformation;
    public int progress;
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread whatever
     * thread the callback is invoked from.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    public ImageRequest(Builder builder) {
        // 使用 图片唯一标识当作缓存的 key ，也就是 tag
        this.cacheKey = builder.tag;
        // The user callback is always wrapped, even when it is null, so this field is never null;
        // the wrapper checks its own delegate before each call.
        this.callback = new MainThreadCallback( builder.callback);
        this.targetView = new WeakReference<>  (builder.targetView);
        this.scaleType = builder.scaleType;
        this.bitmapConfig = builder.bitmapConfig;
        this.width = builder.width;
        this.height = builder.height;
        // A null strategy from the builder falls back to AUTO, and a null thread mode falls back
        // to MAIN.
        this.cacheStrategy = builder.cacheStrategy == null? CacheStrategy
                .AUTO : builder.cacheStrategy;
        this.threadMode = builder.threadMode == null? ThreadMode
                .MAIN : builder.threadMode;
        this.requestListener = builder.requestListener;
        decoder = resolveDecoder(builder);

        // A non-empty url becomes the request tag, replacing builder.tag for getTag and for the
        // view tag, while cacheKey keeps builder.tag; this must run after targetView is assigned
        // above, since setTag writes into the view.
        if (!TextUtils.isEmpty(builder.url)) {
            this.setTag(builder
                    .url);
            this.setUrl(builder.url);
        }

        this.skipMemory = builder.skipMemory;
        this.retryOnError = builder.retryOnError;
        this.executorProvider = builder.executorProvider;
        this.processor = builder.processor;
        this.errorRes = builder.errorRes;
        this.placeholderRes = builder.placeholderRes;

        // Seeds the queue so the worker loop started by start() has a first task to run.
        this.pendingTasks.add(new InitialTask());


    }

    /**
     * Picks the decoder in order: an explicit builder decoder, then a file decoder when
     * fallbackUrl is non-empty, else the default. For example, with no decoder and fallbackUrl
     * "a.png", the result is Decoders.fromFile(new File("a.png")).
     */
    public final Decoder resolveDecoder(Builder builder) {
        if (builder.decoder != null)
            return builder.decoder;
        if (!TextUtils.isEmpty(builder.fallbackUrl))
            return Decoders.fromFile(new File
                    (builder.fallbackUrl));
        return Decoders.
                defaultDecoder();
    }

    // 在线程池中依次执行队列里的任务，直到队列为空或请求被取消
    public final RequestHandle start() {
        try {
            // Without a provider nothing is submitted; the failure code 1005 goes through the
            // wrapped callback instead.
            if (executorProvider == null) {
                if (callback != null) {
                    callback.onFailed(1005, "not init !", null);
                }
                return this;
            }
            ExecutorService executor = executorProvider.getExecutor();
            // When the provider returns no executor, the request neither runs nor reports
            // anything.
            if (executor != null) {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs tasks one at a time in queue order on a single worker thread,
                            // so a task added by the one running now starts only after it returns.
                            while (!canceled) {
                                RequestTask task = pendingTasks.poll();
                                if (task == null) break;

                                if (requestListener != null)
                                    requestListener.onTaskStart(task.getName(), ImageRequest.this);
                                task.execute(ImageRequest.this);
                                if (requestListener != null)
                                    requestListener.onTaskEnd(task.getName(), ImageRequest.this);
                            }
                            // The loop also ends when the queue is simply empty; only an exit
                            // caused by the cancel flag reports code 1003.
                            if (canceled) {
                                reportError(1003, "canceled", null);
                            }
                        } catch (Throwable e) {
                            reportError(2000, e.getMessage(), e);
                            if (requestListener != null)
                                requestListener.onTaskEnd("exception", ImageRequest.this);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A rejected submit, e.g. on a shut-down pool, fails the request as a task would.
            reportError(2000, e.getMessage(), e);
        }
        return this;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
    /**
     * Returns false once the request is canceled; otherwise the task joins the tail and runs in
     * the same worker loop, provided the loop has not already found the queue empty.
     */
    public boolean addTask(RequestTask task) {
        if (canceled) return false;
        return pendingTasks.add(task);
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the tag on the live view under a fixed key, the same key isViewTagMatching reads; if
     * the view has been collected, only the field changes.
     */
    public void setTag(String tag) {
        WeakReference<ImageView> reference = targetView;
        if (reference != null && reference.get() != null) {
            // view tag 用于判断 view 是否仍绑定当前请求
            targetView.get().setTag(1094453505, tag);
        }
        this.tag = tag;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSkipMemory() {
        return skipMemory;
    }

    public Decoder getDecoder() {
        return decoder;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    /**
     * 缓存策略
     */
    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    /**
     * Plain string concatenation, so the same tag under two strategies yields two different keys;
     * a null tag gives a key starting with "null".
     */
    public String getCacheKeyWithStrategy() {
        return getTag() + getCacheStrategy();
    }

    public int getProgress() {
        return progress;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isRetryOnError() {
        return retryOnError;
    }

    public ExecutorProvider getExecutorProvider() {
        return executorProvider;
    }


    public StateListener getListener() {
        return listener;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public ImageCallback getCallback() {
        return callback;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getKey() {
        return cacheKey;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }


    /**
     * Runs the ErrorTask synchronously on the calling thread and only then clears the queue, so no
     * further task runs, including any that ErrorTask itself queued.
     */
    public final void reportError(int code, String msg, Throwable thr) {
        new ErrorTask(code, msg, thr).execute(this);
        this.pendingTasks.clear();
    }


    /**
     * Wraps the user callback so view updates and user notifications happen on the right thread.
     */
    public class MainThreadCallback implements ImageCallback {
        public ImageCallback delegate;

        public MainThreadCallback(ImageCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(ImageResult result) {

            try {
                // Only Bitmap data is processed; a null result from the processor keeps the
                // original bitmap, and any throwable from it is swallowed, so success is still
                // delivered with the unprocessed image.
                if (processor != null && result.getData() instanceof Bitmap) {
                    Bitmap bmp = (Bitmap) result.getData();
                    bmp = processor.process(bmp);
                    if (bmp != null) {
                        result.setData(bmp);
                    }
                }
            } catch (Throwable e) { }
            ImageView target = targetView.get();
            // The view is updated only while it is alive, the strategy is not RAW and its tag
            // still equals this request's tag, so a view rebound to a newer request is not
            // overwritten by an older one.
            if (target != null && cacheStrategy != CacheStrategy.RAW && isViewTagMatching(target)) {
                if (result.getData() instanceof Bitmap) {
                    // The processor has run, so the view shows the same bitmap as the delegate.
                    final Bitmap image = (Bitmap) result.getData();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setImageBitmap(image);
                        }
                    });
                }
            }
            // In MAIN mode the delegate is posted at the front of the main queue, ahead of
            // messages already waiting there, including the bitmap post above; in other modes it
            // runs at once on the calling thread.
            if (threadMode == ThreadMode.MAIN) {
                mainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) delegate.onSuccess(result);
                    }
                });
            } else {
                if (delegate != null) delegate.onSuccess(result);
            }
        }

        @Override
        public void onFailed(final int code, final String msg, final Throwable throwable) {
            // Failures use an ordinary post, so in MAIN mode they wait behind messages already
            // queued.
            if (threadMode == ThreadMode.MAIN) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) delegate.onFailed(code, msg, throwable);
                    }
                });
            } else {
                if (delegate != null) delegate.onFailed(code, msg, throwable);
            }
        }

        /**
         * Compares the view's tag with this request's tag using equals; a missing view tag, a null
         * request tag or a null view all give false. For example, view tag "u1" against request
         * tag "u2" gives false and the view is left alone.
         */
        public final boolean isViewTagMatching(ImageView target) {
            if (target != null) {
                Object tag = target.getTag(1094453505);
                return tag != null && tag.equals(ImageRequest.this.tag);
            }
            return false;
        }
    }

    /**
     * Collects options through chained setters; each into call builds a new ImageRequest from the
     * current fields and starts it right away, and the fields stay set for any later into call.
     */
    public static class Builder implements RequestBuilder {

        public ImageView targetView;
        public String url;
        public boolean retryOnError;
        public CacheStrategy cacheStrategy;
        public ImageCallback callback;
        public String tag;
        public ImageView.ScaleType scaleType;
        public ExecutorProvider executorProvider;
        public BitmapProcessor processor;
        public Bitmap.Config bitmapConfig;
        public int placeholderRes;
        public int errorRes;
        public int width;
        public int height;
        public boolean skipMemory;
        public ThreadMode threadMode;
        public RequestListener requestListener;
        public String fallbackUrl;
        public Decoder decoder;

        /**
         * The provider given here is the one start() needs; passing null makes every request built
         * from this builder fail with code 1005.
         */
        public Builder(ExecutorProvider executorProvider) {
            this.executorProvider = executorProvider;
        }

        @Override
        public RequestHandle into(ImageView targetView) {
            this.targetView = targetView;
            return new ImageRequest(this).start();
        }

        @Override
        public RequestHandle into(ImageCallback callback,
                                                                               ThreadMode threadMode) {
            this.threadMode = threadMode;
            return this.into(callback);
        }

        @Override
        public RequestHandle into(ImageCallback callback) {
            this.callback = callback;
            return new ImageRequest(this).start();
        }

        @Override
        public RequestBuilder retryOnError(boolean retryOnError) {
            this.retryOnError = retryOnError;
            return this;
        }

        @Override
        public RequestBuilder processor(BitmapProcessor processor) {
            this.processor = processor;
            return this;
        }

        @Override
        public RequestBuilder bitmapConfig(Bitmap.Config config) {
            this.bitmapConfig = config;
            return this;
        }

        @Override
        public RequestBuilder requestListener(RequestListener listener) {
            this.requestListener = listener;
            return this;
        }


        @Override
        public RequestBuilder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * This tag becomes the request's cache key; the request tag itself is replaced by the url
         * whenever the url is non-empty.
         */
        public RequestBuilder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public RequestBuilder cacheStrategy(CacheStrategy strategy) {
            this.cacheStrategy = strategy;
            return this;
        }

        /**
         * @param url 图片路径，这个值会设置给targetView的tag
         */
        @Override
        public RequestBuilder url(String url) {
            // A non-empty url becomes both the request url and its tag, which is also written onto
            // the target view.
            this.url = url;
            return this;
        }

        @Override
        public RequestBuilder scaleType(ImageView
                                                                             .ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }


        @Override
        public RequestBuilder width(int width) {
            this.width = width;
            return this;
        }


        @Override
        public RequestBuilder placeholderRes(int res) {
            this.placeholderRes = res;
            return this;
        }

        @Override
        public RequestBuilder errorRes(int res) {
            this.errorRes = res;
            return this;
        }

        @Override
        public RequestBuilder fallbackUrl(String
                                                                               file) {
            // Used only when no decoder was given; resolveDecoder then builds a file decoder from
            // this path.
            this.fallbackUrl = file;
            return this;
        }

    }
}
