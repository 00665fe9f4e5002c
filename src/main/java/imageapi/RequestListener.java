package imageapi;

/**
 * Hears each step of a request's task chain start and end, by the step's name.
 */
public interface RequestListener {

    void onTaskStart(String taskName, DownloadHelper request);

    void onTaskEnd(String taskName, DownloadHelper request);
}
