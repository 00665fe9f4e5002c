/* Stand-in for the AppLovin SDK (com.applovin, not served by a registry): called members only; nothing ever loads. */
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public void loadAd() { NoFill.answer(listener, adUnitId); }

    /**
     * Fixed false here; in AppLovin it turns true once an ad has loaded.
     */
    public boolean isReady() { return false; }

    /** Nothing is ever ready, so nothing is shown. */
    public void showAd() {}

    public void destroy() {}
}
