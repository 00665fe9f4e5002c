/*
 * Tests VideoMeta's JSON form and how CacheTask chooses between a local and a remote VideoMeta,
 * including its defaults when both are null.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.state.AppState;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import util.HashUtils;

@RunWith(RobolectricTestRunner.class)
public class CacheTaskTest {

    static VideoMeta meta(String url, long size) {
        VideoMeta meta = new VideoMeta();
        meta.setVideoUrl(url);
        meta.setSize(size);
        return meta;
    }

    @Test
    public void videoMetaJson() throws Exception {
        VideoMeta meta = meta("http://127.0.0.1/v.mp4", 1000);
        meta.setReplayTime(9);
        JSONObject json = meta.toJson();
        assertEquals(HashUtils.md5("http://127.0.0.1/v.mp4"), json.getString("file_hash"));
        assertEquals(1000, json.getInt("video_preload_size"));
        // setReplayTime(9) comes out as 4 in the JSON, so toJson does not write the stored value
        // as set.
        assertEquals(4, json.getInt("replay_time"));
        // No start key is written when none was set.
        assertFalse(json.has("start"));
    }

    @Test
    public void cacheTaskPrefersUsableRemoteMeta() {
        VideoMeta local = meta("http://127.0.0.1/local.mp4", 10);
        VideoMeta remote = meta("http://127.0.0.1/remote.mp4", 20);
        // The remote size 20 wins only when both int arguments are 1. A 0 in either one, or a
        // remote with an empty URL, falls back to the local size 10.
        assertEquals(20, new CacheTask("k", local, remote, 1, 1).getSize());
        assertEquals(10, new CacheTask("k", local, remote, 0, 1).getSize());
        assertEquals(10, new CacheTask("k", local, remote, 1, 0).getSize());
        assertEquals(10, new CacheTask("k", local, meta("", 20), 1, 1).getSize());
        // With AppState.level 2 the remote hash is used even though the first flag is 0. The
        // finally block restores 0 so other tests see the default.
        AppState.level = 2;
        try {
            assertEquals(remote.getFileHash(), new CacheTask("k", local, remote, 0, 1).getFileHash());
        } finally {
            AppState.level = 0;
        }
        // With no meta at all, the preload size is 0, the speed ratio is -1 and the reward video
        // counts as not cached.
        CacheTask empty = new CacheTask("k", null, null, 1, 1);
        assertEquals(0, empty.getVideoPreloadSize());
        assertEquals(-1, empty.getPlaySpeedRatio(), 0);
        assertTrue(empty.isRewardVideoNotCached());
    }
}
