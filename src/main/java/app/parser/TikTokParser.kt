/*
 * Builds download records (TikItem) from a JSON response, reading only the first entry of
 * aweme_list. The author's nickname, first avatar URL and the post caption are copied into every
 * record, along with the source url and one shared timestamp. An image post gives one non-video
 * record per image. Otherwise a video gives up to two records: play_addr as type 0 and
 * download_addr as type 1. A music track adds a type 2 record after either case, and any exception
 * is printed while the records built so far are still returned.
 */
package app.parser

import com.blankj.utilcode.util.GsonUtils
import tiktok.download.watermark.bean.TikTokVBean
import tiktok.download.watermark.bean.TikUserBean
import tiktok.download.watermark.db.entity.TikItem

object TikTokParser {

    fun parseItems(url: String, json: String): List<TikItem> {

        val items = ArrayList<TikItem>()

        try {

            val bean = GsonUtils.fromJson(json, TikTokVBean::class.java)

            // A null or empty list returns an empty result. Only index 0 is read below, so any
            // later entries are ignored.
            if (bean.aweme_list.isNullOrEmpty()) return items

            // One timestamp is taken once so that every record from this call has equal createTime
            // and updateTime.
            val now = System.currentTimeMillis()

            // The fields start as empty strings, so they stay empty when author is null. The
            // caption is only copied when an author is present.
            val user = TikUserBean("", "", "")

            bean.aweme_list[0].author?.let {
                user.nickName = it.nickname
                // The avatar is set only when url_list has at least one entry, and then its first
                // entry is used.
                bean.aweme_list[0].author.avatar_thumb?.url_list?.let {
                    if (it.isNotEmpty()) {
                        user.avatar = bean.aweme_list[0].author.avatar_thumb.url_list[0]
                    }
                }
                user.caption = bean.aweme_list[0].desc
            }

            val post = bean.aweme_list[0].image_post_info

            // An image post takes precedence. When image_post_info is present, the video branch is
            // skipped even if video is also set.
            if (post != null) {

                post.images?.let {

                    it.forEach { img ->

                        val item = TikItem()

                        item.createTime = now
                        item.updateTime = now
                        item.index = 0
                        item.type = 0
                        item.profileUrl = user.avatar
                        item.userName = user.nickName
                        item.content = user.caption
                        item.insUrl = url

                        // url_list[0] is read without a size check. A null or empty list throws,
                        // and the catch below returns only the records for earlier images.
                        item.itemUrl = img.display_image.url_list[0]
                        item.thumbUrl = img.display_image.url_list[0]

                        item.isVideo = false

                        items.add(item)
                    }
                }

            } else if (bean.aweme_list[0].video != null) {

                // This record is type 0. The download_addr record below is type 1, so a video with
                // both addresses yields two video records.
                bean.aweme_list[0].video.play_addr?.let {

                    if (!it.url_list.isNullOrEmpty()) {

                        val item = TikItem()

                        item.createTime = now
                        item.updateTime = now
                        item.index = 0
                        item.type = 0
                        item.profileUrl = user.avatar
                        item.userName = user.nickName
                        item.content = user.caption
                        item.insUrl = url

                        item.itemUrl = bean.aweme_list[0].video.play_addr.url_list[0]

                        // Prefer the cover image, fall back to the original cover
                        if (bean.aweme_list[0].video.cover != null && !bean.aweme_list[0].video.cover.url_list.isNullOrEmpty()) {
                            item.thumbUrl = bean.aweme_list[0].video.cover.url_list[0]
                        } else if (bean.aweme_list[0].video.origin_cover != null && !bean.aweme_list[0].video.origin_cover.url_list.isNullOrEmpty()) {
                            item.thumbUrl = bean.aweme_list[0].video.origin_cover.url_list[0]
                        }

                        // If neither cover nor origin_cover has entries, thumbUrl keeps whatever
                        // TikItem holds by default.
                        item.isVideo = true

                        items.add(item)
                    }
                }

                bean.aweme_list[0].video.download_addr?.let {

                    if (!it.url_list.isNullOrEmpty()) {

                        val item = TikItem()

                        item.createTime = now
                        item.updateTime = now
                        item.index = 0
                        item.type = 1
                        item.profileUrl = user.avatar
                        item.userName = user.nickName
                        item.content = user.caption
                        item.insUrl = url

                        item.itemUrl = bean.aweme_list[0].video.download_addr.url_list[0]

                        // Prefer the cover image, fall back to the original cover
                        if (bean.aweme_list[0].video.cover != null && !bean.aweme_list[0].video.cover.url_list.isNullOrEmpty()) {
                            item.thumbUrl = bean.aweme_list[0].video.cover.url_list[0]
                        } else if (bean.aweme_list[0].video.origin_cover != null && !bean.aweme_list[0].video.origin_cover.url_list.isNullOrEmpty()) {
                            item.thumbUrl = bean.aweme_list[0].video.origin_cover.url_list[0]
                        }

                        item.isVideo = true

                        items.add(item)
                    }
                }
            }

            // The music block runs after either branch, so its record is always appended last. For
            // example, three images plus music give four records, with music at index 3.
            bean.aweme_list[0].music?.let {
                it.play_url?.let {
                    if (!it.url_list.isNullOrEmpty()) {

                        val item = TikItem()

                        item.createTime = now
                        item.updateTime = now
                        item.index = 0
                        item.type = 2
                        item.profileUrl = user.avatar
                        item.userName = user.nickName
                        item.content = user.caption
                        item.insUrl = url

                        item.itemUrl = bean.aweme_list[0].music.play_url.url_list[0]

                        bean.aweme_list[0].music.cover_thumb?.let {

                            if(!it.url_list.isNullOrEmpty()){
                                item.thumbUrl = bean.aweme_list[0].music.cover_thumb.url_list[0]
                            }
                        }

                        item.isVideo = false

                        items.add(item)
                    }
                }
            }

        } catch (e: Exception) {

            // The error is printed and not rethrown, so callers cannot tell a failed parse from a
            // post that had no media.
            e.printStackTrace()

        }

        return items
    }
}
