/*
 * Pulls links out of an HTML page with Jsoup. extractUrl reads script tags and returns an
 * attribute from the one whose other attribute equals a transformed value. parseItems turns the
 * link elements inside slider containers into TikItem records, setting isVideo from the URL and
 * type from the cleaned visible text. Both methods catch every exception, print it, and return
 * what they built before it was thrown.
 */
package app.parser

import android.text.TextUtils
import app.config.StringHelper
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements
import tiktok.download.watermark.db.entity.TikItem
import java.util.Locale

object ItemListParser {

    fun extractUrl(htmlStr: String): String {
        var url = ""
        try {
            val doc: Document = Jsoup.parse(htmlStr)
            val scripts: Elements = doc.getElementsByTag(StringHelper.transform("", ""))
            if (!scripts.isEmpty()) {
                // Every script is checked and url is overwritten on each match, so the last
                // matching script in document order decides the result; with no match it stays
                // empty.
                for (script in scripts) {
                    if (script.attr(StringHelper.transform("", "")) == StringHelper.transform("", "")) {
                        url = script.attr(StringHelper.transform("", ""))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }

    fun parseItems(htmlStr: String): MutableList<TikItem> {
        val list = mutableListOf<TikItem>()
        try {
            val doc: Document = Jsoup.parse(htmlStr)
            val sliders: Elements = doc.getElementsByClass(StringHelper.transform("", ""))
            if (!sliders.isEmpty()) {
                val time = System.currentTimeMillis()
                // The first slider is read first; the second one is consulted only if the first
                // produces no kept items.
                val firstSlider = sliders[0]
                val sliderLinks: Elements = firstSlider.getElementsByClass(StringHelper.transform("", ""))
                if (!sliderLinks.isEmpty()) {
                    for (i in sliderLinks.indices) {
                        val ele = sliderLinks[i]
                        val item = TikItem()
                        item.createTime = time
                        item.updateTime = time
                        // index is the link's position within its slider, counted before empty
                        // links are filtered out, so the kept items can have gaps in their
                        // indices.
                        item.index = i
                        item.itemUrl = ele.attr(StringHelper.transform("", ""))
                        item.thumbUrl = item.itemUrl
                        // isVideo is the negation of a substring test on the lowercased URL, so a
                        // URL containing the transformed marker in any letter case is marked as
                        // not a video.
                        item.isVideo = !item.itemUrl.lowercase(Locale.ROOT).contains(StringHelper.transform("", ""))

                        // Two transformed substrings are removed from the link text before it is
                        // stored as typeName and used for classification.
                        item.typeName = ele.text()
                            .replace(StringHelper.transform("", ""), "")
                            .replace(StringHelper.transform("", ""), "")

                        // Branches are tested in order, so text containing both markers gets type
                        // 2, text containing only the second marker gets 1, and text containing
                        // neither gets 0.
                        when {
                            item.typeName.lowercase(Locale.ROOT).contains(StringHelper.transform("", "")) ->
                                item.type = 2
                            item.typeName.lowercase(Locale.ROOT).contains(StringHelper.transform("", "")) ->
                                item.type = 1
                            else ->
                                item.type = 0
                        }

                        // Links with an empty attribute are skipped, so a slider made only of such
                        // links leaves list empty and triggers the second-slider pass.
                        if (!TextUtils.isEmpty(item.itemUrl)) {
                            list.add(item)
                        }
                    }
                }

                // Nothing found in the first slider: fall back to the second one
                if (list.isEmpty()) {
                    // The steps below repeat the first-slider loop, so any change to
                    // classification, filtering or timestamps has to be made in both loops.
                    val secondSlider = sliders[1]
                    val secondLinks: Elements = secondSlider.getElementsByClass(StringHelper.transform("", ""))
                    if (!secondLinks.isEmpty()) {
                        for (i in secondLinks.indices) {
                            val ele = secondLinks[i]
                            val item = TikItem()
                            item.createTime = time
                            item.updateTime = time
                            item.index = i
                            item.itemUrl = ele.attr(StringHelper.transform("", ""))
                            item.thumbUrl = item.itemUrl
                            item.isVideo = !item.itemUrl.lowercase(Locale.ROOT).contains(StringHelper.transform("", ""))

                            item.typeName = ele.text()
                                .replace(StringHelper.transform("", ""), "")
                                .replace(StringHelper.transform("", ""), "")

                            when {
                                item.typeName.lowercase(Locale.ROOT).contains(StringHelper.transform("", "")) ->
                                    item.type = 2
                                item.typeName.lowercase(Locale.ROOT).contains(StringHelper.transform("", "")) ->
                                    item.type = 1
                                else ->
                                    item.type = 0
                            }

                            if (!TextUtils.isEmpty(item.itemUrl)) {
                                list.add(item)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends the parsing, and the items already added are still returned.
            e.printStackTrace()
        }
        return list
    }
}
