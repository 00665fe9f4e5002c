/*
 * Mirrors the id path's JSON, keeping its snake_case keys as field names. Each post in aweme_list
 * may carry image_post_info for a photo post or video for a clip. Every link, from avatar to
 * covers and music, is wrapped in a UrlList whose url_list holds the addresses. Parts the JSON
 * lacks stay null.
 */
package tiktok.download.watermark.bean;

import java.util.List;

/** The id path's JSON (TikTokParser): a list of posts with author, caption, images or video, music. */
public class TikTokVBean {
    public List<Aweme> aweme_list;

    public static class Aweme {
        public Author author;
        public String desc;
        public ImagePostInfo image_post_info;
        public Video video;
        public Music music;
    }

    public static class Author {
        public String nickname;
        public UrlList avatar_thumb;
    }

    public static class UrlList {
        public List<String> url_list;
    }

    public static class ImagePostInfo {
        public List<Image> images;
    }

    public static class Image {
        public UrlList display_image;
    }

    public static class Video {
        public UrlList play_addr;
        public UrlList download_addr;
        public UrlList cover;
        public UrlList origin_cover;
    }

    public static class Music {
        public UrlList play_url;
        public UrlList cover_thumb;
    }
}
