/*
 * Builds the Room database: the open helper creates, drops and checks one sixteen-column table at
 * schema version 2, and each open stores the database and starts change tracking before user
 * callbacks run. The invalidation tracker watches a single table name. clearAllTables wipes data
 * inside a transaction and then runs two follow-up statements outside it. The DAO is built lazily
 * on first request and the same instance is shared afterwards.
 */
package tiktok.download.watermark.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.config.StringHelper;

import app.dao.TikItemDaoImpl;
import app.dao.TikItemDao;

@SuppressWarnings("unchecked")
public final class TikSaverDataBase_Impl extends TikSaverDataBase {
    /**
     * Volatile so the unlocked read in getTikItemDao sees a fully built instance published by
     * another thread; it stays null until the first call.
     */
    public volatile TikItemDao _dao;
    
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version, and the two strings passed after the delegate are the
        // identity and legacy hashes Room compares with the ones stored in the file to detect a
        // schema mismatch.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Runs only on a newly created file, before the onCreate callbacks, so all three
                // statements must succeed for the schema to exist.
                db.execSQL(StringHelper.transformPair("", ""));
                db.execSQL(StringHelper.transformPair("", ""));
                db.execSQL(StringHelper.transformPair("", ""));
            }
            
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // The drop happens before listeners are told about the destructive migration, so
                // they see the already emptied database.
                db.execSQL(StringHelper.transformPair("", ""));
                // The callback list is null when none were registered, so this guard avoids a
                // NullPointerException; the size is read once before the loop.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }
            
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }
            
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before the tracker is set up because the tracker works
                // against this database; reversing the two steps would leave it without one.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }
            
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before migrations run so migration statements do not
                // fire them.
                DBUtil.dropFtsSyncTriggers(db);
            }
            
            // Nothing has to be rebuilt after a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            
            }
            
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                                                                           SupportSQLiteDatabase db) {
                // Expected table shape; the capacity of 16 matches the sixteen columns added
                // below.
                final HashMap<String, TableInfo.Column> _columnsDb_download_local = new HashMap<String, TableInfo.Column>(16);
                // Primary key position 1 makes this the table's only key column; every column here
                // is NOT NULL with no default value.
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // Position 0 means the column is not part of the primary key.
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDb_download_local.put(StringHelper.transformPair("", ""), new TableInfo.Column(StringHelper.transformPair("", ""), StringHelper.transformPair("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Both sets are empty, so the expected table declares no foreign keys and no
                // indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDb_download_local = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDb_download_local = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDb_download_local = new TableInfo(StringHelper.transformPair("", ""), _columnsDb_download_local, _foreignKeysDb_download_local, _indicesDb_download_local);
                // Reads the real structure from the opened file; equals then compares name,
                // columns, foreign keys and indices against the expected info.
                final TableInfo _existingDb_download_local = TableInfo.read(db, StringHelper.transformPair("", ""));
                if (!_infoDb_download_local.equals(_existingDb_download_local)) {
                    // A mismatch returns false with both the expected and the found table in the
                    // message, so the failure shows exactly which columns differ.
                    return new RoomOpenHelper.ValidationResult(false, StringHelper.transformPair("", "") + _infoDb_download_local + StringHelper.transformPair("", "") + _existingDb_download_local);
                }
                // Null message because validation passed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringHelper.transformPair("", ""), StringHelper.transformPair("", ""));
        // Wires the context, file name and the callback above into the configuration; the factory
        // from the Room configuration then builds the helper that Room uses for every connection.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
    
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Empty maps mean no shadow tables and no view dependencies, so the tracker observes only
        // the single table name passed last.
        HashMap<String, String> map = new HashMap<>(0);
        HashMap<String, Set<String>> set = new HashMap<>(0);
        return new InvalidationTracker(this, map, set, StringHelper.transformPair("", ""));
    }
    
    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // setTransactionSuccessful is reached only if execSQL does not throw; otherwise
            // endTransaction rolls the statement back.
            super.beginTransaction();
            _db.execSQL(StringHelper.transformPair("", ""));
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, after the transaction ends even on failure; the cursor is closed at
            // once because only the query's side effect is wanted.
            _db.query(StringHelper.transformPair("", "")).close();
            // The last statement is skipped when the caller still holds an outer transaction.
            if (!_db.inTransaction()) {
                _db.execSQL(StringHelper.transformPair("", ""));
            }
        }
    }
    
    @Override
    public TikItemDao getTikItemDao() {
        // Fast path without locking once the DAO exists.
        if (_dao != null) {
            return _dao;
        } else {
            synchronized (this) {
                // Re-checked under the lock so two threads that both saw null still create only
                // one instance.
                if (_dao == null) {
                    _dao = new TikItemDaoImpl(this);
                }
                return _dao;
            }
        }
    }
}
