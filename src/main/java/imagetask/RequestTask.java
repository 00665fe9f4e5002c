/*
 * Each implementation ends by queueing one next task, except SuccessTask and ErrorTask, which end
 * the chain.
 */
package imagetask;

import image.loader.ImageRequest;

/**
 * One step of an image request's task chain. A step queues the next one with
 * {@link ImageRequest#addTask}.
 */
public interface RequestTask {

    String getName();

    void execute(ImageRequest request);
}
