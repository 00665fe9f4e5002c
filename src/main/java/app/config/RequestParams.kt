package app.config

import crypto.ValueDecryptor
import tiktok.download.watermark.TikSaver

class RequestParams  {
    companion object {
        @JvmField
        val instance: RequestParams = RequestParams()
        @JvmField
        var className: String = RequestParams::class.java.simpleName
        @JvmField
        val hostUrl = StringObfuscator.obfuscate("", "")
        @JvmField
        val tokenKey = StringObfuscator.obfuscate("", "")

        init {
            // Decoded value is not used.
            StringObfuscator.obfuscate("", "")
        }

        @JvmField
        val signKey = StringObfuscator.obfuscate("", "")
        @JvmField
        val secretKey = StringObfuscator.obfuscate("", "")

    }

    fun getClassName(): String {
        return className
    }

    fun getApiUrl(): String {
        return ValueDecryptor.deobfuscate(tokenKey, StringObfuscator.obfuscate("", ""))

    }

    fun getSignUrl(): String {
        return ValueDecryptor.deobfuscate(tokenKey, StringObfuscator.obfuscate("", ""))
    }

    fun buildHeaders(): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            this[StringObfuscator.obfuscate("", "")] = ValueDecryptor.deobfuscate(hostUrl, StringObfuscator.obfuscate("", ""))
            this[StringObfuscator.obfuscate("", "")] = ValueDecryptor.deobfuscate(signKey, StringObfuscator.obfuscate("", ""))
            this[StringObfuscator.obfuscate("", "")] = ValueDecryptor.deobfuscate(secretKey, StringObfuscator.obfuscate("", ""))
            // TikSaver.instance is read on every call, so the header carries downloadDir as it is
            // at that moment, not as it was when RequestParams was created.
            this[StringObfuscator.obfuscate("", "")] = TikSaver.instance.downloadDir
        }
    }

    fun buildTokenParams(raw: String): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            this[StringObfuscator.obfuscate("", "")] = raw
            this[StringObfuscator.obfuscate("", "")] = TikSaver.instance.tokenKey
        }
    }
}
