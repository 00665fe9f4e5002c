/*
 * Keeps one row per pair of key and flag, so the same key fetched as two resource types has two
 * independent records. getCacheInfo reads a record back as a CacheInfo, and saveCacheInfo writes
 * one, replacing any earlier row with the same pair.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of CacheInfo records, one per key and resource type.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

    public DownloadDatabase(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache_info (url TEXT NOT NULL, flag INTEGER NOT NULL, content_type TEXT,"
                + " length INTEGER, description TEXT, PRIMARY KEY (url, flag))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CacheInfo getCacheInfo(String url, int flag) {
        // The flag is bound as its decimal text. The try block closes the cursor on every path,
        // and no matching row gives null.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT content_type, length, description FROM cache_info"
                + " WHERE url = ? AND flag = ?", new String[]{url, String.valueOf(flag)})) {
            return c.moveToFirst() ? new CacheInfo(url, c.getString(0), c.getInt(1), flag, c.getString(2)) : null;
        }
    }

    public void saveCacheInfo(CacheInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.url);
        values.put("flag", info.flag);
        values.put("content_type", info.contentType);
        values.put("length", info.length);
        values.put("description", info.description);
        // CONFLICT_REPLACE turns a second save for the same key and flag into an overwrite instead
        // of an error.
        getWritableDatabase().insertWithOnConflict("cache_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
