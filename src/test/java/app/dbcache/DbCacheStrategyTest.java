/*
 * Tests DbCacheStrategy over the log tables that LogQueueTest defines. Entries are saved into
 * channels and queried in batches that skip in-flight ids. Rows are deleted only on an accepted
 * result, and nothing is kept when no tables are configured. Saved rows reach SQLite only after
 * LogQueueTest.writeBuffered runs the buffered write.
 */
package app.dbcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.cache.CacheEntry;
import app.event.EventGlobals;
import app.logging.LogQueueTest;

@RunWith(RobolectricTestRunner.class)
public class DbCacheStrategyTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The strategy reads its context, table names and host config from the EventGlobals
        // singleton, so they are set before each test builds one.
        EventGlobals.getInstance().context = app;
        EventGlobals.getInstance().processInfo = LogQueueTest.TABLES;
        EventGlobals.getInstance().config = LogQueueTest.HOST;
    }

    @After
    public void tearDown() {
        // Clearing processInfo keeps these table names from leaking into other tests that share
        // the singleton.
        EventGlobals.getInstance().processInfo = null;
    }

    private static CacheEntry entry(String id, int type, int level) throws Exception {
        CacheEntry entry = new CacheEntry(id, new JSONObject().put("id", id));
        // Type and level choose the channel: type 0 with level 1 lands in high_log, and type 1
        // with level 3 lands in the channel read after it.
        entry.setType((byte) type);
        entry.setLevel((byte) level);
        return entry;
    }

    @Test
    public void queryPicksTheHighestChannelLessInFlightAndOnlyAcceptedBatchesAreDeleted() throws Exception {
        DbCacheStrategy cache = new DbCacheStrategy();
        cache.saveCache(entry("stat", 1, 3), 0);
        cache.saveCache(entry("h1", 0, 1), 0);
        cache.saveCache(entry("h2", 0, 1), 0);
        // Saved rows stay buffered until the main looper's delayed write runs.
        LogQueueTest.writeBuffered();

        List<String> inFlight = new ArrayList<>(List.of("h2"));
        // h2 is in flight, so only h1 comes back even though both rows sit in the high channel,
        // which is read before the channel holding stat.
        List<CacheEntry> batch = cache.queryCache(0, 0, inFlight);
        assertEquals(1, batch.size());
        assertEquals("h1", batch.get(0).getId());

        // Status 500 keeps both rows. Only 200 deletes the batch it was given, leaving h2.
        cache.handleResult(500, batch);
        assertEquals(List.of("h1", "h2"), LogQueueTest.ids("high_log"));
        cache.handleResult(200, batch);
        assertEquals(List.of("h2"), LogQueueTest.ids("high_log"));

        // with the high channel empty, the batch channel is next
        inFlight.clear();
        // With nothing in flight, h2 is fetched and accepted, which empties the high channel.
        cache.handleResult(200, cache.queryCache(0, 0, inFlight));
        assertEquals("stat", cache.queryCache(0, 0, inFlight).get(0).getId());
    }

    @Test
    public void disabledChannelKeepsNothing() throws Exception {
        EventGlobals.getInstance().processInfo = null;
        DbCacheStrategy cache = new DbCacheStrategy();
        cache.saveCache(entry("h1", 0, 1), 0);
        // With no table names the save is dropped and the query returns null, not an empty list.
        assertNull(cache.queryCache(0, 0, null));
    }
}
