/*
 * Shows a splash screen with an on-screen countdown while it picks, loads and shows one
 * full-screen interstitial ad, then opens MainActivity. initView parses the stored ad
 * configuration and starts either AdManager or Google MobileAds depending on ad_mode. It then
 * starts the countdown and loads the ad at once, or polls the shared TikSaver.instance.sdkReady
 * flag until it is set. loadSplashAd picks one of three ad paths by ad_mode: AppLovin MAX,
 * IronSource LevelPlay, or Google interstitials with Vungle extras. The countdown reaching zero, a
 * closed ad, or an AppOpenHiddenEvent each call goToMain, while an ad that starts showing cancels
 * the countdown so that its close is what navigates.
 */
package tiktok.download.watermark.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.tik.base.base.BaseVMBActivity
import com.vungle.mediation.VungleExtrasBuilder
import com.vungle.mediation.VungleInterstitialAdapter
import app.common.ActivityChecker
import app.common.DateUtil
import app.config.AdManager
import app.config.StringHelper
import app.event2.AppOpenDisplayedEvent
import app.event2.AppOpenHiddenEvent
import app.event2.CountdownTickEvent
import app.imageutil.hide
import app.imageutil.show
import app.ui.binding.ProgressBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tiktok.download.watermark.R
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.bean.api.AdConfigModel
import tiktok.download.watermark.ui.MainActivity

class SplashActivity : BaseVMBActivity<SplashViewModel, ProgressBinding>(R.layout.activity_progress_bar) {
    /**
     * Posts the once-per-second countdown ticks; it is set to null when an app-open ad takes over
     * or on destroy, after which every countdownHandler?. call in the ad callbacks does nothing.
     */
    private var countdownHandler: Handler? = null
    /**
     * Re-posts itself every 200 ms while sdkReady is false; it is cleared together with
     * countdownHandler.
     */
    private var sdkWaitHandler: Handler? = null
    /**
     * Kept only for the MAX path, so that onDestroy can destroy it.
     */
    private var maxInterstitialAd: MaxInterstitialAd? = null
    /**
     * Blocks a second ad from showing; the MAX display and Google impression callbacks set it, and
     * a MAX display failure or a Google dismiss or show failure clears it.
     */
    private var isAdShowing = false
    /**
     * The first tick is sent with no delay and decrements before it displays, so the screen shows
     * 7 down to 1 and navigation happens about 7 seconds after start.
     */
    private var countdownValue = 8
    /**
     * Turns CountdownTickEvent on; it starts true and initView sets it according to ad_mode.
     */
    private var useGoogleAds = true

    // Ticks once per second and opens the main screen when the countdown runs out
    private fun createCountdownHandler() {
        // Bound to the main looper so that handleMessage can update views directly.
        countdownHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Worked example: starting at 8, the immediate tick shows 7, the tick at 6 s shows
                // 1, and the tick at 7 s reaches 0 and calls goToMain.
                countdownValue--
                mBinding.messageText.setText(countdownValue.toString())
                if (countdownValue > 0) {
                    // With useGoogleAds set, the event is posted on the ticks that show 2 and 1,
                    // the last two seconds before the countdown forces navigation.
                    if (countdownValue <= 2 && useGoogleAds) {
                        EventBus.getDefault().post(CountdownTickEvent())
                    }
                    // Each tick schedules the next one, so removing callbacks and messages ends
                    // the whole chain.
                    sendEmptyMessageDelayed(0, 1000)
                } else {
                    goToMain()
                }
            }
        }
    }

    // Polls every 200 ms until the ad SDK is ready, then loads the splash ad
    private fun createSdkWaitHandler() {
        sdkWaitHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                StringHelper.transformPair("", "")
                StringHelper.transformPair("", "") + TikSaver.instance.sdkReady
                // Polling keeps going every 200 ms for as long as the flag stays false; the
                // countdown still navigates on its own in the meantime.
                if (TikSaver.instance.sdkReady) {
                    loadSplashAd()
                } else {
                    sdkWaitHandler?.sendEmptyMessageDelayed(0, 200)
                }
            }
        }
    }

    /**
     * Runs with SPUtils.getInstance() as receiver, so contains and put here act on that
     * preferences store.
     */
    override fun initView(savedInstanceState: Bundle?): Unit = with(SPUtils.getInstance()) {
        // Writes the current time only when the key is absent, so the first value ever stored is
        // kept.
        if (!contains(StringHelper.transformPair("", ""))) {
            put(StringHelper.transformPair("", ""), System.currentTimeMillis())
        }

        EventBus.getDefault().register(this@SplashActivity)
        createSdkWaitHandler()
        createCountdownHandler()

        // The parsed config may be null, so every read below goes through ?. chains.
        val config = GsonUtils.fromJson(getString(StringHelper.transformPair("", "")), AdConfigModel::class.java)
        val adMode = config?.data?.ad?.identity?.ad_mode
        val appKeyIr = config?.data?.ad?.identity?.app_key_ir

        // enable is compared with != 0, so a missing (null) enable counts as enabled; app_key_ir
        // must also be present for this branch.
        if (null != adMode && appKeyIr != null && adMode == StringHelper.transformPair("", "") && config?.data?.ad?.enable != 0) {
            useGoogleAds = false
            AdManager.getOrCreateInstance().init(this@SplashActivity, appKeyIr)
        }

        // sdkReady becomes true only when MobileAds reports that initialization is complete, which
        // happens asynchronously; until then the wait handler polls.
        if (adMode != null && adMode == StringHelper.transformPair("", "") && config?.data?.ad?.enable != 0) {
            useGoogleAds = true
            MobileAds.initialize(this@SplashActivity) {
                TikSaver.instance.appOpenManager.isAppOpenReady = true
                TikSaver.instance.sdkReady = true
            }
        }

        // The countdown starts before any ad work, so the main screen is reached even if no ad
        // ever loads.
        countdownHandler?.sendEmptyMessage(0)

        if (TikSaver.instance.sdkReady) {
            loadSplashAd()
        } else {
            sdkWaitHandler?.sendEmptyMessageDelayed(0, 200)
        }
    }

    /**
     * Shows one interstitial for the configured ad_mode, or goes straight to the main screen when
     * the stored time falls on today or the config has no usable splash ad.
     */
    private fun loadSplashAd() {
        val currentTime = System.currentTimeMillis()
        // Defaults to now when nothing is stored, so isSameDay(now, now) is true and the ad is
        // skipped.
        val lastAdTime = SPUtils.getInstance().getLong(
            StringHelper.transformPair("", ""), 
            currentTime
        )
        
        if (DateUtil.isSameDay(lastAdTime, currentTime)) {
            goToMain()
            return
        }

        // Returns without navigating when the activity is going away or an ad is already up; the
        // countdown or the ad callbacks then take care of navigation.
        if (isFinishing || isDestroyed || isAdShowing) return

        try {
            val config = GsonUtils.fromJson(
                SPUtils.getInstance().getString(StringHelper.transformPair("", "")),
                AdConfigModel::class.java
            )
            
            val identity = config?.data?.ad?.identity
            // Example: with enable = 0 or an empty splash_id, goToMain runs at once and the
            // progress view is never shown.
            if (identity == null || TextUtils.isEmpty(identity.splash_id) || config.data?.ad?.enable == 0) {
                goToMain()
                return
            }

            // The progress view stays visible until an ad is shown; each show path below hides it.
            mBinding.progressContainer.show()
            StringHelper.transformPair("", "")
            "${StringHelper.transformPair("", "")}${identity.splash_id}"

            // An ad_mode that matches none of the three branches loads nothing, and the countdown
            // navigates.
            when (identity.ad_mode) {
                StringHelper.transformPair("", "") -> {
                    // Inside apply, the listener is set before loadAd, so it is already attached
                    // when the load result arrives.
                    maxInterstitialAd = MaxInterstitialAd(identity.splash_id, this).apply {
                        setListener(object : MaxAdListener {
                            override fun onAdLoaded(ad: MaxAd) {
                                StringHelper.transformPair("", "")
                                StringHelper.transformPair("", "")
                                // Callbacks can arrive after the activity has finished; the ad is
                                // not shown in that case.
                                if (ActivityChecker.isActivityInvalid(this@SplashActivity)) return
                                if (!isAdShowing && maxInterstitialAd?.isReady == true) {
                                    maxInterstitialAd?.showAd()
                                    mBinding.progressContainer.hide()
                                }
                            }

                            // Nothing navigates on a load failure; the countdown, which is still
                            // running, reaches the main screen.
                            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                                StringHelper.transformPair("", "")
                                StringHelper.transformPair("", "")
                                StringHelper.transformPair("", "")
                                "${error?.message}"
                            }
                            
                            // Once the ad is up the countdown is cancelled so it cannot replace
                            // the ad with the main screen, and from then on only onAdHidden
                            // navigates.
                            override fun onAdDisplayed(ad: MaxAd) {
                                isAdShowing = true
                                countdownHandler?.removeCallbacksAndMessages(null)
                                StringHelper.transformPair("", "")
                                StringHelper.transformPair("", "")
                            }
                            
                            // The countdown was not cancelled on this path, so it still navigates
                            // when it runs out.
                            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                                StringHelper.transformPair("", "")
                                StringHelper.transformPair("", "")
                                isAdShowing = false
                            }
                            
                            override fun onAdClicked(ad: MaxAd) {}
                            override fun onAdHidden(ad: MaxAd) { goToMain() }
                        })
                        loadAd()
                    }
                }

                StringHelper.transformPair("", "") -> {
                    // The listener is set on IronSource before loadInterstitial, and splash_id is
                    // passed as the placement name when showing.
                    IronSource.setLevelPlayInterstitialListener(object : LevelPlayInterstitialListener {
                        override fun onAdReady(info: AdInfo) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            if (ActivityChecker.isActivityInvalid(this@SplashActivity)) return
                            if (!isAdShowing) {
                                IronSource.showInterstitial(identity.splash_id)
                                mBinding.progressContainer.hide()
                            }
                        }

                        override fun onAdLoadFailed(error: IronSourceError) {
                            StringHelper.transformPair("", "")
                            "${StringHelper.transformPair("", "")}${error.errorCode}${StringHelper.transformPair("", "")}${error.errorMessage}"
                        }

                        override fun onAdShowFailed(error: IronSourceError, info: AdInfo) {
                            StringHelper.transformPair("", "")
                            "${StringHelper.transformPair("", "")}${error.errorCode}${StringHelper.transformPair("", "")}${error.errorMessage}"
                        }

                        // Stops the countdown so that only closing the interstitial, through
                        // onAdClosed, moves on to the main screen.
                        override fun onAdShowSucceeded(info: AdInfo) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            countdownHandler?.removeCallbacksAndMessages(null)
                        }

                        override fun onAdClicked(info: AdInfo) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdClosed(info: AdInfo) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            goToMain()
                        }

                        override fun onAdOpened(info: AdInfo) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                        }
                    })
                    IronSource.loadInterstitial()
                }

                StringHelper.transformPair("", "") -> {
                    // Vungle adapter extras: the array holds a placement string from StringHelper,
                    // ads start unmuted, and the user id comes from DeviceUtils.getUniqueDeviceId.
                    val extras = VungleExtrasBuilder(
                        arrayOf(StringHelper.transformPair("", ""))
                    )
                        .setStartMuted(false)
                        .setUserId(DeviceUtils.getUniqueDeviceId())
                        .build()

                    // Loads through Google Mobile Ads with splash_id as the ad unit; the content
                    // callback is attached before show, so dismissal and impression are both
                    // observed.
                    InterstitialAd.load(
                        this,
                        identity.splash_id,
                        AdRequest.Builder().addNetworkExtrasBundle(VungleInterstitialAdapter::class.java, extras).build(),
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                StringHelper.transformPair("", "")
                                StringHelper.transformPair("", "")

                                if (ActivityChecker.isActivityInvalid(this@SplashActivity)) {
                                    return
                                }

                                if (!isAdShowing) {
                                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                                        override fun onAdClicked() {
                                            StringHelper.transformPair("", "")
                                            StringHelper.transformPair("", "")
                                        }

                                        override fun onAdDismissedFullScreenContent() {
                                            StringHelper.transformPair("", "")
                                            StringHelper.transformPair("", "")
                                            isAdShowing = false
                                            // appOpenManager's showing flag tracks this ad: it is
                                            // set on impression and cleared on dismiss or on a
                                            // show failure.
                                            TikSaver.instance.appOpenManager.setAdShowing(false)
                                            goToMain()
                                        }

                                        override fun onAdFailedToShowFullScreenContent(error: AdError) {
                                            StringHelper.transformPair("", "")
                                            StringHelper.transformPair("", "")
                                            isAdShowing = false
                                            TikSaver.instance.appOpenManager.setAdShowing(false)
                                        }

                                        // The countdown is cancelled at impression rather than at
                                        // load, so an ad that never renders still leaves the
                                        // countdown as a fallback.
                                        override fun onAdImpression() {
                                            StringHelper.transformPair("", "")
                                            StringHelper.transformPair("", "")
                                            isAdShowing = true
                                            TikSaver.instance.appOpenManager.setAdShowing(true)
                                            countdownHandler?.removeCallbacksAndMessages(null)
                                        }

                                        override fun onAdShowedFullScreenContent() {
                                            StringHelper.transformPair("", "")
                                            StringHelper.transformPair("", "")
                                        }
                                    }
                                    
                                    interstitialAd.show(this@SplashActivity)
                                    mBinding.progressContainer.hide()
                                }
                            }

                            // No retry and no navigation here; the countdown handles it.
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                StringHelper.transformPair("", "")
                                StringHelper.transformPair("", "")
                                StringHelper.transformPair("", "")
                                loadAdError.toString()
                            }
                        }
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception in parsing or ad setup is only printed; unless an app-open ad has
            // stopped it, the countdown still reaches the main screen.
            e.printStackTrace()
        }
    }

    /**
     * Pending ticks are cancelled first so that a queued countdown message cannot start
     * MainActivity again after this call.
     */
    private fun goToMain() {
        countdownHandler?.removeCallbacksAndMessages(null)
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppOpenDisplayedEvent(event: AppOpenDisplayedEvent) {
        // An app-open ad shown elsewhere takes over: polling and the countdown are stopped and set
        // to null, so the splash waits for AppOpenHiddenEvent to move on.
        sdkWaitHandler?.removeCallbacksAndMessages(null)
        sdkWaitHandler = null

        countdownHandler?.removeCallbacksAndMessages(null)
        countdownHandler = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppOpenHiddenEvent(event: AppOpenHiddenEvent) {
        // Pairs with onAppOpenDisplayedEvent, which removed the countdown fallback, so this is the
        // way forward after an app-open ad.
        goToMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus and clears both handlers so that no delayed message or event
        // reaches the destroyed activity; only the MAX path keeps an ad object to destroy.
        EventBus.getDefault().unregister(this@SplashActivity)
        sdkWaitHandler?.removeCallbacksAndMessages(null)
        sdkWaitHandler = null

        countdownHandler?.removeCallbacksAndMessages(null)
        countdownHandler = null
        maxInterstitialAd?.destroy()
    }
}
