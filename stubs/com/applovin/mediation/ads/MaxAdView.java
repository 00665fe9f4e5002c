/* Stand-in for the AppLovin SDK (com.applovin, not served by a registry): called members only; nothing ever loads. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void startAutoRefresh() {}

    /**
     * Always answers with a no-fill failure on the main looper, unlike AppLovin, which requests an
     * ad.
     */
    public void loadAd() { NoFill.answer(listener, adUnitId); }

    public void destroy() {}
}
