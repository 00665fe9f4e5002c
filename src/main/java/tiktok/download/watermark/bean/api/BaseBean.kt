/*
 * Generic envelope with time, msg and code, plus a payload of type T that stays null until
 * assigned.
 */
package tiktok.download.watermark.bean.api

class BaseBean<T> {

    var time: String = ""

    var msg: String = ""

    var code: Int = 0

    var data: T? = null

}
