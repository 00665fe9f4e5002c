/*
 * Tracks calls in two thread-safe lists and caps their combined count. Enqueued calls run on a
 * thread pool that each dispatcher creates for itself.
 */
package http.system;

import http.core.Call;
import http.core.Dispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SystemDispatcher extends Dispatcher {
    /**
     * Copy-on-write lists let caller threads and pool threads add and remove calls at the same
     * time without locks; each change copies the backing array.
     */
    public List<Call> runningCalls = new CopyOnWriteArrayList<>();

    public List<Call> readyCalls = new CopyOnWriteArrayList<>();

    public ExecutorService executorService;
    /**
     * The default limit is 64; RealCall compares it against the running and ready calls added
     * together.
     */
    public AtomicInteger maxRequests = new AtomicInteger(64);

    public SystemDispatcher() {
        if (null == executorService) {
            // With zero core threads and a SynchronousQueue, each submit that finds no idle thread
            // starts a new one, up to Integer.MAX_VALUE; idle threads end after 20 seconds. The
            // threads are non-daemon and all share one name.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 20, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            Thread result = new Thread(runnable, "systemHttp Dispatcher");
                            result.setDaemon(false);
                            result.setPriority(Thread.MAX_PRIORITY);
                            return result;
                        }
                    });
        }
    }

    @Override
    public int getMaxRequests() {
        return maxRequests.get();
    }

    @Override
    public void setMaxRequests(int maxRequests) {
        this.maxRequests.set(maxRequests);
    }

    @Override
    public ExecutorService getExecutorService() {
        return executorService;
    }

    @Override
    public List<Call> getRunningCalls() {
        return runningCalls;
    }

    @Override
    public List<Call> getReadyCalls() {
        return readyCalls;
    }
}
