/*
 * Maps a JSON response into up to three TikItem records, in this order: a plain video, a second
 * video variant and an audio entry. All of them share one timestamp and index 0. User name and
 * profile picture come from the top level of the response, and content comes from the nested video
 * object. An entry whose link is empty is not added. Any exception is printed and the list built
 * so far is returned.
 */
package app.parser

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import app.config.StringHelper
import tiktok.download.watermark.bean.SaveTikComBean
import tiktok.download.watermark.db.entity.TikItem

object SaveTikParser {

    /**
     * The result holds zero to three items, and any present keep the order type 0, type 1, type 2.
     */
    fun parseSaveTik(json:String) :List<TikItem>{
        val data: MutableList<TikItem> = mutableListOf()
        try {
            val resp: SaveTikComBean = GsonUtils.fromJson(json, SaveTikComBean::class.java)
            val time = System.currentTimeMillis()
            // Both video entries need resp.video to be non-null; the audio entry below does not.
            resp.video?.let {

                // type 0: plain video url
                if (!TextUtils.isEmpty(resp.video.videoURL)) {
                    TikItem().apply {
                        createTime = time
                        updateTime = time
                        index = 0
                        type = 0
                        typeName = StringHelper.transformPair("", "")
                        itemUrl = resp.video.videoURL
                        // The thumbnail is set to the media link itself because no separate
                        // thumbnail field is read.
                        thumbUrl = resp.video.videoURL
                        userName = resp.profileName
                        profileUrl = resp.profilePicURL
                        content = resp.video.videotext
                        isVideo = true
                        if (!TextUtils.isEmpty(itemUrl)) {
                            data.add(this)
                        }
                    }
                }
                // type 1: video url with watermark
                if (!TextUtils.isEmpty(resp.video.videoURL)) {
                    TikItem().apply {
                        createTime = time
                        updateTime = time
                        index = 0
                        type = 1
                        typeName = StringHelper.transformPair("", "")
                        // This entry is added only if videoURLwithMark is itself non-empty, which
                        // the check below enforces.
                        itemUrl = resp.video.videoURLwithMark
                        thumbUrl = resp.video.videoURLwithMark
                        userName = resp.profileName
                        profileUrl = resp.profilePicURL
                        content = resp.video.videotext
                        isVideo = true
                        if (!TextUtils.isEmpty(itemUrl)) {
                            data.add(this)
                        }
                    }
                }
            }
            // type 2: audio url
            if (!TextUtils.isEmpty(resp.audioURL)) {
                TikItem().apply {
                    createTime = time
                    updateTime = time
                    index = 0
                    type = 2
                    typeName = StringHelper.transformPair("", "")
                    itemUrl = resp.audioURL
                    // Thumbnail again falls back to the media link, here the audio link.
                    thumbUrl = resp.audioURL
                    userName = resp.profileName
                    profileUrl = resp.profilePicURL
                    // When the response has no video object, content keeps its default value.
                    resp.video?.let {
                        content = resp.video.videotext
                    }
                    isVideo = false
                    if (!TextUtils.isEmpty(itemUrl)) {
                        data.add(this)
                    }
                }
            }
            return data
        }catch (e:Exception){
            e.printStackTrace()
            return data
        }
    }
}
