/*
 * Declares what a call needs from its dispatcher: a request limit, an executor for asynchronous
 * runs, and lists of running and ready calls.
 */
package http.core;

import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class Dispatcher {
    public abstract  int getMaxRequests();
    public abstract  void  setMaxRequests(int maxRequests);

    public abstract ExecutorService getExecutorService();

    public abstract List<Call> getRunningCalls();
    public abstract List<Call> getReadyCalls();

}
