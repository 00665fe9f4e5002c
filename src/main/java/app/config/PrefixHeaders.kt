/*
 * Supplies a one-entry header map and a path builder, both of which decrypt key fields stored at
 * load time on every call.
 */
package app.config

import crypto.ValueDecryptor

object PrefixHeaders {

    private val hostKey = StringHelper.transformPair("", "")
    private val pathKey = StringHelper.transformPair("", "")
    private var tag: String = this::class.java.simpleName

    fun buildHeaders(): HashMap<String, String> {
        return hashMapOf(
                StringHelper.transformPair("", "") to
                        ValueDecryptor.decrypt(
                            hostKey,
                            StringHelper.transformPair("", "")
                        )
        )
    }

    fun getTag(): String = tag

    /**
     * Plain concatenation with the decrypted prefix first; an empty path returns the prefix alone.
     */
    fun withPathPrefix(path: String): String {
        return ValueDecryptor.decrypt(pathKey, StringHelper.transformPair("", "")) + path
    }
}
