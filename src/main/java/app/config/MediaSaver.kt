package app.config

import crypto.ValueDecryptor

class MediaSaver {
    companion object {
        @JvmField
        var className: String = MediaSaver::class.java.simpleName
        @JvmField
        val instance = MediaSaver()
        @JvmField
        val hostUrl = StringObfuscator.obfuscate("", "")
        @JvmField
        val tokenKey = StringObfuscator.obfuscate("", "")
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

    fun buildHeaders(): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            this[StringObfuscator.obfuscate("", "")] = ValueDecryptor.deobfuscate(hostUrl, StringObfuscator.obfuscate("", ""))
            this[StringObfuscator.obfuscate("", "")] = ValueDecryptor.deobfuscate(signKey, StringObfuscator.obfuscate("", ""))
            this[StringObfuscator.obfuscate("", "")] = ValueDecryptor.deobfuscate(secretKey, StringObfuscator.obfuscate("", ""))
            this[StringObfuscator.obfuscate("", "")] = StringObfuscator.obfuscate("", "")
            this[StringObfuscator.obfuscate("", "")] = StringObfuscator.obfuscate("", "")
        }
    }

    fun buildTokenParams(raw: String): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            this[StringObfuscator.obfuscate("", "")] = raw
        }
    }
}
