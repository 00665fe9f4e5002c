/*
 * Builds request header maps and key strings from fields set once when the object loads.
 * buildHeaders decrypts three of those fields with ValueDecryptor on every call. It pairs them,
 * together with one fixed value and the tracking id read from TikSaver.instance, under five header
 * names. fillEmptyValues copies TikSaver.instance.headerMap and puts a caller-supplied default in
 * place of each empty value.
 */
package app.config

import android.text.TextUtils
import crypto.ValueDecryptor
import tiktok.download.watermark.TikSaver

object ApiHeaders {
    
    /**
     * Property initializers and the init block run in source order on first access, so every key
     * field is set before any method reads it.
     */
    private val hostKey = StringHelper.transformPair("", "")
    private val apiKey = StringHelper.transformPair("", "")

    init {
        // Decoded at load time, the result is never used
        StringHelper.transformPair("", "")
    }

    private val tokenKey = StringHelper.transformPair("", "")
    private val versionKey = StringHelper.transformPair("", "")
    private var tag: String = this::class.java.simpleName

    /**
     * Returns a new map on each call, so a caller can change it without affecting later calls; the
     * tracking id is read at call time.
     */
    fun buildHeaders(): HashMap<String, String> {
        return hashMapOf(
                StringHelper.transformPair("", "") to
                        ValueDecryptor.decrypt(hostKey, StringHelper.transformPair("", "")),
                StringHelper.transformPair("", "") to
                        StringHelper.transformPair("", ""),
                StringHelper.transformPair("", "") to
                        ValueDecryptor.decrypt(tokenKey, StringHelper.transformPair("", "")),
                StringHelper.transformPair("", "") to
                        ValueDecryptor.decrypt(versionKey, StringHelper.transformPair("", "")),
                StringHelper.transformPair("", "") to
                        TikSaver.instance.trackingId
        )
    }

    fun getTag(): String = tag

    /**
     * TextUtils.isEmpty treats both null and zero-length values as empty, so an entry whose value
     * is "" comes back holding value, while a non-empty entry is copied unchanged.
     */
    fun fillEmptyValues(value: String): HashMap<String, String> {
        val filled = HashMap<String, String>()
        
        TikSaver.instance.headerMap.forEach {
            if (TextUtils.isEmpty(it.value)) {
                filled[it.key] = value
            } else {
                filled[it.key] = it.value
            }
        }
        
        return filled
    }

    /**
     * getApiKey and getApiKeyCopy make the identical decrypt call on the same field.
     */
    fun getApiKey(): String {
        return ValueDecryptor.decrypt(apiKey, StringHelper.transformPair("", ""))
    }

    fun getApiKeyCopy(): String {
        return ValueDecryptor.decrypt(apiKey, StringHelper.transformPair("", ""))
    }
}
