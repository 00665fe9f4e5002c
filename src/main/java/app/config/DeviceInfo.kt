/*
 * Gathers app and device details into a string map: the app version name, a formatted OS release,
 * the system language, the build id, the device model and deviceTag, each under a key from
 * createSTP.
 */
package app.config

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import java.util.HashMap

object DeviceInfo {

    val deviceTag = createSTP("", "")

    init {
        // 以下调用的结果未被使用
        createSTP("", "")
        createSTP("", "")
        createSTP("", "")
        createSTP("", "")
        createSTP("", "")
    }

    /**
     * Builds a new map on each call. If two createSTP calls yield the same key, the later put
     * replaces the earlier value.
     */
    fun getDeviceInfo(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map[createSTP("", "")] = AppUtils.getAppVersionName()
        map[createSTP("", "")] = String.format(createSTP("", ""), createSTP("", ""), android.os.Build.VERSION.RELEASE)
        map[createSTP("", "")] = LanguageUtils.getSystemLanguage().language
        map[createSTP("", "")] = android.os.Build.ID
        map[createSTP("", "")] = createSTP("", "")
        map[createSTP("", "")] = DeviceUtils.getModel()
        map[createSTP("", "")] = deviceTag
        return map
    }
}
