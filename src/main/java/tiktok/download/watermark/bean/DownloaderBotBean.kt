/*
 * Wraps a Boolean status, an error string and a DataBean, none of them null by default.
 */
package tiktok.download.watermark.bean

class DownloaderBotBean {
    var status: Boolean = false
    var error: String = ""
    var data: DataBean = DataBean()
}
