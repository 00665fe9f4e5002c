/*
 * Turns a JSON response that carries an HTML fragment into a list of TikItem records, and
 * separately picks a single link out of an HTML page. parseHtml reads the response with Gson and
 * parses its html field with Jsoup. It then builds one TikItem per element of a given class,
 * giving each the same timestamp and its position in the list. findLink scans the elements of a
 * class for the first one whose attribute equals a given value. Both methods catch every
 * exception, print it and return what they have so far or an empty string. Class and attribute
 * names are taken from StringHelper.transformPair on each call.
 */
package app.parser

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import app.config.StringHelper
import org.jsoup.Jsoup
import tiktok.download.watermark.bean.TikDownOrgBean
import tiktok.download.watermark.db.entity.TikItem
import java.util.Locale

object HtmlTikParser {
    /**
     * Items come back in element order; an element with an empty link is dropped but still uses up
     * its index, so elements 0, 1 and 2 with an empty link at 1 give indices 0 and 2.
     */
    fun parseHtml( json:String):List<TikItem>{
        val data: MutableList<TikItem> = mutableListOf()
        try {
            val resp: TikDownOrgBean = GsonUtils.fromJson(json, TikDownOrgBean::class.java)

            if (!TextUtils.isEmpty(resp.html)) {
                val doc = Jsoup.parse(resp.html)
                val elements = doc.getElementsByClass(StringHelper.transformPair("", ""))
                if (elements.isEmpty()) {
                    return data
                }
                // One timestamp is taken for the whole batch, so createTime and updateTime are
                // equal on every item.
                val time = System.currentTimeMillis()
                val imgElements = doc.getElementsByClass(StringHelper.transformPair("", ""))
                for ((index, element) in elements.withIndex()) {
                    TikItem().apply {
                        createTime = time
                        updateTime = time
                        this.index = index
                        this.itemUrl = element.attr(StringHelper.transformPair("", ""))
                        // isVideo is false only when the link contains the marker string returned
                        // by transformPair.
                        this.isVideo = !this.itemUrl.contains(StringHelper.transformPair("", ""))
                        // every item takes the thumbnail of the first image element
                        if (imgElements.isNotEmpty()) {
                            this.thumbUrl =
                                imgElements[0].attr(StringHelper.transformPair("", ""))
                        }
                        // Falls back to the item's own link when there is no image element or its
                        // attribute is empty.
                        if (TextUtils.isEmpty(this.thumbUrl)) {
                            this.thumbUrl = this.itemUrl
                        }
                        this.typeName = element.text()
                        // The text is lowercased with Locale.ROOT, so its casing does not change
                        // the match; this method sets type to 2 or 0 only, never 1.
                        if (this.typeName.lowercase(Locale.ROOT)
                                .contains(StringHelper.transformPair("", "")
                                )
                        ) {
                            this.type = 2
                        } else {
                            this.type = 0
                        }
                        if (!TextUtils.isEmpty(this.itemUrl)) {
                            data.add(this)
                        }
                    }
                }
            }
            return data
        }catch (e:Exception){
            e.printStackTrace()
            return data
        }
    }

    /**
     * Returns an empty string both when nothing matches and on failure, so callers must read "" as
     * no link.
     */
    fun findLink(res:String):String{
        try {
            val doc = Jsoup.parse(res)
            val elements = doc.getElementsByClass(StringHelper.transformPair("", ""))
            if (elements.isEmpty()) {
                return ""
            }
            // first element whose attribute matches gives the link
            for (element in elements) {
                if (element.attr(StringHelper.transformPair("", "")) == StringHelper.transformPair("", "")) {
                    return element.attr(StringHelper.transformPair("", ""))
                }
            }
            return ""
        }catch (e:Exception){
            e.printStackTrace()
            return ""
        }
    }
}
