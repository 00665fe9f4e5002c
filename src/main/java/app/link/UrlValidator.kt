/*
 * Accepts a URL only if it starts with one of three prefixes from StringHelper; nothing else about
 * it is checked.
 */
package app.link

import app.config.StringHelper

object UrlValidator {
    
    // Validate URL format
    fun isValidUrl(url: String): Boolean {
        return url.startsWith(StringHelper.transformPair("", "")) ||
               url.startsWith(StringHelper.transformPair("", "")) ||
               url.startsWith(StringHelper.transformPair("", ""))
    }
}
