/*
 * The names come from each task's getName: "initial", "fetch", "decode", "success" or "error".
 */
package imageapi;

/**
 * Hears each step of a request's task chain start and end, by the step's name.
 */
public interface RequestListener {

    void onTaskStart(String taskName, RequestHandle request);

    void onTaskEnd(String taskName, RequestHandle request);
}
