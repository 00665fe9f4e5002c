/*
 * Tests the LogQueue event pipeline. Tracked events are stored in per-channel SQLite tables,
 * flushed to UploadEndpoint, and deleted once acknowledged. A full channel sheds its stored rows,
 * and the memory limit is derived from the heap. Writes pass through the log thread's looper and
 * then a delayed write on the main looper, so tests idle the first and advance the second before
 * reading tables. TABLES, HOST, writeBuffered and ids are shared with DbCacheStrategyTest.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.cache.CacheEntry;
import app.config.CacheConfig;
import app.db.DbHelper;
import app.dbcache.AppConfig;
import app.event.DebugMode;
import app.event.EventConfig;
import app.event.EventGlobals;
import app.event.RequestConfig;
import app.handler.UiHandler;
import app.upload.UploadEndpoint;

@RunWith(RobolectricTestRunner.class)
public class LogQueueTest {

    /** Table names of the six channels (high, v3 ad, ad event, real stats, batch, other). */
    public static final AppConfig TABLES = new AppConfig() {
        // Several getters return the same table: base and real stats share one, event and high
        // share another, and config and v3 ad share a third.
        public String getBaseTableName() { return "real_stats_log"; }
        public String getEventTableName() { return "high_log"; }
        public String getStatsTableName() { return "batch_log"; }
        public String getLogTableName() { return "other_log"; }
        public String getConfigTableName() { return "v3_ad_log"; }
        public String getHighTableName() { return "high_log"; }
        public String getV3AdTableName() { return "v3_ad_log"; }
        public String getAdEventTableName() { return "ad_event_log"; }
        public String getRealStatsTableName() { return "real_stats_log"; }
        public String getBatchTableName() { return "batch_log"; }
        public String getOtherTableName() { return "other_log"; }
    };

    public static final EventConfig HOST = new EventConfig() {
        // Runs work inline on the calling thread, so no extra executor has to be drained.
        public Executor getExecutor() { return Runnable::run; }
        public Executor getCallbackExecutor() { return null; }
        public boolean isSampled() { return false; }
        public CacheEntry resolveKey(JSONObject report) { return null; }
        // Returns its input unchanged, so stored values read back as written.
        public String decrypt(String value) { return value; }
    };

    /** Lets the buffered rows reach SQLite (UiHandler's delayed write on the main thread). */
    public static void writeBuffered() {
        // Advances the main looper by exactly the flush delay, so the pending write fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UiHandler.getFlushDelay()));
    }

    public static List<String> ids(String table) {
        List<String> ids = new ArrayList<>();
        // Ordered by _id, the insertion order, so tests can compare id lists directly.
        try (Cursor c = DbHelper.query(RuntimeEnvironment.getApplication(), table, new String[]{"id"},
                null, null, null, null, "_id")) {
            while (c.moveToNext()) ids.add(c.getString(0));
        }
        return ids;
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Initializes DebugMode with the tables and host before any event is tracked. The
        // endpoint's received list is cleared so upload counts start at zero.
        DebugMode.init(new RequestConfig.Builder().setCache(TABLES).setRequestListener(HOST).build(), app);
        UploadEndpoint.received.clear();
    }

    @After
    public void tearDown() {
        // Restores DebugMode and the default fallback sender, so one test's overrides do not reach
        // the next.
        DebugMode.reset();
        EventGlobals.getInstance().fallbackSender = CacheConfig.getDefault();
    }

    private void idleSender() {
        // Runs everything queued so far on the log thread's looper.
        shadowOf(LogQueue.instance.logThread.getLooper()).idle();
    }

    @Test
    public void trackedEventsArePersistedThenFlushedToTheEndpointAndAcknowledged() throws Exception {
        // The statistics counters are static and shared across tests, so the test compares against
        // the value read here.
        long handled = LogQueue.statistics.getHandleSuccessKey().get();
        DebugMode.trackEvent("open");
        DebugMode.trackEventWithParams("share", List.of("link"), true);
        idleSender();
        writeBuffered();
        // Both events reach other_log only after the log thread and the buffered write have both
        // run.
        assertEquals(2, ids("other_log").size());

        LogQueue.instance.flush();
        idleSender();

        assertEquals(2, UploadEndpoint.received.size());
        assertTrue(UploadEndpoint.received.toString().contains("\"event\":\"open\""));
        assertTrue(UploadEndpoint.received.toString().contains("\"keys\":[\"link\"]"));
        // Acknowledged rows are deleted, and the success counter rises by the two events sent.
        assertEquals(0, ids("other_log").size());
        assertEquals(handled + 2, LogQueue.statistics.getHandleSuccessKey().get());
    }

    @Test
    public void entryForAFullChannelDropsItsStoredRowsFirst() throws Exception {
        // Replaces the fallback sender for this test only; tearDown restores the default.
        EventGlobals.getInstance().fallbackSender = new CacheConfig(100, 3, 20, 20);
        long discarded = LogQueue.statistics.getHandleFailKey().get();
        for (int i = 1; i <= 4; i++) {
            CacheEntry entry = new CacheEntry("e" + i, new JSONObject().put("n", i));
            // Type 2 with level 3 is stored in other_log, which is the table read below.
            entry.setType((byte) 2);
            entry.setLevel((byte) 3);
            LogQueue.instance.addLog(entry, 3);
            idleSender();
            writeBuffered();
        }
        // getOverflowEntries reads "_id DESC limit maxCount": the full channel's rows, newest first.
        assertEquals(List.of("e4"), ids("other_log"));
        // Each of the three dropped rows counts as one failure, and nothing is uploaded.
        assertEquals(discarded + 3, LogQueue.statistics.getHandleFailKey().get());
        assertTrue(UploadEndpoint.received.isEmpty());
    }

    @Test
    public void memoryLimitKeepsALowDefaultAndCapsAHighOne() {
        // With a null context the given value comes back unchanged.
        assertEquals(Integer.MAX_VALUE, MemoryLimits.computeMemoryLimit(Integer.MAX_VALUE, null));
        // A low value such as 5 is kept as it is.
        assertEquals(5, MemoryLimits.computeMemoryLimit(5, app));
        // A high value is capped to something between 1 and ten times the maximum heap in MiB.
        long high = MemoryLimits.computeMemoryLimit(Integer.MAX_VALUE, app);
        long maxMiB = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        assertTrue(high >= 1 && high <= maxMiB * 10);
    }
}
