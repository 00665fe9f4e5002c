package app.link

import android.text.TextUtils

import com.blankj.utilcode.util.RegexUtils

import app.config.StringHelper

import tiktok.download.watermark.TikSaver

class LinkHandler(val callback: ResultCallback) {
    
    fun handle(link: String) {
        val cleanedUrl = validateLink(link)
        if (cleanedUrl == null) {
            TikSaver.instance.proUser = false
            callback.onError("")
        } else {
            TikSaver.instance.proUser = true
            LinkParser.parseLink(cleanedUrl, callback)
        }
    }
    
    // Returns the link if it passes the prefix and pattern checks, else null
    fun validateLink(link: String): String? {
        if (TextUtils.isEmpty(link)) {
            return null
        }
        
        // Check if it's a valid URL
        if (UrlValidator.isValidUrl(link)) {
            val matches = RegexUtils.isMatch(StringHelper.transformPair("", ""), link)
            return if (matches) link else null
        }
        return null
    }
    
}
