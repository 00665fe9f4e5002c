/*
 * Loads and shows one app-open ad, from either AppLovin MAX or Google AdMob, depending on an ad
 * config stored as JSON in SharedPreferences. The constructor subscribes to EventBus and to
 * process lifecycle events, parses the config, and then either builds a MAX ad with a listener or
 * starts an AdMob load. Each CountdownTickEvent queues a message on a main-thread handler, which
 * tries to show whichever ad is ready while pendingChecks lasts. When the process resumes, a
 * delayed callback shows the MAX ad, but not on the first resume and not within 12 seconds of the
 * last display.
 */
package tiktok.download.watermark

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.sdk.AppLovinSdk
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import app.config.StringHelper
import app.event2.AppOpenDisplayedEvent
import app.event2.AppOpenHiddenEvent
import app.event2.CountdownTickEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tiktok.download.watermark.bean.api.AdConfigModel

class AppOpenManager(context: Context) : LifecycleObserver {

    /**
     * Set by a successful AdMob load and kept until the next one; it counts as usable only within
     * four hours of lastAppOpenLoadTime.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * The handler reads this before showing; the ad listeners here never change it, only
     * setAdShowing does.
     */
    private var isAdShowing: Boolean = false
    /**
     * Stops loadAppOpenAd from starting a second load; both load callbacks clear it.
     */
    private var isLoadingAppOpen: Boolean = false
    private var context: Context? = null
    /**
     * Epoch millis of the last AdMob load success. While it is 0, isWithinHours is false because
     * now minus 0 is far over any window.
     */
    private var lastAppOpenLoadTime = 0L
    /**
     * Set in the MAX onAdDisplayed callback and used by showMaxAppOpenAd for its 12-second
     * cooldown.
     */
    private var lastAdShownTime: Long = 0
    /**
     * Stays true until the first delayed resume callback runs, so the launch resume shows nothing.
     */
    var isFirstResume: Boolean = true
    var isAppOpenReady: Boolean = false

    // Number of remaining attempts to show the ad when a load event arrives
    private var pendingChecks = 2
    private var adMode: String = StringHelper.transformPair("", "")
    private var openId: String = ""
    private var maxAppOpenAd: MaxAppOpenAd? = null

    /**
     * Runs on the main looper, so the show calls happen on the UI thread. Each message uses up one
     * check whether or not an ad is shown: starting at 2, ticks one and two each try to show, and
     * tick three finds 0.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (pendingChecks > 0) {
                pendingChecks--

                if (adMode == StringHelper.transformPair("", "")) {
                    // Show AppLovin MAX AppOpen
                    if (maxAppOpenAd != null && maxAppOpenAd!!.isReady && !isAdShowing()) {
                        maxAppOpenAd!!.showAd()
                    }
                } else if (adMode == StringHelper.transformPair("", "")) {
                    // Show Admob AppOpen
                    if (hasFreshAppOpenAd() && !isAdShowing()) {
                        // AdMob's show needs an Activity, so the current top activity is passed.
                        appOpenAd?.show(ActivityUtils.getTopActivity())
                    }
                }

            } else {
                // When no checks remain, queued messages are dropped; later ticks keep arriving
                // here and do nothing else.
                removeCallbacksAndMessages(null)
            }
        }
    }

    fun isAdShowing(): Boolean {
        return isAdShowing
    }

    fun setAdEnabled(open: Boolean) {
        isAppOpenReady = open
    }

    fun setAdShowing(showing: Boolean) {
        this.isAdShowing = showing
    }

    init {
        this.context = context
        isFirstResume = true

        // Registration lets onLoadAppOpenEvent receive CountdownTickEvent posts.
        EventBus.getDefault().register(this)

        // Observing the process lifecycle makes onResume fire whenever the app as a whole comes to
        // the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Any exception during parsing or setup is printed and leaves both ad objects null, so the
        // handler and showMaxAppOpenAd then do nothing.
        try {
            val configStr = SPUtils.getInstance().getString(StringHelper.transformPair("", ""))
            val configModel = GsonUtils.fromJson(configStr, AdConfigModel::class.java)

            // An ad object is created only when data, ad and identity are present, open_id is
            // non-empty and enable is not 0.
            if (configModel != null && configModel.data != null) {
                if (configModel.data.ad != null) {
                    if (configModel.data.ad.identity != null && !TextUtils.isEmpty(configModel.data.ad.identity.open_id)) {
                        if(configModel.data.ad.enable != 0) {
                            if (configModel.data.ad.identity.ad_mode == StringHelper.transformPair("", "")) {
                                // The MAX ad unit id comes from open_id, and the ad is built with
                                // the constructor's context.
                                maxAppOpenAd = MaxAppOpenAd(configModel.data.ad.identity.open_id, context)
                                maxAppOpenAd!!.setListener(object : MaxAdListener {
                                    override fun onAdLoaded(ad: MaxAd?) {
                                        StringHelper.transformPair("", "")
                                        StringHelper.transformPair("", "")
                                    }

                                    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                                        StringHelper.transformPair("","")
                                        StringHelper.transformPair("", "")
                                        StringHelper.transformPair("", "")
                                        StringHelper.transformPair("", "") + (if (error != null) error.message else null)
                                    }

                                    override fun onAdDisplayed(ad: MaxAd?) {
                                        StringHelper.transformPair("", "")
                                        StringHelper.transformPair("", "")
                                        lastAdShownTime = System.currentTimeMillis()

                                        EventBus.getDefault().post(AppOpenDisplayedEvent())
                                    }

                                    override fun onAdHidden(ad: MaxAd?) {
                                        StringHelper.transformPair("", "")
                                        StringHelper.transformPair("", "")
                                        // Reloading after the ad closes prepares an ad for the
                                        // next resume or tick.
                                        maxAppOpenAd?.loadAd()

                                        EventBus.getDefault().post(AppOpenHiddenEvent())
                                    }

                                    override fun onAdClicked(ad: MaxAd?) {
                                        StringHelper.transformPair("", "")
                                        StringHelper.transformPair("", "")
                                    }

                                    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                                        StringHelper.transformPair("", "")
                                        StringHelper.transformPair("", "")
                                        StringHelper.transformPair("", "")
                                        StringHelper.transformPair("", "") + (if (error != null) error.message else null)
                                    }
                                })
                                // Only starts the first load; showing waits until isReady is true.
                                maxAppOpenAd?.loadAd()
                            } else if (configModel.data.ad.identity.ad_mode  == StringHelper.transformPair("", "")) {
                                openId = configModel.data.ad.identity.open_id
                                // The id is stored in openId and handed to the AdMob loader.
                                loadAppOpenAd(this.context!!, openId)
                            }
                        } else {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                        }
                    } else {
                        StringHelper.transformPair("", "")
                        StringHelper.transformPair("", "")
                    }
                } else {
                    StringHelper.transformPair("", "")
                    StringHelper.transformPair("", "")
                }
            } else {
                StringHelper.transformPair("", "")
                StringHelper.transformPair("", "")
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun loadAppOpenAd(context: Context, openId: String) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAppOpen || hasFreshAppOpenAd()) {
            return
        }

        isLoadingAppOpen = true

        val request = AdRequest.Builder().build()
        // The result comes back asynchronously in one of the two callbacks below.
        AppOpenAd.load(
            context, openId, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    StringHelper.transformPair("", "")
                    StringHelper.transformPair("", "")
                    appOpenAd = ad
                    isLoadingAppOpen = false
                    // This timestamp starts the four-hour freshness window.
                    lastAppOpenLoadTime = Date().time
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    StringHelper.transformPair("", "")
                    StringHelper.transformPair("", "")
                    StringHelper.transformPair("", "") + loadAdError.message
                    // On failure appOpenAd keeps its previous value.
                    isLoadingAppOpen = false
                }
            }
        )

    }

    private fun hasFreshAppOpenAd(): Boolean {
        return this.appOpenAd != null && this.isWithinHours(4)
    }

    private fun isWithinHours(hours: Long): Boolean {
        val now = Date().time
        // Example: hours = 4 gives 4 * 3600 * 1000 = 14,400,000 ms; the multiplication stays in
        // Long because hours is a Long.
        return now - lastAppOpenLoadTime < hours * 3600 * 1000
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadAppOpenEvent(event: CountdownTickEvent) {
       // Each tick queues one empty message; the handler decides whether to show.
       handler.sendEmptyMessage(0)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")

        // The show runs one second after resume; on the first resume the callback only clears
        // isFirstResume.
        ThreadUtils.runOnUiThreadDelayed({
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
            // The first resume is the app start, so no ad is shown then
            if (!isFirstResume) {
                showMaxAppOpenAd()
            }
            isFirstResume = false
        }, 1000L)
    }

    private fun showMaxAppOpenAd() {
        // Returns when no MAX ad exists, as with AdMob mode or a failed config, or when the
        // AppLovin SDK is not initialized.
        if (maxAppOpenAd == null || !AppLovinSdk.getInstance(context).isInitialized) return
        // Skip if an ad was shown less than 12 seconds ago
        if (System.currentTimeMillis() - 12000 < lastAdShownTime) return
        if (maxAppOpenAd != null && maxAppOpenAd!!.isReady) {
            maxAppOpenAd!!.showAd()
        } else {
            // When the ad is not ready this only starts a load; nothing is shown until a later
            // resume or tick.
            maxAppOpenAd?.loadAd()
        }
    }
}
