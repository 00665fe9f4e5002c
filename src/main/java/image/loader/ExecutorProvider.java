/*
 * Supplies an ExecutorService on each call; the interface itself fixes no pooling or reuse.
 */
package image.loader;

import java.util.concurrent.ExecutorService;

/**
 * Hands an image request the executor its task chain runs on.
 */
public interface ExecutorProvider {

    ExecutorService getExecutor();
}
