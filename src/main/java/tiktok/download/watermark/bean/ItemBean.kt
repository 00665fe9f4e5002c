/*
 * Groups three String and Int pairs numbered 1 to 3, all given to the constructor and changeable
 * afterwards.
 */
package tiktok.download.watermark.bean

class ItemBean(
    var title1: String,
    var res1: Int,
    var title2: String,
    var res2: Int,
    var title3: String,
    var res3: Int
)
