/*
 * Gathers a device identifier and basic device facts into a string map and sends them to a
 * configured URL as a GET request through the shared HttpClient. The facts are the model, the
 * display name of the system language, a formatted OS release string and the manufacturer.
 * ReportCallback receives the response. buildUrl turns the map into the query string, and
 * selectEndpoint picks one of two configured strings by a flag.
 */
package app.common

import android.os.Build
import app.config.StringHelper
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils

/**
 * 设备信息上报
 */
object DeviceReporter {

    fun report(did: String) {
        val map = HashMap<String, String>()
        map[StringHelper.decode("", "")] = did
        map[StringHelper.decode("", "")] = DeviceUtils.getModel()
        map[StringHelper.decode("", "")] = LanguageUtils.getSystemLanguage().displayName
        // The OS field is a format string filled with two arguments, the second being
        // Build.VERSION.RELEASE.
        map[StringHelper.decode("", "")] = String.format(StringHelper.decode("", ""), StringHelper.decode("", ""), Build.VERSION.RELEASE)
        map[StringHelper.decode("", "")] = Build.MANUFACTURER

        val reportUrl = buildUrl(StringHelper.decode("", ""), map)

        // report returns nothing, so the outcome of the request is seen only by ReportCallback.
        HttpClient.getInstance().get(reportUrl, null, ReportCallback())
    }

    fun selectEndpoint(isTest: Boolean): String {
        return if (isTest) {
            StringHelper.decode("", "")
        } else {
            StringHelper.decode("", "")
        }
    }

    fun buildUrl(baseUrl: String, params: HashMap<String, String>): String {
        val sb = StringBuilder(baseUrl)
        sb.append(StringHelper.decode("", ""))
        // Keys come in HashMap iteration order, so parameter order is not fixed. Keys and values
        // are appended as they are, and the separator follows every pair, including the last.
        for (key in params.keys) {
            sb.append(key)
            sb.append(StringHelper.decode("", ""))
            sb.append(params[key])
            sb.append(StringHelper.decode("", ""))
        }
        return sb.toString()
    }

    fun collectInfo(key: String, phone: String) {
        val map = HashMap<String, String>()
        map[StringHelper.decode("", "")] = key
        map[StringHelper.decode("", "")] = phone
        map[StringHelper.decode("", "")] = DeviceUtils.getModel()
        map[StringHelper.decode("", "")] = LanguageUtils.getSystemLanguage().displayName
        map[StringHelper.decode("", "")] = String.format(StringHelper.decode("", ""), StringHelper.decode("", ""), Build.VERSION.RELEASE)
        map[StringHelper.decode("", "")] = Build.MANUFACTURER
    }
}
