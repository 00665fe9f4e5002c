/*
 * Extracts download entries from an HTML results page and then checks each entry by posting its
 * path to a fixed endpoint, keeping only entries whose JSON reply carries an acceptable link.
 * buildRequestParams and buildSingleParam build the header map and the body map for that post, and
 * parseItemList calls HttpClient's postSync once per candidate. Candidates come from the first
 * container of a CSS class, or from the second container when the first yields nothing. Errors are
 * printed and swallowed, so the caller always receives a list, possibly empty.
 */
package app.parser

import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils

import java.util.HashMap
import java.util.Locale

import app.config.StringHelper
import app.common.HttpClient
import crypto.ValueDecryptor

import org.jsoup.Jsoup

import tiktok.download.watermark.bean.SnapTikToolsBean
import tiktok.download.watermark.db.entity.TikItem

object SnapTikParser {

    @JvmField
    val TAG = SnapTikParser::class.java.simpleName

    /**
     * Builds three headers: one value from ValueDecryptor, the url itself, and the url cut before
     * the last occurrence of a separator.
     */
    fun buildRequestParams(url: String): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        headerMap[StringHelper.transformPair("","")] = ValueDecryptor.decrypt(
            StringHelper.transformPair("",""), StringHelper.transformPair("",""))
        headerMap[StringHelper.transformPair("","")] = url
        // If the separator is absent, lastIndexOf gives -1 and substring throws; in parseItemList
        // this happens inside the per-item try, so that item is dropped.
        headerMap[StringHelper.transformPair("","")] = url.substring(0, url.lastIndexOf(StringHelper.transformPair("","")))
        return headerMap
    }

    /**
     * Returns a one-entry map whose value is the given path.
     */
    fun buildSingleParam(url: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        params[StringHelper.transformPair("","")] = url
        return params
    }

    fun parseItemList(html: String): MutableList<TikItem> {
        val result = mutableListOf<TikItem>()
        try {
            val doc = Jsoup.parse(html)
            val elements = doc.getElementsByClass(StringHelper.transformPair("","")).toList()
            if (elements.isNotEmpty()) {
                val videoCurrent = System.currentTimeMillis()
                val element = elements[0]
                val childrenSize = element.childrenSize()
                var index = 0
                // Each direct child becomes a candidate whose link serves as both item and
                // thumbnail URL.
                for (p in 0 until childrenSize) {
                    val one = element.child(p)
                    val item = TikItem()
                    item.createTime = videoCurrent
                    item.updateTime = videoCurrent
                    item.index = index++
                    item.itemUrl = one.attr(StringHelper.transformPair("",""))
                    item.thumbUrl = item.itemUrl
                    try {
                        // A child without the expected nested tag throws here; the error is
                        // printed, typeName keeps its prior value, and the candidate is dropped
                        // below if that value is empty.
                        item.typeName = one.child(0).getElementsByTag(StringHelper.transformPair("",""))[0].text()
                    } catch (throwable: Exception) {
                        throwable.printStackTrace()
                    }
                    if (!TextUtils.isEmpty(item.typeName)) {
                        // Branch order matters: the first substring wins and gives type 2 with
                        // isVideo false, the second gives type 0, and anything else becomes type
                        // 1; the last two set isVideo true.
                        when {
                            item.typeName.lowercase(Locale.ROOT).contains(StringHelper.transformPair("","")) -> {
                                item.type = 2
                                item.isVideo = false
                            }
                            item.typeName.lowercase(Locale.ROOT).contains(StringHelper.transformPair("","")) -> {
                                item.type = 0
                                item.isVideo = true
                            }
                            else -> {
                                item.type = 1
                                item.isVideo = true
                            }
                        }
                        result.add(item)
                    }
                }
                //第一组没有结果时，解析第二组
                if (result.isEmpty()) {
                    // This reads the second matched element without a size check; if only one
                    // matched, the throw is caught by the outer handler, which returns the
                    // still-empty list.
                    val gif = elements[1]
                    val size = gif.childrenSize()
                    // Index restarts at 0 because the list is empty at this point.
                    var index = 0
                    for (p in 0 until size) {
                        val one = gif.child(p)
                        val item = TikItem()
                        item.createTime = videoCurrent
                        item.updateTime = videoCurrent
                        item.index = index++
                        item.itemUrl = one.attr(StringHelper.transformPair("",""))
                        item.thumbUrl = item.itemUrl
                        try {
                            item.typeName = one.child(0).getElementsByTag(StringHelper.transformPair("",""))[0].text()
                        } catch (throwable: Exception) {
                            throwable.printStackTrace()
                        }
                        if (!TextUtils.isEmpty(item.typeName)) {
                            when {
                                item.typeName.lowercase(Locale.ROOT).contains(StringHelper.transformPair("","")) -> {
                                    item.type = 2
                                    item.isVideo = false
                                }
                                item.typeName.lowercase(Locale.ROOT).contains(StringHelper.transformPair("","")) -> {
                                    item.type = 0
                                    item.isVideo = true
                                }
                                else -> {
                                    item.type = 1
                                    item.isVideo = true
                                }
                            }
                            result.add(item)
                        }
                    }
                }
                //check real url
                val iterator = result.iterator()
                while (iterator.hasNext()) {
                    val one = iterator.next()
                    // Takes the text after the first separator. If the separator is missing, index
                    // 1 throws outside the inner try, so the outer handler ends verification and
                    // returns the list with every entry not yet checked still in it.
                    val path = one.itemUrl.split(StringHelper.transformPair("",""))[1]
                    val params = buildSingleParam(path)
                    var pass = false
                    // The same endpoint string serves as the post target and as the input to
                    // buildRequestParams, so the headers depend on the endpoint, not on the item.
                    val api = StringHelper.transformPair("","")
                    try {
                        val response = HttpClient.getInstance().postSync(api, params, buildRequestParams(api))
                        if (response.isSuccessful && response.body != null) {
                            val data = response.body?.string()
                            if (!TextUtils.isEmpty(data)) {
                                val newItem = GsonUtils.fromJson(data!!, SnapTikToolsBean::class.java)
                                // An entry passes only if the reply has a non-empty org field that
                                // lacks a marker substring; item and thumbnail URLs are then both
                                // replaced by that value.
                                if (!TextUtils.isEmpty(newItem.org) && !newItem.org.contains(StringHelper.transformPair("",""))) {
                                    pass = true
                                    one.itemUrl = newItem.org
                                    one.thumbUrl = one.itemUrl
                                }
                            }
                        }
                        response.close()
                    } catch (throwable: Exception) {
                        throwable.printStackTrace()
                    }
                    // Any failure (unsuccessful response, empty body, JSON error, thrown exception
                    // or rejected org) removes the entry, so the returned list holds only verified
                    // links.
                    if (!pass) {
                        StringHelper.transformPair("","")
                        iterator.remove()
                    }
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        return result
    }
}
