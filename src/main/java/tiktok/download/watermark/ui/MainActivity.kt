/*
 * Hosts two tab fragments behind a bottom navigation bar and manages interstitial ads for four
 * placements: download, download complete, detail and history. An ad configuration is fetched over
 * the network and stored as JSON in SPUtils by AdConfigObserver. Each load or show method re-reads
 * that JSON, parses it into AdConfigModel and branches on ad_mode into AppLovin MAX, IronSource
 * LevelPlay, or AdMob with Vungle extras. Loaded ad objects live in fields that the load methods
 * fill and that EventBus handlers or navigation later show, and AdMob callbacks clear them so the
 * next show request reloads. A placement is only served after a configuration has been stored,
 * because every load method returns early without one.
 */
package tiktok.download.watermark.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentTransaction
import ads.AdManager
import app.common.ActivityChecker
import app.common.ToastHelper
import app.config.DeviceInfo
import app.config.StringHelper
import app.event2.ExitPlayEvent
import app.event2.LoadAdEvent
import app.event2.PlayDismissEvent
import app.event2.ShowDownloadAdEvent
import app.event2.ShowDownloadCompleteAdEvent
import app.event2.ShowHomeEvent
import app.network2.RetrofitClient
import app.ui.binding.MainBinding
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ironsource.mediationsdk.IronSource
import com.tik.base.base.BaseVMBActivity
import com.vungle.mediation.VungleExtrasBuilder
import com.vungle.mediation.VungleInterstitialAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tiktok.download.watermark.R
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.bean.api.AdConfigModel
import tiktok.download.watermark.bean.api.UpdateBean
import tiktok.download.watermark.ui.download.DownloadFragment
import tiktok.download.watermark.ui.home.HomeFragment
import tiktok.download.watermark.ui.pop.RatePop
import tiktok.download.watermark.ui.pop.UpdatePop
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MainActivity : BaseVMBActivity<MainViewModel, MainBinding>(
    R.layout.activity_main,
) {

    private val className = MainActivity::class.java.simpleName
    /**
     * Written into the saved-state bundle in onSaveInstanceState; showTab keeps it in step with
     * the tab that is currently displayed.
     */
    private var selectedTab = 0 // 0: HomeFragment, 1: DownloadFragment
    /**
     * Created lazily by the first showTab(0) call and then reused, so later switches only hide and
     * show the same instance.
     */
    private lateinit var homeFragment: HomeFragment
    /**
     * Created lazily by the first showTab(1) call, the first time the download tab is opened.
     */
    private lateinit var downloadFragment: DownloadFragment
    /**
     * Starts at 0, so the first back press always counts as more than 2000 ms after the previous
     * one and shows the exit hint.
     */
    private var lastBackPressTime = 0L
    /**
     * Filled by handleIntent from a matching share intent; otherwise it keeps its earlier value,
     * which starts as an empty string.
     */
    var sharedUrl: String = ""

    /**
     * A fresh MAX instance is built on each loadDownloadAd call in MAX mode, and
     * onShowDownloadAdEvent shows it only once isReady reports true.
     */
    private var downloadMaxAd: MaxInterstitialAd? = null
    /**
     * Set when an AdMob load succeeds and cleared on load failure, dismissal or show failure, so
     * null means a new load is needed before showing.
     */
    private var downloadAdmobAd: InterstitialAd? = null
    /**
     * Built by loadDownloadCompleteAd; onShowDownloadCompleteAdEvent shows it when ready and
     * reloads only while it is still null.
     */
    private var downloadCompleteMaxAd: MaxInterstitialAd? = null
    /**
     * Built by loadDetailAd, which a LoadAdEvent triggers; a PlayDismissEvent later shows it if it
     * is ready.
     */
    private var detailMaxAd: MaxInterstitialAd? = null
    /**
     * Cleared by DownloadCompleteAdCallback after dismissal or a failed show, so the next
     * completion event loads a new one.
     */
    private var downloadCompleteAdmobAd: InterstitialAd? = null
    /**
     * Set on a successful detail load; the PlayDismissEvent handler shows it only when it is
     * non-null.
     */
    private var detailAdmobAd: InterstitialAd? = null
    /**
     * Rebuilt by every loadHistoryAd call in MAX mode, including the delayed reload after an ad is
     * hidden, so it always points to the newest instance.
     */
    private var historyMaxAd: MaxInterstitialAd? = null
    /**
     * Null tells showHistoryAd to start a load instead of showing anything.
     */
    private var historyAdmobAd: InterstitialAd? = null
    /**
     * Tracks the fragment that is actually visible, separately from selectedTab. The value -1
     * means nothing is shown yet, so the first hideCurrentFragment call hides nothing.
     */
    private var shownTab = -1

    /**
     * These accessors exist so the nested callback classes, which hold only a MainActivity
     * reference, can read and clear the AdMob ad fields.
     */
    fun getDetailAdmobAd(): InterstitialAd? {
        return detailAdmobAd
    }

    fun getHistoryAdmobAd(): InterstitialAd? {
        return historyAdmobAd
    }

    fun setDetailAdmobAd(ad: InterstitialAd?) {
        detailAdmobAd = ad
    }

    fun setHistoryAdmobAd(ad: InterstitialAd?) {
        historyAdmobAd = ad
    }

    fun getDownloadAdmobAd(): InterstitialAd? {
        return downloadAdmobAd
    }

    fun setDownloadAdmobAd(ad: InterstitialAd?) {
        downloadAdmobAd = ad
    }

    fun getDownloadCompleteAdmobAd(): InterstitialAd? {
        return downloadCompleteAdmobAd
    }

    fun setDownloadCompleteAdmobAd(ad: InterstitialAd?) {
        downloadCompleteAdmobAd = ad
    }

    override fun fullScreen(): Boolean = false

    override fun initStatusBar(): Boolean = true

    /**
     * Copies the shared text only when both the action and the MIME type equal the keys from
     * StringHelper; any other intent leaves sharedUrl unchanged. Runs from initView for the launch
     * intent and from onNewIntent for later ones.
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null && StringHelper.transformPair("", "") == intent.action && StringHelper.transformPair("", "") == intent.type) {
            sharedUrl = intent.getStringExtra(StringHelper.transformPair("", "")).toString()
        }
    }

    /**
     * Pairs with mViewModel.checkUpdate() in initView. A non-null updateData value opens the
     * update popup, and null values are ignored.
     */
    override fun createObserve() {
        super.createObserve()
        mViewModel.updateData.observe(this) {
            it?.let {
                showUpdatePop(it)
            }
        }
    }

    /**
     * Sends the device info to the ad-config endpoint on the IO scheduler and delivers the result
     * on the main thread to AdConfigObserver, which persists it. The request runs asynchronously,
     * so this method returns before any config is stored.
     */
    fun fetchData() {
        val data = DeviceInfo.getDeviceInfo()
        RetrofitClient.getInstance().api.getAdConfig(
            StringHelper.transformPair("", ""), data
        )
            .subscribeOn(Schedulers.io()) // 异步执行网络请求
            .observeOn(AndroidSchedulers.mainThread()) // 主线程
            .subscribe(AdConfigObserver())
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 注册EventBus
        EventBus.getDefault().register(this)
        AdManager.getInstance().loadAds()
        // 初始化BottomNav颜色选择器
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)), intArrayOf(
                getColor(R.color.colorPrimary),
                getColor(R.color.hint_color)
            )
        )
        mBinding.bottomNav.itemIconTintList = colorStateList
        // 初始化Fragment显示
        showTab(selectedTab)
        setupNavigation()
        handleIntent(intent)
        // On a first run with nothing stored yet, the config guard makes this return without
        // loading.
        loadDownloadAd() // 初始化时加载下载广告
        fetchData()
        mViewModel.checkUpdate()
    }

    /**
     * Updates the highlighted item in the bar and swaps the fragment. It is used by the delayed
     * step in onShowHomeEvent.
     */
    private fun selectHomeTab() {
        mBinding.bottomNav.selectedItemId = R.id.navigation_home
        showTab(0)
    }

    /**
     * Selecting the download tab also calls showHistoryAd on every selection. Returning true lets
     * the bar mark the tapped item as selected.
     */
    fun setupNavigation() {
        mBinding.bottomNav.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_download -> {
                    showTab(1)
                    showHistoryAd()
                }

                R.id.navigation_home -> showTab(0)
            }
            return@setOnNavigationItemSelectedListener true
        }
    }

    /**
     * Builds a single transaction that hides the old fragment, adds the new one on first use and
     * shows it. For example, showTab(1) from home hides homeFragment, creates and adds
     * downloadFragment, then shows it and sets shownTab to 1. An index other than 0 or 1 hides the
     * current fragment and shows nothing. commitAllowingStateLoss lets the delayed call from
     * onShowHomeEvent commit even after the state has been saved.
     */
    fun showTab(index: Int) {
        selectedTab = index
        val transaction = supportFragmentManager.beginTransaction()

        // Has to run before shownTab is overwritten, because hideCurrentFragment reads the
        // previous value.
        hideCurrentFragment(transaction)

        shownTab = index
        when (index) {
            0 -> {
                if (!::homeFragment.isInitialized) {
                    homeFragment = HomeFragment()
                    transaction.add(R.id.main_container, homeFragment)
                }
                transaction.show(homeFragment)
            }

            1 -> {
                if (!::downloadFragment.isInitialized) {
                    downloadFragment = DownloadFragment()
                    transaction.add(R.id.main_container, downloadFragment)
                }
                transaction.show(downloadFragment)
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Relies on shownTab being 0 or 1 only after showTab has initialised the matching lateinit
     * fragment, so neither hide call can touch an uninitialised property.
     */
    fun hideCurrentFragment(transaction: FragmentTransaction) {
        when (shownTab) {
            0 -> transaction.hide(homeFragment)
            1 -> transaction.hide(downloadFragment)
        }
    }

    /**
     * With more than one back-stack entry the back press just pops a fragment. Otherwise exiting
     * needs two presses at most 2000 ms apart. For example, a press at 10000 ms with last 0 shows
     * the hint and stores 10000. A press at 11500 (difference 1500) exits. A press at 12500
     * instead (difference 2500) shows the hint again and stores 12500.
     */
    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStack()
        } else {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressTime > 2000) {
                // 提示用户再次按返回键退出应用程序
                ToastHelper.show(getString(R.string.back_again_to_exit))
                lastBackPressTime = currentTime
            } else {
                // 退出应用程序
                super.onBackPressed()
            }
        }
    }

    /**
     * Only sharedUrl is refreshed from the new intent; the tab selection and ads are left
     * unchanged.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Stores the current tab index under a StringHelper key alongside the framework's own saved
     * state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringHelper.transformPair("", ""), selectedTab)
    }

    /**
     * Skips loading unless a stored config parses with data, ad and identity present, a non-empty
     * detail_id and enable not 0. The three ad_mode branches compare against StringHelper keys,
     * and a mode matching none of them loads nothing. Any exception, such as JSON that fails to
     * parse, is printed and swallowed.
     */
    fun loadDetailAd() {
        try {
            val adConfigData =
                SPUtils.getInstance().getString(StringHelper.transformPair("", ""))
            val adConfig = GsonUtils.fromJson(adConfigData, AdConfigModel::class.java)
            if (adConfig == null || adConfig.data == null || adConfig.data
                    .ad == null || adConfig.data.ad
                    .identity == null || TextUtils.isEmpty(
                    adConfig.data.ad.identity.detail_id
                ) || adConfig.data.ad.enable == 0
            ) {
                return
            }
            if (adConfig.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                // Each call replaces detailMaxAd with a new instance. The listener keeps
                // TikSaver.instance.adLoaded true only between a successful load and the next
                // display, hide or failure.
                detailMaxAd = MaxInterstitialAd(
                    adConfig.data.ad.identity.detail_id, this
                ).apply {
                    setListener(object : MaxAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                            TikSaver.instance.adLoaded = true

                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                            TikSaver.instance.adLoaded = false

                        }

                        override fun onAdHidden(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                            TikSaver.instance.adLoaded = false

                        }

                        override fun onAdClicked(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            StringHelper.transformPair("", "")
                            TikSaver.instance.adLoaded = false

                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                            StringHelper.transformPair("", "")
                            TikSaver.instance.adLoaded = false

                        }
                    })
                }
                detailMaxAd?.loadAd()
            } else if (adConfig.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                // Loads only when no interstitial is ready yet. IronSource holds a single
                // interstitial listener, so this replaces any listener that another load or show
                // path installed.
                if (!IronSource.isInterstitialReady()) {
                    IronSource.setLevelPlayInterstitialListener(InterstitialListener())
                    IronSource.loadInterstitial()
                }
            } else if (adConfig.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                // The Vungle extras start the ad unmuted and tag the request with the device's
                // unique id, and they are attached to the AdMob request for the Vungle adapter.
                val extraBundle = VungleExtrasBuilder(arrayOf(StringHelper.transformPair("", "")))
                    .setStartMuted(false)
                    .setUserId(DeviceUtils.getUniqueDeviceId())
                    .build()

                val request = AdRequest.Builder()
                    .addNetworkExtrasBundle(VungleInterstitialAdapter::class.java, extraBundle)
                    .build()

                InterstitialAd.load(this,
                    adConfig.data.ad.identity.detail_id,
                    request,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            TikSaver.instance.adLoaded = true
                            // Storing the ad before attaching SaverFullScreenAdCallback means the
                            // callback is set on the exact object that onShowExitTiktokAdEvent
                            // later shows.
                            setDetailAdmobAd(ad)
                            getDetailAdmobAd()?.fullScreenContentCallback =
                                SaverFullScreenAdCallback(this@MainActivity)
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            loadAdError.toString()
                            // A failed load leaves the field null and adLoaded false, so no stale
                            // ad remains available to show.
                            setDetailAdmobAd(null)
                            TikSaver.instance.adLoaded = false

                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same guard as loadDetailAd but keyed on download_id. The MAX listener records no
     * state, so readiness is checked later through isReady in onShowDownloadAdEvent.
     */
    fun loadDownloadAd() {
        try {
            val adConfigData =
                SPUtils.getInstance().getString(StringHelper.transformPair("", ""))
            val adConfig = GsonUtils.fromJson(adConfigData, AdConfigModel::class.java)
            if (adConfig == null || adConfig.data == null || adConfig.data
                    .ad == null || adConfig.data.ad
                    .identity == null || TextUtils.isEmpty(
                    adConfig.data.ad.identity.download_id
                ) || adConfig.data.ad.enable == 0
            ) {
                return
            }
            if (adConfig.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                downloadMaxAd = MaxInterstitialAd(
                    adConfig.data.ad.identity.download_id, this
                ).apply {
                    setListener(object : MaxAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdHidden(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdClicked(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                            StringHelper.transformPair("", "")
                        }
                    })
                }
                downloadMaxAd?.loadAd()
            } else if (adConfig.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                if (!IronSource.isInterstitialReady()) {
                    // LevelPlayEventLogger only builds strings from its callbacks, so after this
                    // call IronSource events change no activity state.
                    IronSource.setLevelPlayInterstitialListener(LevelPlayEventLogger())
                    IronSource.loadInterstitial()
                }
            } else if (adConfig.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                val extraBundle = VungleExtrasBuilder(arrayOf(StringHelper.transformPair("", "")))
                    .setStartMuted(false)
                    .setUserId(DeviceUtils.getUniqueDeviceId())
                    .build()

                val request = AdRequest.Builder()
                    .addNetworkExtrasBundle(VungleInterstitialAdapter::class.java, extraBundle)
                    .build()

                InterstitialAd.load(this,
                    adConfig.data.ad.identity.download_id,
                    request,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            // DownloadAdCallback clears this field on dismissal or a failed show,
                            // which makes the next ShowDownloadAdEvent load a fresh ad.
                            setDownloadAdmobAd(ad)
                            getDownloadAdmobAd()?.fullScreenContentCallback =
                                DownloadAdCallback(this@MainActivity)
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            loadAdError.toString()
                            setDownloadAdmobAd(null)
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same guard and three-way mode branch as loadDownloadAd, keyed on download_complete,
     * filling downloadCompleteMaxAd or downloadCompleteAdmobAd.
     */
    fun loadDownloadCompleteAd() {
        try {
            val advertising = SPUtils.getInstance().getString(StringHelper.transformPair("", ""))

            val config = GsonUtils.fromJson(advertising, AdConfigModel::class.java)
            if (config == null || config.data == null || config.data
                    .ad == null || config.data.ad
                    .identity == null || TextUtils.isEmpty(
                    config.data.ad.identity.download_complete
                ) || config.data.ad.enable == 0
            ) {
                return
            }
            if (config.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                downloadCompleteMaxAd = MaxInterstitialAd(
                    config.data.ad.identity.download_complete, this
                ).apply {
                    setListener(object : MaxAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdHidden(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdClicked(ad: MaxAd) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            StringHelper.transformPair("", "")
                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                            StringHelper.transformPair("", "")
                        }
                    })
                }

                downloadCompleteMaxAd?.loadAd()
            } else if (config.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                if (!IronSource.isInterstitialReady()) {
                    IronSource.setLevelPlayInterstitialListener(LevelPlayEventLogger())
                    IronSource.loadInterstitial()
                }
            } else if (config.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                val extraBundle = VungleExtrasBuilder(arrayOf(StringHelper.transformPair("", "")))
                    .setStartMuted(false)
                    .setUserId(DeviceUtils.getUniqueDeviceId())
                    .build()

                val request = AdRequest.Builder()
                    .addNetworkExtrasBundle(VungleInterstitialAdapter::class.java, extraBundle)
                    .build()

                InterstitialAd.load(this,
                    config.data.ad.identity.download_complete,
                    request,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            // Each AdMob interstitial object can be shown only once, so
                            // DownloadCompleteAdCallback clears this field after it closes or
                            // fails to show.
                            setDownloadCompleteAdmobAd(ad)
                            getDownloadCompleteAdmobAd()?.fullScreenContentCallback =
                                DownloadCompleteAdCallback(this@MainActivity)
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            StringHelper.transformPair("", "")
                            loadAdError.toString()
                            setDownloadCompleteAdmobAd(null)
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Synchronized on the activity, so overlapping calls build and load their ads one after
     * another. Unlike the other load methods it has no try/catch, so a parsing exception reaches
     * its caller.
     */
    @Synchronized
    fun loadHistoryAd() {
        // 获取广告配置信息

        val advertising = SPUtils.getInstance().getString(StringHelper.transformPair("", ""))

        val adConfig = GsonUtils.fromJson(advertising, AdConfigModel::class.java)
        // 检查广告配置信息是否有效
        if (adConfig == null || adConfig.data == null || adConfig.data
                .ad == null || adConfig.data.ad
                .identity == null || TextUtils.isEmpty(
                adConfig.data.ad.identity.history_id
            ) || adConfig.data.ad.enable == 0
        ) {
            return
        }
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "") + adConfig.data.ad
            .identity.history_id

        if (adConfig.data.ad.identity
                .ad_mode == StringHelper.transformPair("", "")
        ) {
            // 创建广告对象并加载广告
            historyMaxAd = MaxInterstitialAd(
                adConfig.data.ad.identity.history_id, this
            ).apply {
                setListener(object : MaxAdListener {
                    override fun onAdLoaded(ad: MaxAd) {
                        StringHelper.transformPair("", "")

                        // 广告加载完成
                        StringHelper.transformPair("", "")
                    }

                    override fun onAdDisplayed(ad: MaxAd) {
                        StringHelper.transformPair("", "")
                        // 广告已显示
                        StringHelper.transformPair("", "")
                    }

                    override fun onAdHidden(ad: MaxAd) {
                        StringHelper.transformPair("", "")
                        // 广告已隐藏
                        StringHelper.transformPair("", "")
                        // 延时 2 秒后加载下一条广告
                        ThreadUtils.runOnUiThreadDelayed({
                            if (ActivityChecker.isInvalid(this@MainActivity)) return@runOnUiThreadDelayed
                            loadHistoryAd()
                        }, 2000L)
                    }

                    override fun onAdClicked(ad: MaxAd) {
                        StringHelper.transformPair("", "")
                        // 广告被点击
                        StringHelper.transformPair("", "")
                    }

                    override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
                        StringHelper.transformPair("", "")
                        StringHelper.transformPair("", "")
                        StringHelper.transformPair("", "")
                        StringHelper.transformPair("", "") + error?.message
                    }

                    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
                        StringHelper.transformPair("", "")
                        // 广告展示失败
                        StringHelper.transformPair("", "") + error?.message

                    }
                })
            }
            historyMaxAd?.loadAd()
        } else if (adConfig.data.ad.identity
                .ad_mode == StringHelper.transformPair("", "")
        ) {
            // Only starts an IronSource load; showHistoryAd later shows it using history_id as the
            // placement.
            if (!IronSource.isInterstitialReady()) {
                IronSource.setLevelPlayInterstitialListener(LevelPlayEventLogger())
                IronSource.loadInterstitial()
            }
        } else if (adConfig.data.ad.identity
                .ad_mode == StringHelper.transformPair("", "")
        ) {
            val extraBundle = VungleExtrasBuilder(arrayOf(StringHelper.transformPair("", "")))
                .setStartMuted(false)
                .setUserId(DeviceUtils.getUniqueDeviceId())
                .build()

            val request = AdRequest.Builder()
                .addNetworkExtrasBundle(VungleInterstitialAdapter::class.java, extraBundle)
                .build()

            InterstitialAd.load(this,
                adConfig.data.ad.identity.history_id,
                request,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        StringHelper.transformPair("", "")
                        StringHelper.transformPair("", "")
                        setHistoryAdmobAd(ad)
                        // The history AdMob ad receives FullScreenAdCallback, a different callback
                        // class from the other placements.
                        getHistoryAdmobAd()?.fullScreenContentCallback =
                            FullScreenAdCallback(this@MainActivity)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        StringHelper.transformPair("", "")
                        StringHelper.transformPair("", "")
                        StringHelper.transformPair("", "")
                        loadAdError.toString()
                        setHistoryAdmobAd(null)
                    }
                })
        }
    }

    /**
     * Builds a new popup for every non-null update value delivered by createObserve.
     */
    fun showUpdatePop(bean: UpdateBean) {
        val updatePop = UpdatePop(this)
        updatePop.bindUpdateInfo(bean)
        updatePop.showPopupWindow()
    }

    /**
     * Applies the same guard as loadHistoryAd, then shows the ad if it is ready or starts a load
     * otherwise. In MAX mode, when historyMaxAd is non-null, loadAd() returns Unit, so the elvis
     * fallback runs only when no instance exists and loadHistoryAd creates one. IronSource mode
     * shows only when an ad is already ready and never starts a load. AdMob mode loads when the
     * field is null, so that tap shows nothing.
     */
    fun showHistoryAd() {
        try {
            val config = SPUtils.getInstance().getString(StringHelper.transformPair("", ""))

            val adConfig = GsonUtils.fromJson(config, AdConfigModel::class.java)
            if (adConfig == null || adConfig.data == null || adConfig.data
                    .ad == null || adConfig.data.ad
                    .identity == null || TextUtils.isEmpty(
                    adConfig.data.ad.identity.history_id
                ) || adConfig.data.ad.enable == 0
            ) {
                return
            }
            if (adConfig.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                // 检查广告是否准备好
                if (historyMaxAd != null && historyMaxAd!!.isReady) {
                    // 如果广告准备好，则显示广告
                    historyMaxAd?.showAd()
                } else {
                    // 如果广告没有准备好，则加载广告
                    historyMaxAd?.loadAd() ?: loadHistoryAd()
                }
            } else if (adConfig.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial(adConfig.data.ad.identity.history_id)
                }
            } else if (adConfig.data.ad.identity
                    .ad_mode == StringHelper.transformPair("", "")
            ) {
                if (getHistoryAdmobAd() == null) {
                    loadHistoryAd()
                } else {
                    getHistoryAdmobAd()!!.show(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Reads the stored config without null checks, so it needs data.ad.identity to be present when
     * the event arrives. In MAX mode it shows only a ready ad and never reloads. The AdMob branch
     * loads when empty, so that event shows nothing. The IronSource branch passes download_id as
     * the placement name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDownloadAdEvent(event: ShowDownloadAdEvent) {
        val config = SPUtils.getInstance().getString(StringHelper.transformPair("", ""))

        val adConfig = GsonUtils.fromJson(config, AdConfigModel::class.java)
        when (adConfig.data
            .ad.identity.ad_mode) {

            StringHelper.transformPair("", "") -> {
                if (downloadMaxAd != null && downloadMaxAd!!.isReady) {
                    downloadMaxAd?.showAd()
                }
            }

            StringHelper.transformPair("", "") -> {
                if (getDownloadAdmobAd() == null) {
                    loadDownloadAd()
                } else {
                    getDownloadAdmobAd()!!.show(this)
                }
            }

            StringHelper.transformPair("", "") -> {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial(adConfig.data.ad.identity.download_id)
                }
            }

        }
    }

    /**
     * Same structure as the download handler, except that the MAX branch also starts
     * loadDownloadCompleteAd when no instance exists. An instance that exists but is not ready is
     * left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDownloadCompleteAdEvent(event: ShowDownloadCompleteAdEvent) {
        val config = SPUtils.getInstance().getString(StringHelper.transformPair("", ""))

        val adConfig = GsonUtils.fromJson(config, AdConfigModel::class.java)
        when (adConfig.data
            .ad.identity.ad_mode) {

            StringHelper.transformPair("", "") -> {
                if (downloadCompleteMaxAd != null && downloadCompleteMaxAd!!.isReady) {
                    downloadCompleteMaxAd?.showAd()
                } else if (downloadCompleteMaxAd == null) {
                    loadDownloadCompleteAd()
                }
            }

            StringHelper.transformPair("", "") -> {
                if (getDownloadCompleteAdmobAd() == null) {
                    loadDownloadCompleteAd()
                } else {
                    getDownloadCompleteAdmobAd()!!.show(this)
                }
            }

            StringHelper.transformPair("", "") -> {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial(adConfig.data.ad.identity.download_complete)
                }
            }

        }
    }

    /**
     * Shows the rating popup at most once per installation. The flag is saved before the popup
     * opens, so even a dismissed popup never appears again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitTikTokPlayEvent(event: ExitPlayEvent) {
        if (!SPUtils.getInstance().getBoolean(StringHelper.transformPair("", ""), false)) {
            // 需要显示
            val ratePop = RatePop(this)
            // 保存到本地
            SPUtils.getInstance().put(StringHelper.transformPair("", ""), true)
            ratePop.showPopupWindow()
        }
    }

    /**
     * Preloads the detail ad so that a later PlayDismissEvent has something to show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadTikTokAdEvent(event: LoadAdEvent) {
        loadDetailAd()
    }

    /**
     * Shows the detail ad preloaded by onLoadTikTokAdEvent and, like the other handlers, needs a
     * stored config with identity present. The AdMob branch shows nothing when no ad loaded. The
     * IronSource branch swaps in ExitAdInterstitialListener just before showing with detail_id as
     * the placement.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowExitTiktokAdEvent(event: PlayDismissEvent) {
        val config = SPUtils.getInstance().getString(StringHelper.transformPair("", ""))

        val adConfig = GsonUtils.fromJson(config, AdConfigModel::class.java)
        when (adConfig.data
            .ad.identity.ad_mode) {

            StringHelper.transformPair("", "") -> {
                if (detailMaxAd != null && detailMaxAd!!.isReady) {
                    detailMaxAd?.showAd()
                }
            }

            StringHelper.transformPair("", "") -> {
                getDetailAdmobAd()?.show(this)
            }

            StringHelper.transformPair("", "") -> {
                if (IronSource.isInterstitialReady()) {
                    IronSource.setLevelPlayInterstitialListener(ExitAdInterstitialListener())
                    IronSource.showInterstitial(adConfig.data.ad.identity.detail_id)
                }
            }

        }
    }

    /**
     * When MainActivity is on top, the tab switches immediately. Otherwise every activity above it
     * is finished while MainActivity itself is kept (false excludes it), and the home tab is
     * selected 800 ms later so the switch happens after the activities close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowHomeEvent(event: ShowHomeEvent) {
        if (ActivityUtils.getTopActivity() is MainActivity) {
            mBinding.bottomNav.selectedItemId = R.id.navigation_home
            showTab(0)
        } else {
            ActivityUtils.finishToActivity(MainActivity::class.java, false)
            // 延时 800ms 后切换到首页
            ThreadUtils.runOnUiThreadDelayed({
                selectHomeTab()
            }, 800)
        }
    }

    /**
     * Pairs with the registration in initView so that events stop reaching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clears downloadAdmobAd after the ad closes or fails to show. Because an AdMob interstitial
     * cannot be reused, the null then makes onShowDownloadAdEvent load a new one.
     */
    class DownloadAdCallback(private val activity: MainActivity) :
        FullScreenContentCallback() {
        override fun onAdClicked() {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdDismissedFullScreenContent() {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
            activity.setDownloadAdmobAd(null)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
            activity.setDownloadAdmobAd(null)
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

    /**
     * Plays the same role for the download-complete placement, clearing downloadCompleteAdmobAd so
     * that onShowDownloadCompleteAdEvent reloads next time.
     */
    class DownloadCompleteAdCallback(private val activity: MainActivity) :
        FullScreenContentCallback() {
        override fun onAdClicked() {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
        }

        override fun onAdDismissedFullScreenContent() {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
            activity.setDownloadCompleteAdmobAd(null)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "")
            activity.setDownloadCompleteAdmobAd(null)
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

    /**
     * The LevelPlay listener installed by the download, download-complete and history loads. Its
     * callbacks format the error code and message or call StringHelper, but they change no
     * activity or ad state.
     */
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

    /**
     * 广告配置监听
     */
    internal class AdConfigObserver : Observer<AdConfigModel> {
        override fun onSubscribe(d: Disposable) {
        }

        /**
         * Serialises the received model back to JSON and overwrites the stored config under the
         * StringHelper key. Every load and show method parses that stored value, so each
         * successful fetch changes their behaviour from the next call onward.
         */
        override fun onNext(adConfigModel: AdConfigModel) {
            val json: String = GsonUtils.toJson(adConfigModel)
            StringHelper.transformPair("", "")
            StringHelper.transformPair("", "").toString() + json
            SPUtils.getInstance()
                .put(StringHelper.transformPair("", ""), json)
        }

        /**
         * A failed fetch only prints the error, so the config stored by an earlier successful
         * fetch stays in effect.
         */
        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onComplete() {}
    }
}
