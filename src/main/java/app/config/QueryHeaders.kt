/*
 * Builds a three-entry header map from two decrypted keys and TikSaver.instance.userId. It also
 * builds a query string that joins fixed pieces with a caller value and
 * TikSaver.instance.cachePath. The key fields are set once at load time. The token and path
 * accessors decrypt them again on each call.
 */
package app.config

import crypto.ValueDecryptor
import tiktok.download.watermark.TikSaver

object QueryHeaders {

    private val hostKey = StringHelper.transformPair("", "")
    private val pathKey = StringHelper.transformPair("", "")
    private val tokenKey = StringHelper.transformPair("", "")

    init {
        // Decoded at load time, the result is never used
        StringHelper.transformPair("", "")
    }

    private var tag: String = this::class.java.simpleName

    /**
     * userId is read at call time, so the map reflects the current TikSaver state; pathKey is the
     * same field getPathKey decrypts.
     */
    fun buildHeaders(): HashMap<String, String> {
        return hashMapOf(
                StringHelper.transformPair("", "") to
                        ValueDecryptor.decrypt(
                            hostKey,
                            StringHelper.transformPair("", "")
                        ),
                StringHelper.transformPair("", "") to
                        ValueDecryptor.decrypt(
                            pathKey,
                            StringHelper.transformPair("", "")
                        ),
                StringHelper.transformPair("", "") to
                        TikSaver.instance.userId
        )
    }

    fun getTag(): String = tag

    /**
     * Joins, in this order, two fixed pieces, value, a third fixed piece and the cache path; value
     * is inserted exactly as passed.
     */
    fun buildQuery(value: String): String {
        return StringHelper.transformPair("", "") + StringHelper.transformPair("", "") + value +
               StringHelper.transformPair("", "") + TikSaver.instance.cachePath
    }

    fun getTokenKey(): String {
        return ValueDecryptor.decrypt(tokenKey, StringHelper.transformPair("", ""))
    }

    fun getPathKey(): String {
        return ValueDecryptor.decrypt(pathKey, StringHelper.transformPair("", ""))
    }
}
