/*
 * Feeds each parser a hand-built answer and checks which download items come out, in what order
 * and with which fields. The JSON answers carry the media URLs, and the tests check that author
 * name, avatar, caption and source link are copied onto the items. Markup without the elements the
 * HTML parsers look for must give empty lists, not exceptions.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tiktok.download.watermark.db.entity.TikItem;

/** Each parser turns its source's answer into download items. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /**
     * A template that wraps one URL in a url_list array, the shape the aweme answer uses for every
     * media address.
     */
    private static final String LIST = "{\"url_list\":[\"%s\"]}";

    private static String urls(String url) {
        return String.format(LIST, url);
    }

    @Test
    public void saveTikAnswerGivesCleanWatermarkedAndAudioItems() {
        // The answer holds a clean video, a watermarked video and an audio URL. They come out in
        // that order with types 0, 1 and 2, and only the audio item is not a video.
        List<TikItem> items = SaveTikParser.INSTANCE.parseSaveTik("{\"video\":{\"videoURL\":\"http://h/clean.mp4\","
                + "\"videoURLwithMark\":\"http://h/mark.mp4\",\"videotext\":\"caption\"},\"profileName\":\"nick\","
                + "\"profilePicURL\":\"http://h/p.jpg\",\"audioURL\":\"http://h/a.mp3\"}");

        assertEquals(3, items.size());
        assertEquals("http://h/clean.mp4", items.get(0).getItemUrl());
        assertEquals(0, items.get(0).getType());
        assertEquals("http://h/mark.mp4", items.get(1).getItemUrl());
        assertEquals(1, items.get(1).getType());
        assertEquals("http://h/a.mp3", items.get(2).getItemUrl());
        assertEquals(2, items.get(2).getType());
        assertFalse(items.get(2).isVideo());
        // The profile name and caption are checked on different items, so both must be copied onto
        // every item, not only the first.
        assertEquals("nick", items.get(1).getUserName());
        assertEquals("caption", items.get(2).getContent());
        // a broken answer gives no items rather than an exception
        assertTrue(SaveTikParser.INSTANCE.parseSaveTik("<html>").isEmpty());
    }

    @Test
    public void awemeAnswerGivesVideoOrImageItemsWithAuthor() {
        // Shared by both aweme answers: the nickname, the avatar's url list and the description.
        String author = "\"author\":{\"nickname\":\"nick\",\"avatar_thumb\":" + urls("http://h/av.jpg") + "},\"desc\":\"caption\"";
        String video = "{\"aweme_list\":[{" + author + ",\"video\":{\"play_addr\":" + urls("http://h/play.mp4")
                + ",\"download_addr\":" + urls("http://h/dl.mp4") + ",\"origin_cover\":" + urls("http://h/c.jpg")
                + "},\"music\":{\"play_url\":" + urls("http://h/m.mp3") + ",\"cover_thumb\":" + urls("http://h/mc.jpg") + "}}]}";

        // play_addr, download_addr and music.play_url each give one item, typed 0, 1 and 2 in that
        // order. The video cover and the music cover become their thumbnails, and the first
        // argument is kept as the item's link.
        List<TikItem> items = TikTokParser.INSTANCE.parseItems("http://link", video);

        assertEquals(3, items.size());
        assertEquals("http://h/play.mp4", items.get(0).getItemUrl());
        assertEquals("http://h/c.jpg", items.get(0).getThumbUrl());
        assertEquals("http://h/dl.mp4", items.get(1).getItemUrl());
        assertEquals(1, items.get(1).getType());
        assertEquals("http://h/m.mp3", items.get(2).getItemUrl());
        assertEquals("http://h/mc.jpg", items.get(2).getThumbUrl());
        assertEquals(2, items.get(2).getType());
        assertEquals("nick", items.get(0).getUserName());
        assertEquals("http://h/av.jpg", items.get(0).getProfileUrl());
        assertEquals("caption", items.get(0).getContent());
        assertEquals("http://link", items.get(0).getInsUrl());

        // With image_post_info instead of video, each display_image gives one non-video item, in
        // array order.
        String photos = "{\"aweme_list\":[{" + author + ",\"image_post_info\":{\"images\":[{\"display_image\":"
                + urls("http://h/1.jpg") + "},{\"display_image\":" + urls("http://h/2.jpg") + "}]}}]}";
        List<TikItem> images = TikTokParser.INSTANCE.parseItems("http://link", photos);
        assertEquals(2, images.size());
        assertEquals("http://h/2.jpg", images.get(1).getItemUrl());
        assertFalse(images.get(1).isVideo());
    }

    @Test
    public void htmlParsersStopAtTheirHiddenSelectorsWithNoItems() {
        // A bare link inside a div with class "a"; each parser is expected to find nothing it
        // matches and return an empty list.
        String html = "<div class=\"a\"><a href=\"http://h/v.mp4\">Download</a></div>";
        assertTrue(HtmlItemParser.INSTANCE.parseItems(html).isEmpty());
        // HtmlTikParser takes JSON whose html field carries the markup, not raw markup.
        assertTrue(HtmlTikParser.INSTANCE.parseHtml("{\"status\":true,\"html\":\"<a class='a'>x</a>\"}").isEmpty());
        assertTrue(ItemDetailParser.INSTANCE.parseGridItems(html, "http://link").isEmpty());
        assertTrue(ItemListParser.INSTANCE.parseItems(html).isEmpty());
        assertTrue(SnapTikParser.INSTANCE.parseItemList(html).isEmpty());
    }
}
