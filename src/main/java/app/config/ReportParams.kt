/*
 * Builds the common request parameter maps and exposes the device id and the version. Each of
 * these is kept as a stored value and passed through ValueDecryptor.decrypt every time it is read.
 * buildParams always adds a token and the version, and adds session entries only for a non-empty
 * sessionId. buildSessionParams adds nothing unless sessionId is non-empty.
 */
package app.config

import android.text.TextUtils
import crypto.ValueDecryptor
import java.util.HashMap

/**
 * 通用请求参数构造器
 */
object ReportParams {

    private val TAG: String = javaClass.simpleName


    fun getTag() = TAG

    private val requestToken = createSTP("", "")
    private val requestSessionId = createSTP("", "")
    private val requestVersion = createSTP("", "")
    private val requestDeviceId = createSTP("", "")

    /**
     * 获取通用对象
     * @param sessionId 会话id
     */
    fun buildParams(sessionId: String?): HashMap<String, String> {
        val result = HashMap<String, String>()
        result[createSTP("", "")] = ValueDecryptor.decrypt(requestToken, createSTP("", ""))
        result[createSTP("", "")] = getVersion()
        // A null or empty sessionId leaves only the token and version entries. The null check also
        // smart-casts sessionId to String for the put below.
        if (sessionId != null && !TextUtils.isEmpty(sessionId)) {
            result[createSTP("", "")] = ValueDecryptor.decrypt(requestSessionId, createSTP("", ""))
            result[createSTP("", "")] = sessionId
        }
        return result
    }

    /**
     * 获取通用对象
     */
    fun buildSessionParams(deviceId: String, sessionId: String?): HashMap<String, String> {
        val result = HashMap<String, String>()
        // With a null or empty sessionId the returned map is empty, and deviceId is ignored.
        if (sessionId != null && !TextUtils.isEmpty(sessionId)) {
            result[createSTP("", "")] = ValueDecryptor.decrypt(requestSessionId, createSTP("", ""))
            result[createSTP("", "")] = createSTP("", "")
            result[createSTP("", "")] = deviceId // deviceId
            result[createSTP("", "")] = sessionId // sessionId
        }
        return result
    }

    fun getDeviceId(): String {
        return ValueDecryptor.decrypt(requestDeviceId, createSTP("", ""))
    }

    /**
     * 获取版本号
     */
    fun getVersion(): String {
        return ValueDecryptor.decrypt(requestVersion, createSTP("", ""))
    }
}
