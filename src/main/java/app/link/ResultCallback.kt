/*
 * Receives parse output: items with link and source, or an error string.
 */
package app.link

import tiktok.download.watermark.db.entity.TikItem

interface ResultCallback {
    
    fun onResult(items: List<TikItem>, link: String, source: String)
    
    fun onError(error: String)
    
}
