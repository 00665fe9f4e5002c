// Stand-in for the ad SDK's preloader that MainActivity asks to load its ads at start
// (`ads.AdManager.getInstance().loadAds()`): ad services are not rebuilt, so it loads nothing.
package ads;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Preloads nothing: no ad service is reached. */
    public void loadAds() {
    }

    private AdManager() {
    }
}
