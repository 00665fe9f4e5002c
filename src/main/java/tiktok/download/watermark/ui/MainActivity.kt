package tiktok.download.watermark.ui

import app.config.StringHelper
import com.blankj.utilcode.util.o0Oo0oo_2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import json.JsonUtils
import observer.ToastHelper
import disposable.Disposable
import tiktok.download.watermark.bean.api.AdConfigModel

class MainActivity {
    class FullScreenCallback(private val activity: MainActivity) :
        FullScreenContentCallback() {
        override fun onAdClicked() {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdDismissedFullScreenContent() {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
            setDownloadAdmobAd(activity, null)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
            setDownloadAdmobAd(activity, null)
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

    class FullScreenCallbackAlt(private val activity: MainActivity) :
        FullScreenContentCallback() {
        override fun onAdClicked() {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdDismissedFullScreenContent() {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
            setDownloadCompleteAdmobAd(activity, null)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
            setDownloadCompleteAdmobAd(activity, null)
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

    class LevelPlayEventLogger : LevelPlayInterstitialListener {
        override fun onAdLoadFailed(error: IronSourceError) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "") + error.errorCode +
                StringHelper.transformPair("", "") + error.errorMessage
        }

        override fun onAdReady(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdOpened(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdShowSucceeded(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdShowFailed(
            error: IronSourceError,
            adInfo: AdInfo,
        ) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "") + error.errorCode +
                StringHelper.transformPair("", "") + error.errorMessage
        }

        override fun onAdClicked(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdClosed(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }
    }

    class LevelPlayEventLoggerAlt : LevelPlayInterstitialListener {
        override fun onAdLoadFailed(error: IronSourceError) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "") + error.errorCode +
                StringHelper.transformPair("", "") + error.errorMessage
        }

        override fun onAdReady(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdOpened(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdShowSucceeded(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdShowFailed(
            error: IronSourceError,
            adInfo: AdInfo,
        ) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "") + error.errorCode +
                StringHelper.transformPair("", "") + error.errorMessage
        }

        override fun onAdClicked(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdClosed(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }
    }

    class LevelPlayEventLoggerSecond : LevelPlayInterstitialListener {
        override fun onAdLoadFailed(error: IronSourceError) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "") + error.errorCode +
                StringHelper.transformPair("", "") + error.errorMessage
        }

        override fun onAdReady(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdOpened(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdShowSucceeded(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdShowFailed(
            error: IronSourceError,
            adInfo: AdInfo,
        ) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "") + error.errorCode +
                StringHelper.transformPair("", "") + error.errorMessage
        }

        override fun onAdClicked(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdClosed(adInfo: AdInfo) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }
    }

    /**
     * 广告配置监听
     */
    internal class AdConfigObserver : ToastHelper<AdConfigModel> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(adConfigModel: AdConfigModel) {
            val json: String = JsonUtils.toJSONString(adConfigModel)
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "").toString() + json
            o0Oo0oo_2.OooO0OO()
                .OooOOOO(StringHelper.transformPair("", ""), json)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onComplete() {}
    }
}
