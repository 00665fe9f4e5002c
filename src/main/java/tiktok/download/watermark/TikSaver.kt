/*
 * Sets up the application at startup. It creates the download and cache folders and configures the
 * video download manager to use them. It then reads a stored ad configuration JSON from
 * preferences, and starts the AppLovin SDK only if the ad mode matches and ads are enabled. After
 * that it registers a process lifecycle observer and loads three persisted settings. Other code
 * reaches this shared state through the companion's appContext and instance, which are assigned at
 * the start of onCreate.
 */
package tiktok.download.watermark

import android.content.Context
import android.support.multidex.MultiDex
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.tik.base.BaseApp
import downloader.VideoDownloadManager
import downloader.DownloadConfig
import java.io.File
import storage.StorageUtils
import strategy.DownloadStrategy
import app.config.StringHelper
import tiktok.download.watermark.bean.RecordItem
import tiktok.download.watermark.bean.api.AdConfigModel

class TikSaver : BaseApp() {
    var adLoaded = false

    var sdkReady = false

    var retryCount = 0

    var records: MutableList<RecordItem>? = null
    var proUser = false
    var apiHost: String = ""
    var apiPath: String = ""
    val headerMap: HashMap<String, String> by lazy { HashMap() }

    var trackingId = ""

    var tokenKey: String = ""
    var downloadDir = ""
    var cachePath = ""
    var userId = ""
    var deleteFilesEnabled = true
    var splashEnabled = true
    var downloadEnabled = true

    companion object {
        /**
         * Has a private setter and is assigned only in onCreate, so reading it before onCreate
         * runs throws UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
            private set

        lateinit var instance: TikSaver
            private set
    }

    /**
     * Built lazily on first access, which must come after onCreate has assigned instance.
     */
    val appOpenManager: AppOpenManager by lazy {
        AppOpenManager(instance)
    }
    var tutorialShown = true
    var interstitialReady = true
    var nativeReady = true
    var bannerReady = true
    var openAdReady = true
    var rewardReady = true
    var privacyAccepted = true

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here so that classes in secondary dex files can load before onCreate runs.
        MultiDex.install(this)
    }
    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so the lazy appOpenManager and the lifecycle observer can
        // rely on instance.
        appContext = this
        instance = this

        val downloadFolder: File = StorageUtils.downloadDirectory()
        // mkdirs also creates missing parent folders, while the cache folder below uses mkdir,
        // which creates only the last level; neither result is checked.
        if (!downloadFolder.exists()) downloadFolder.mkdirs()
        val cacheFolder: File = StorageUtils.cacheDirectory(this)
        if (!cacheFolder.exists()) cacheFolder.mkdir()
        // Sets the connect and read timeouts to 12000 ms each and turns off resume, notifications
        // and the Wi-Fi-only limit.
        val config = DownloadConfig.Builder(this)
            .downloadPath(downloadFolder.absolutePath)
            .cachePath(cacheFolder.absolutePath)
            .connectTimeout(12000)
            .readTimeout(12000)
            .strategy(DownloadStrategy.DEFAULT)
            .logEnabled(true)
            .wifiOnly(false)
            .resumeEnabled(false)
            .notifyEnabled(false)
            .application(this)
            .build()
        VideoDownloadManager.getInstance().init(config)

        // An exception from reading or parsing the stored config is only printed, so the SDK stays
        // uninitialized and sdkReady stays false.
        try {
            val sdkKey = StringHelper.transformPair("", "")
            val json = SPUtils.getInstance().getString(sdkKey)
            val adConfig = GsonUtils.fromJson(json, AdConfigModel::class.java)

            // The safe-call chain yields null if any level is missing, which skips the SDK branch.
            val adMode = adConfig.data?.ad?.identity?.ad_mode

            if (adMode != null && adMode == StringHelper.transformPair("", "") && adConfig.data.ad.enable != 0) {
                // AppLovin mediation provider
                AppLovinSdk.getInstance(this).mediationProvider =
                    StringHelper.transformPair("", "")

                // Initialize the SDK
                AppLovinSdk.getInstance( this ).initializeSdk { configuration: AppLovinSdkConfiguration ->
                    appOpenManager.setAdEnabled(true)
                    // Set inside the SDK callback, so it can still be false after onCreate has
                    // returned.
                    sdkReady = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(TikSaver.instance))
        // These three settings default to true, true and 0 when their keys are absent.
        splashEnabled = SPUtils.getInstance().getBoolean(
            StringHelper.transformPair("", ""), true)
        deleteFilesEnabled = SPUtils.getInstance().getBoolean(
            StringHelper.transformPair("", ""), true)
        retryCount = SPUtils.getInstance().getInt(
            StringHelper.transformPair("", ""), 0)
    }



}
