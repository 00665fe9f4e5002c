/*
 * Wraps an InfoBean that stays null until assigned; in InfoBean every numeric field defaults to 0
 * and every string to empty.
 */
package tiktok.download.watermark.bean.api

class UpdateBean {

    var info: InfoBean? = null


    /**
     * createtime, updatetime, enforce and versioncode are Ints, while packagesize and newversion
     * are Strings.
     */
    class InfoBean {
        var createtime = 0
        var updatetime = 0
        var enforce = 0
        var packagesize: String = ""
        var downloadurl: String = ""
        var content: String = ""
        var newversion: String = ""
        var versioncode = 0
        var status: String = ""
    }
}
