/*
 * Turns an HTML page into a list of TikItem entries and, separately, copies attribute pairs from
 * the page's tags into TikSaver's shared header map. parseItems first scans elements of one CSS
 * class and classifies each by its own text into type 0, 1 or 2, keeping only those whose link
 * passes a URL check. When that pass yields exactly one type-2 entry, it scans a second class for
 * more entries, each marked type 1. A parse error is printed and whatever was collected so far is
 * returned, so callers get a possibly empty list instead of an exception.
 */
package app.parser

import android.text.TextUtils

import com.blankj.utilcode.util.RegexUtils

import app.config.StringHelper

import org.jsoup.Jsoup

import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.db.entity.TikItem

object HtmlItemParser {

    fun parseItems(html: String): MutableList<TikItem> {
        val result = mutableListOf<TikItem>()
        try {
            val doc = Jsoup.parse(html)
            val resultGrid = doc.getElementsByClass(StringHelper.transformPair("",""))
            if (resultGrid.isNotEmpty()) {
                val current = System.currentTimeMillis() //复用同一个current时间
                var index = 0
                for (one in resultGrid) {
                    // Elements with no children are skipped, and the index is taken before the URL
                    // check, so kept entries can have gaps in their index values when a candidate
                    // is rejected later.
                    if (one.childrenSize() > 0) {
                        val item = TikItem()
                        item.createTime = current
                        item.updateTime = current
                        item.index = index++
                        item.itemUrl = one.attr(StringHelper.transformPair("",""))
                        item.thumbUrl = one.attr(StringHelper.transformPair("",""))
                        item.isVideo = item.itemUrl.lowercase().contains(StringHelper.transformPair("",""))
                        item.typeName = one.ownText()
                        //config type
                        if (item.typeName.lowercase().contains(StringHelper.transformPair("",""))) {
                            item.type = 1
                        } else if (item.typeName.lowercase().contains(StringHelper.transformPair("",""))) {
                            item.type = 2
                        } else {
                            item.type = 0
                        }
                        if (!TextUtils.isEmpty(item.itemUrl) && RegexUtils.isURL(item.itemUrl)) {
                            result.add(item)
                        }
                    }
                }
            }
            //只有一个类型为2的条目时，重新解析html抽取单个链接
            if (!(result.size == 1 && result[0].type == 2)) {
                return result
            }
            val origin = doc.getElementsByClass(StringHelper.transformPair("",""))
            if (origin.isEmpty()) {
                return result
            }
            val current = System.currentTimeMillis()
            for (one in origin) {
                // Containers without a matching descendant are skipped, and only the first match
                // inside each container is used.
                val single = one.getElementsByClass(StringHelper.transformPair("",""))
                if (single.isEmpty()) {
                    continue
                }
                val item = TikItem()
                item.createTime = current
                item.updateTime = current
                // Indices continue from the current list size, so after the single type-2 entry
                // the added items get 1, 2, 3 and so on.
                item.index = result.size
                item.itemUrl = single[0].attr(StringHelper.transformPair("",""))
                item.thumbUrl = single[0].attr(StringHelper.transformPair("",""))
                item.type = 1
                item.isVideo = false
                if (!TextUtils.isEmpty(item.itemUrl) && RegexUtils.isURL(item.itemUrl)) {
                    result.add(item)
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        return result
    }

    /**
     * Each matching tag contributes one key/value pair to the shared singleton map, so the values
     * stay visible to later users of TikSaver.instance; a repeated key is overwritten by the later
     * tag.
     */
    fun saveAttributes(html: String) {
        try {
            val doc = Jsoup.parse(html)
            val attrs = doc.getElementsByTag(StringHelper.transformPair("",""))
            if (attrs.isEmpty()) {
                return
            }
            for (it in attrs) {
                TikSaver.instance.headerMap[it.attr(StringHelper.transformPair("",""))] = it.attr(StringHelper.transformPair("",""))
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
    }
}
