/*
 * Reacts to the LevelPlay interstitial callbacks. Only closing the ad affects the app: it finishes
 * MainActivity, so the ad is the last step before the main screen goes. The other callbacks,
 * including the load and show failures with their error code and message, only call
 * StringHelper.transformPair.
 */
package tiktok.download.watermark.ui

import com.blankj.utilcode.util.ActivityUtils
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import app.config.StringHelper

class ExitAdInterstitialListener : LevelPlayInterstitialListener {
    override fun onAdClicked(adInfo: AdInfo) {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }

    override fun onAdClosed(adInfo: AdInfo) {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
        // The false flag tells ActivityUtils to finish MainActivity without its transition
        // animation.
        ActivityUtils.finishActivity(MainActivity::class.java, false)
    }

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
    }

    override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
        StringHelper.transformPair("", "")
        "${StringHelper.transformPair("", "")}${error.errorCode}${StringHelper.transformPair("", "")}${error.errorMessage}"
    }

    override fun onAdShowSucceeded(adInfo: AdInfo) {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }
}
