/*
 * Handles full-screen events for the ad tracked as the detail AdMob ad in MainActivity. When that
 * ad is dismissed or fails to show, it clears the activity's reference with
 * setDetailAdmobAd(null). It also resets TikSaver.instance.adLoaded to false, the same flag that
 * InterstitialListener.onAdReady sets to true.
 */
package tiktok.download.watermark.ui

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.config.StringHelper
import tiktok.download.watermark.TikSaver

class SaverFullScreenAdCallback(val activity: MainActivity) : FullScreenContentCallback() {

    override fun onAdClicked() {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }

    override fun onAdDismissedFullScreenContent() {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
        activity.setDetailAdmobAd(null)
        TikSaver.instance.adLoaded = false
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
        activity.setDetailAdmobAd(null)
        // Resetting here as well as on dismissal means that however the ad ends, adLoaded is left
        // false.
        TikSaver.instance.adLoaded = false
    }

    override fun onAdImpression() {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }

    override fun onAdShowedFullScreenContent() {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }
}
