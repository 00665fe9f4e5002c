/*
 * Listens to LevelPlay interstitial events and records in the shared TikSaver instance when an
 * interstitial has finished loading. Only onAdReady changes state, by setting adLoaded to true.
 * SaverFullScreenAdCallback sets that same flag back to false when its ad closes or fails to show,
 * so the flag moves between the two ad sources.
 */
package tiktok.download.watermark.ui

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import app.config.StringHelper
import tiktok.download.watermark.TikSaver

class InterstitialListener : LevelPlayInterstitialListener {

    override fun onAdClicked(adInfo: AdInfo) {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }

    override fun onAdClosed(adInfo: AdInfo) {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }

    /**
     * A load failure leaves adLoaded untouched, so a flag set by an earlier ready event stays
     * true.
     */
    override fun onAdLoadFailed(error: IronSourceError) {
        StringHelper.transformPair("", "")
        "${StringHelper.transformPair("", "")}${error.errorCode}${StringHelper.transformPair("", "")}${error.errorMessage}"
    }

    override fun onAdOpened(adInfo: AdInfo) {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")

    }

    override fun onAdReady(adInfo: AdInfo) {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
        // Of the code shown here, this is the only place that sets the shared flag to true.
        TikSaver.instance.adLoaded = true
    }

    /**
     * A failed show also leaves the flag as it was.
     */
    override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
        StringHelper.transformPair("", "")
        "${StringHelper.transformPair("", "")}${error.errorCode}${StringHelper.transformPair("", "")}${error.errorMessage}"
    }

    override fun onAdShowSucceeded(adInfo: AdInfo) {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }
}
