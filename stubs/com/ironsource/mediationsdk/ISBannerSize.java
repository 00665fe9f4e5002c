/* Stand-in for the ironSource LevelPlay SDK (not served by a registry): called members only; nothing ever loads. */
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    /**
     * Carries no 320x50 size.
     */
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
