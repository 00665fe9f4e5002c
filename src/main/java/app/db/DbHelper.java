/*
 * Owns one process-wide SQLiteOpenHelper for the report database and the static helpers that reach
 * it. Every static call goes through getDatabase, which opens the database writable. Opening runs
 * onOpen, which creates the tables whose names EventGlobals supplies. insertAll, query and execSql
 * then work on those tables by name.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.List;

import app.cache.CacheEntry;
import app.dbcache.AppConfig;
import app.event.EventGlobals;
import app.report.db.DbRepo;
import app.report.db.EventRepo;
import app.report.db.StatsRepo;

/**
 * The SQLite database of the report tables. Each table whose name AppConfig sets is created when
 * the database is opened.
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * Shared helper, replaced only when a call arrives with a different application context.
     */
    private static DbHelper instance;
    private final Context appContext;

    private DbHelper(Context context) {
        super(context, "event_log.db", null, 1);
        appContext = context;
    }

    /**
     * Synchronized, so two threads never build two helpers at once. Every call asks the helper for
     * its writable database rather than keeping the SQLiteDatabase.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new DbHelper(app);
        }
        return instance.getWritableDatabase();
    }

    /**
     * Left empty because table creation happens in onOpen, which SQLiteOpenHelper runs on every
     * open, after onCreate on a fresh file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        AppConfig names = EventGlobals.getInstance().getProcessInfo();
        // Without process info, the open creates no table at all.
        if (names == null) return;
        if (!TextUtils.isEmpty(names.getBaseTableName())) db.execSQL(DbRepo.getBaseCreateTableSql());
        if (!TextUtils.isEmpty(names.getEventTableName())) db.execSQL(EventRepo.getCreateTableSql());
        if (!TextUtils.isEmpty(names.getStatsTableName())) db.execSQL(StatsRepo.getCreateTableSql());
        // The log, config and ad event tables have no create SQL of their own: same columns.
        for (String table : new String[]{names.getLogTableName(), names.getConfigTableName(), names.getAdEventTableName()}) {
            if (!TextUtils.isEmpty(table)) {
                // IF NOT EXISTS lets this statement repeat on every open without error.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "id TEXT UNIQUE, value TEXT, gen_time TEXT, retry INTEGER default 0, encrypt INTEGER default 0)");
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts the entries in one transaction; a duplicate id is skipped. */
    public static void insertAll(Context context, String table, List<CacheEntry> entries) {
        SQLiteDatabase db = getDatabase(context);
        db.beginTransaction();
        // If any insert throws, setTransactionSuccessful is never reached, and endTransaction
        // rolls back the rows already inserted in this call.
        try {
            for (CacheEntry entry : entries) {
                ContentValues values = new ContentValues();
                values.put("id", entry.getId());
                values.put("value", entry.getData().toString());
                values.put("gen_time", entry.getTime());
                values.put("encrypt", 0);
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The returned Cursor belongs to the caller, who must close it.
     */
    public static Cursor query(Context context, String table, String[] columns, String selection,
                               String[] selectionArgs, String groupBy, String having, String orderBy) {
        return getDatabase(context).query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static void execSql(Context context, String sql) {
        getDatabase(context).execSQL(sql);
    }
}
