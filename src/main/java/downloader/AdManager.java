package downloader;

/**
 * The app's video download manager (not an ad manager). It keeps the configuration given at
 * start-up; its downloads come with the download engine.
 */
public final class AdManager {
    private static volatile AdManager instance;

    public DownloadConfig appState;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void init(DownloadConfig config) {
        appState = config;
    }

    private AdManager() {
    }
}
