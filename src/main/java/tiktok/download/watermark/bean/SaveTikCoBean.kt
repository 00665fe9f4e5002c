/*
 * Holds a status string and a data string, both empty until set.
 */
package tiktok.download.watermark.bean

class SaveTikCoBean {
    var status: String = ""
    var data: String = ""
}
