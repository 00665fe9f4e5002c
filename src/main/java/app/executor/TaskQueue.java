/*
 * Wrapper over an unbounded LinkedBlockingQueue. Its poll returns the head TaskMessage, or null
 * when the queue is empty, without waiting.
 */
package app.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueue{

    public BlockingQueue queue;

    /**
     * poolSize is accepted but does not bound the queue.
     */
    public TaskQueue (int poolSize) {
        queue = new LinkedBlockingQueue();
    }

    public static TaskQueue create(int poolSize) {
        return new TaskQueue(poolSize);
    }

    public TaskMessage poll(){
        return (TaskMessage) queue.poll();
    }

}
