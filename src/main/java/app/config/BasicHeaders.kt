/*
 * Supplies a three-entry header map, a one-entry map holding a caller value, and a decrypted path
 * string. Its key fields are computed once when the object loads. buildHeaders and getPathKey
 * decrypt those fields again on each call instead of keeping the result.
 */
package app.config

import crypto.ValueDecryptor

object BasicHeaders {

    private val hostKey = StringHelper.transformPair("", "")
    private val pathKey = StringHelper.transformPair("", "")
    private val tokenKey = StringHelper.transformPair("", "")
    private val versionKey = StringHelper.transformPair("", "")
    /**
     * Set to the object's simple class name at load and only returned by getTag.
     */
    private var tag: String = this::class.java.simpleName

    fun buildHeaders(): HashMap<String, String> {
        return hashMapOf(
                StringHelper.transformPair("", "") to
                        ValueDecryptor.decrypt(
                            hostKey,
                            StringHelper.transformPair("", "")
                        ),
                StringHelper.transformPair("", "") to
                        ValueDecryptor.decrypt(
                            tokenKey,
                            StringHelper.transformPair("", "")
                        ),
                StringHelper.transformPair("", "") to
                        ValueDecryptor.decrypt(
                            versionKey,
                            StringHelper.transformPair("", "")
                        )
        )
    }

    fun getTag(): String = tag

    /**
     * Puts value under a single header name as given, with no decryption.
     */
    fun singleHeader(value: String): HashMap<String, String> {
        return hashMapOf(
                StringHelper.transformPair("", "") to value
        )
    }

    fun getPathKey(): String {
        return ValueDecryptor.decrypt(pathKey, StringHelper.transformPair("", ""))
    }
}
