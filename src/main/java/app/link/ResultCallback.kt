package app.link

import tiktok.download.watermark.db.entity.TikItem

interface ResultCallback {
    
    fun onResult(items: List<TikItem>, cookie: String, userAgent: String)
    
    fun onError(error: String)
    
}
