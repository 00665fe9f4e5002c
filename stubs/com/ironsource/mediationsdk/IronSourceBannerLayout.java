/* Stand-in for the ironSource LevelPlay SDK (not served by a registry): called members only; nothing ever loads. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private LevelPlayBannerListener levelPlayBannerListener;

    /**
     * Ignores the size, which the SDK's layout uses; the frame stays empty.
     */
    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
    }

    public LevelPlayBannerListener getLevelPlayBannerListener() { return levelPlayBannerListener; }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) { levelPlayBannerListener = listener; }
}
