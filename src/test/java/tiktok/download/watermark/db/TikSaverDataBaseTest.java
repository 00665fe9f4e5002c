/*
 * Shows where the Room database breaks. Building the app database by name is refused outright. An
 * in-memory database builds but fails on first use. The blocking DAO calls throw SQLiteException,
 * and the RxJava Single queries deliver the same exception to their observer.
 */
package tiktok.download.watermark.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteException;
import androidx.room.Room;
import app.dao.TikItemDao;
import io.reactivex.observers.TestObserver;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tiktok.download.watermark.db.entity.TikItem;

/**
 * What the hidden SQL lets happen: the database name, the CREATE statements, the queries and the
 * column names are all the hidden text, which is "" at run time.
 */
@RunWith(RobolectricTestRunner.class)
public class TikSaverDataBaseTest {
    @Test
    public void appDatabaseCannotBeBuiltWithTheHiddenName() {
        // Room's builder checks the name when the database is built, so the
        // IllegalArgumentException comes straight out of getDatabase.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, TikSaverDataBase.Companion::getDatabase);
        assertTrue(e.getMessage(), e.getMessage().contains("empty name"));
    }

    @Test
    public void daoFailsWhereTheGeneratedCodeRunsTheHiddenSql() {
        // An in-memory builder takes no name, so it gets past the check above; main-thread queries
        // are allowed because the DAO calls below run on the test thread.
        TikSaverDataBase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TikSaverDataBase.class)
                .allowMainThreadQueries().build();
        TikItemDao dao = db.getTikItemDao();

        // opening runs createAllTables: execSQL("") is refused by SQLite
        SQLiteException e = assertThrows(SQLiteException.class, () -> dao.insert(new TikItem()));
        assertTrue(e.getMessage(), e.getMessage().contains("not an error"));
        // A read query fails as well, so no DAO path reaches any data.
        assertThrows(SQLiteException.class, () -> dao.findByInsUrl("http://127.0.0.1/link"));

        // the paged Singles report the same failure to their observer instead of throwing
        TestObserver<List<String>> page = dao.queryInsUrlPage(10, 0).test();
        page.assertError(SQLiteException.class);
        TestObserver<List<TikItem>> items = dao.findByInsUrlsType0(List.of("http://127.0.0.1/link")).test();
        items.assertError(SQLiteException.class);
        // Neither Single emitted a value before its error.
        assertEquals(0, page.valueCount() + items.valueCount());
        // Closing releases the in-memory database, and its contents go with it.
        db.close();
    }
}
