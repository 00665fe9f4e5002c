/*
 * Scrapes an HTML page with Jsoup into a list of item records or into one attribute value.
 * parseGridItems visits every element that carries a class name from StringHelper.transform, takes
 * the first child whose node name contains a transformed tag, and builds one TikItem from that
 * child's link attribute. findItem looks for the element with a transformed id, then returns an
 * attribute of the first element under it whose tag and attribute match transformed values. Both
 * methods catch any exception, print it, and return what they had gathered up to that point.
 */
package app.parser

import android.text.TextUtils
import app.config.StringHelper
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements
import tiktok.download.watermark.db.entity.TikItem

object ItemDetailParser {

    fun parseGridItems(htmlStr: String, pageUrl: String): MutableList<TikItem> {
        val list = mutableListOf<TikItem>()
        try {
            val doc: Document = Jsoup.parse(htmlStr)
            val items: Elements = doc.getElementsByClass(StringHelper.transform("", ""))
            // One timestamp is taken before the loop, so every item from a single call gets the
            // same createTime and updateTime.
            val time = System.currentTimeMillis()

            for (i in 0 until items.size) {
                val item = items[i]
                val tikItem = TikItem()
                // index is the position among all matched elements, so an element that yields no
                // item leaves a gap in the index sequence.
                tikItem.index = i
                tikItem.createTime = time
                tikItem.updateTime = time

                for (j in 0 until item.childrenSize()) {
                    val child = item.child(j)
                    val nodeName = child.nodeName()

                    // Only the first matching child is used; the break after it means any later
                    // matching child in the same element is ignored.
                    if (nodeName.contains(StringHelper.transform("", ""))) {
                        val href = child.attr(StringHelper.transform("", ""))
                        tikItem.itemUrl = href
                        tikItem.thumbUrl = href
                        tikItem.insUrl = pageUrl
                        tikItem.isVideo = href.contains(StringHelper.transform("", ""))
                        tikItem.type = i

                        for (k in 0 until child.childrenSize()) {
                            val grandChild = child.child(k)
                            // typeName takes the text of the first grandchild with the matching
                            // node name, and stays at its default when none matches.
                            if (grandChild.nodeName() == StringHelper.transform("", "")) {
                                tikItem.typeName = grandChild.text()
                                break
                            }
                        }

                        // An empty link attribute drops the item, but i still advances.
                        if (!TextUtils.isEmpty(tikItem.itemUrl)) {
                            list.add(tikItem)
                        }
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Returns an empty string when the id is not found, when nothing under it matches, or when
     * parsing throws.
     */
    fun findItem(htmlStr: String): String {
        var result = ""
        try {
            val doc = Jsoup.parse(htmlStr)
            val ele = doc.getElementById(StringHelper.transform("", ""))
            if (ele != null) {
                // Jsoup's getAllElements includes ele itself followed by its descendants in
                // document order, so the earliest match wins.
                for (i in 0 until ele.getAllElements().size) {
                    val element = ele.getAllElements()[i]
                    if (element.tagName() == StringHelper.transform("", "")) {
                        if (element.attr(StringHelper.transform("", "")) == StringHelper.transform("", "")) {
                            result = element.attr(StringHelper.transform("", ""))
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
