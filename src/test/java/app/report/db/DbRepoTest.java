/*
 * Writes rows into the "high_log" table through EventRepo and directly through the database. On
 * read, a row with an empty value is dropped and counted as discarded. A row whose id holds an
 * apostrophe is returned and can then be deleted.
 */
package app.report.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cache.CacheEntry;
import app.db.DbHelper;
import app.event.EventGlobals;
import app.logging.LogQueue;
import app.logging.LogQueueTest;

@RunWith(RobolectricTestRunner.class)
public class DbRepoTest {

    @After
    public void tearDown() {
        // processInfo lives on a shared singleton, so it is cleared to keep the tables set here
        // from reaching later tests.
        EventGlobals.getInstance().processInfo = null;
    }

    @Test
    public void emptyRowsAreDiscardedOnReadAndQuotedIdsAreDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The table description is set before the repo is built and any row is written.
        EventGlobals.getInstance().processInfo = LogQueueTest.TABLES;
        EventRepo repo = new EventRepo(app, null);
        ContentValues empty = new ContentValues();
        empty.put("id", "empty");
        empty.put("value", "");
        DbHelper.getDatabase(app).insert("high_log", null, empty);
        repo.addItem(new CacheEntry("it's", new JSONObject().put("n", 1)));
        // Writing the buffered entries puts the item added above into the table before the query
        // runs.
        LogQueueTest.writeBuffered();
        // The discard counter is global and may already be non-zero, so the check below compares
        // with its value from before the read.
        long discarded = LogQueue.statistics.getDiscardCounter().get();

        List<CacheEntry> rows = repo.queryRecentItems("_id");
        assertEquals(1, rows.size());
        // Only the non-empty row comes back, and it reads with level 1.
        assertEquals(1, rows.get(0).getLevel());
        assertEquals(discarded + 1, LogQueue.statistics.getDiscardCounter().get());
        assertEquals(List.of("it's"), LogQueueTest.ids("high_log"));

        // Deleting by the id "it's" requires the apostrophe to be handled in the delete, or the
        // row would remain.
        repo.deleteItems(rows);
        assertEquals(List.of(), LogQueueTest.ids("high_log"));
    }
}
