/*
 * Holds one result's fields as mutable properties; the Long defaults to 0 and the strings to
 * empty.
 */
package tiktok.download.watermark.bean

class DataBean {
    var videoDate: Long = 0
    var nick: String = ""
    var videoInfo: String = ""
    var videoImg: String = ""
    var mp4: String = ""
    var mp3: String = ""
}
