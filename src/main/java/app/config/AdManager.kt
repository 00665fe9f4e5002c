/*
 * Sets up the IronSource ad SDK from one shared AdManager and marks the TikSaver SDK as ready once
 * initialization ends. init registers the impression and log listeners before it calls
 * IronSource.init, so they are in place before initialization starts. The init completion callback
 * then sets TikSaver.instance.sdkReady.
 */
package app.config

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceLogger
import tiktok.download.watermark.TikSaver

class AdManager {

    private val tag = createSTP("", "")

    companion object {
        private var instance: AdManager? = null

        // Creates the instance on the first call and returns that same instance on every later
        // call.
        fun getOrCreateInstance(): AdManager {
            if (instance == null) {
                instance = AdManager()
            }
            return instance!!
        }

        private fun AdManager.onInitComplete() {
            // 以下两个表达式的结果未被使用
            tag
            createSTP("", "")
            // This runs only from the IronSource.init completion callback, so sdkReady stays unset
            // until the SDK finishes initializing.
            TikSaver.instance.sdkReady = true
        }

        private fun AdManager.onImpressionData(data: ImpressionData?) {
            if(data != null){
                // 拼接结果未被使用
                tag
                createSTP("", "") + data
            }
        }

        private fun AdManager.onSdkLog(tag: IronSourceLogger.IronSourceTag?, msg: String?, cnt: Int) {
            // 拼接结果未被使用
            this@onSdkLog.tag
            "${createSTP("", "")}$tag${createSTP("", "")}$msg${createSTP("", "")}$cnt"
        }
    }

    fun init(activity: Activity, appKey: String) {
        IronSource.shouldTrackNetworkState(activity, true)
        IronSource.setUserId(IronSource.getAdvertiserId(activity))
        IronSource.addImpressionDataListener { onImpressionData(it) }
        IronSource.setLogListener { iTag, msg, cnt -> onSdkLog(iTag, msg, cnt) }
        IronSource.init(activity, appKey) { onInitComplete() }
    }
}
