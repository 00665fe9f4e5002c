/*
 * Checks that LinkHandler answers a link outside its pattern with exactly one onError call and
 * clears the pro-user flag.
 */
package app.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tiktok.download.watermark.TikSaver;
import tiktok.download.watermark.db.entity.TikItem;

/** A pasted link that fails the (hidden) link pattern is turned down before any request. */
@RunWith(RobolectricTestRunner.class)
public class LinkHandlerTest {
    @Test
    public void linkOutsideThePatternReachesOnError() {
        List<String> errors = new ArrayList<>();
        // The flag is set first so the test can see it cleared after the rejected link.
        TikSaver.Companion.getInstance().setProUser(true);

        new LinkHandler(new ResultCallback() {
            @Override public void onResult(List<TikItem> items, String link, String source) { }
            @Override public void onError(String error) { errors.add(error); }
        }).handle("https://example.org/video/1");

        assertEquals(1, errors.size());
        // Handling the rejected link leaves the pro flag false.
        assertFalse(TikSaver.Companion.getInstance().getProUser());
    }
}
