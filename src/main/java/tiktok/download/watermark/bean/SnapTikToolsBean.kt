/*
 * Holds an Int code that defaults to 0 and two strings, url and org, that default to empty.
 */
package tiktok.download.watermark.bean

class SnapTikToolsBean {
    var code: Int=0
    var url: String =""
    var org: String =""

}
