/*
 * Pairs a Boolean status with an html string; they default to false and empty.
 */
package tiktok.download.watermark.bean

class TikDownOrgBean {
    var status: Boolean = false
    var html: String = ""
}
