/*
 * Stores, updates, deletes and reads TikItem rows through Room, and every SQL text and column name
 * comes from StringHelper.transformPair. The constructor builds one insertion adapter, one update
 * adapter and the shared delete statements; the write methods use them inside a database
 * transaction. The read methods bind their arguments into a pooled RoomSQLiteQuery, run it through
 * DBUtil.query and copy sixteen columns from each cursor row into TikItem setters. Three list
 * lookups and three paging queries return RxJava Singles that run the query only when subscribed,
 * while findByInsUrl and findByItemUrl query at once on the calling thread.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

import app.config.StringHelper;

import tiktok.download.watermark.db.entity.TikItem;

/**
 * Implements TikItemDao on top of a single RoomDatabase. All statement objects are created once in
 * the constructor and reused across calls, so one instance is meant to live as long as the
 * database it wraps.
 */
public final class TikItemDaoImpl implements TikItemDao {
    /**
     * Database that every adapter, shared statement and query in this class runs against; it is
     * also the object whose transaction methods wrap each write.
     */
    public final RoomDatabase __db;

    /**
     * Writes a TikItem as a new row by binding sixteen values in a fixed order; insert relies on
     * it.
     */
    public final EntityInsertionAdapter<TikItem> __insertionAdapterOfTikItem;

    /**
     * Rewrites an existing row from a TikItem; it binds the same sixteen values as the insertion
     * adapter plus one more at position 17.
     */
    public final EntityDeletionOrUpdateAdapter<TikItem> __updateAdapterOfTikItem;

    /**
     * Reusable compiled statement for deleteByInsUrl. SharedSQLiteStatement hands out one cached
     * statement when it is free and compiles a new one when it is in use, so acquire must always
     * be paired with release.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByInsUrl;

    /**
     * Reusable compiled statement for deleteByItemUrl, with the same acquire and release pairing
     * as the statement for deleteByInsUrl.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByItemUrl;

    /**
     * Creates every adapter and shared statement up front, but Room compiles their SQL lazily on
     * first use, so a bad SQL text surfaces on the first write rather than here.
     */
    public TikItemDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTikItem = new EntityInsertionAdapter<TikItem>(__db) {
            // Room calls createQuery once when it first needs the compiled insert statement and
            // caches the result; the parameter count in that SQL must match the sixteen positions
            // bound below.
            @Override
            public String createQuery() {
                return StringHelper.transformPair("", "");
            }

            // Binds the fields of one TikItem into positions 1 to 16. Positions are 1-based, and
            // their order has to line up with the column order in the SQL text from createQuery,
            // or values land in the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, TikItem value) {
                // Each nullable String field is bound as SQL NULL when absent, because bindString
                // does not accept null; the same pattern repeats for the other text fields.
                if (value.getItemUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getItemUrl());
                }
                if (value.getThumbUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getThumbUrl());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserId());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUserName());
                }
                if (value.getProfileUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProfileUrl());
                }
                final int _tmp;
                // SQLite has no boolean type, so the video flag is stored as an integer: true
                // becomes 1 and false becomes 0. The readers turn any non-zero value back into
                // true.
                _tmp = value.isVideo() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                // Index is bound as a long. Widening an int to a long never loses a value, so any
                // int index stores unchanged.
                stmt.bindLong(8, value.getIndex());
                if (value.getFilePath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFilePath());
                }
                if (value.getInsUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getInsUrl());
                }
                if (value.getShortCode() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getShortCode());
                }
                // StrongParse and type are primitive ints, so they never take the null branch and
                // are always bound as numbers.
                stmt.bindLong(12, value.getStrongParse());
                stmt.bindLong(13, value.getType());
                if (value.getTypeName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getTypeName());
                }
                // Both timestamps are bound as long values with no conversion, so whatever unit
                // the TikItem holds is exactly what gets stored.
                stmt.bindLong(15, value.getCreateTime());
                stmt.bindLong(16, value.getUpdateTime());
            }
        };
        // Builds the adapter used by update. Room's EntityDeletionOrUpdateAdapter.handle binds one
        // entity and runs executeUpdateDelete, so an item whose row does not exist changes nothing
        // and raises no error.
        this.__updateAdapterOfTikItem = new EntityDeletionOrUpdateAdapter<TikItem>(__db) {
            @Override
            public String createQuery() {
                // Like the insert SQL, this text is compiled once and cached; it must take
                // seventeen parameters to match the bind below.
                return StringHelper.transformPair("", "");
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TikItem value) {
                if (value.getItemUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getItemUrl());
                }
                if (value.getThumbUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getThumbUrl());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserId());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUserName());
                }
                if (value.getProfileUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProfileUrl());
                }
                final int _tmp;
                _tmp = value.isVideo() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                stmt.bindLong(8, value.getIndex());
                if (value.getFilePath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFilePath());
                }
                if (value.getInsUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getInsUrl());
                }
                if (value.getShortCode() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getShortCode());
                }
                stmt.bindLong(12, value.getStrongParse());
                stmt.bindLong(13, value.getType());
                if (value.getTypeName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getTypeName());
                }
                stmt.bindLong(15, value.getCreateTime());
                stmt.bindLong(16, value.getUpdateTime());
                // Position 17 repeats the item URL after the sixteen column values. In Room's
                // update adapters the trailing parameters pick the row to change, so rows here are
                // matched by item URL, and changing an item's URL through update cannot move its
                // row.
                if (value.getItemUrl() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getItemUrl());
                }
            }
        };
        // The delete statement for instance URLs takes one parameter, bound in deleteByInsUrl
        // before execution.
        this.__preparedStmtOfDeleteByInsUrl = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringHelper.transformPair("", "");
                return StringHelper.transformPair("", "");
            }
        };
        // The delete statement for item URLs takes one parameter, bound in deleteByItemUrl before
        // execution.
        this.__preparedStmtOfDeleteByItemUrl = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringHelper.transformPair("", "");
                return StringHelper.transformPair("", "");
            }
        };
        // Built but never kept in a field or used
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringHelper.transformPair("", "");
                return StringHelper.transformPair("", "");
            }
        };
    }

    /**
     * Static accessor that returns the database a given DAO instance was built with; passing null
     * throws NullPointerException when the field is read.
     */
    public static RoomDatabase getDatabase(TikItemDaoImpl dao) {
        return dao.__db;
    }

    /**
     * Inserts one TikItem. How a conflict with an existing row is handled is set by the insert SQL
     * text, not by this method.
     */
    @Override
    public void insert(final TikItem item) {
        // Room raises an error if this blocking call runs inside a suspending transaction, where
        // it could block that transaction's thread.
        __db.assertNotSuspendingTransaction();
        // Wraps the insert in a transaction so that a thrown exception leaves no partial write:
        // endTransaction in the finally block rolls back whenever setTransactionSuccessful was not
        // reached.
        __db.beginTransaction();
        try {
            // EntityInsertionAdapter.insert acquires its cached statement, calls bind with this
            // item, executes the insert and releases the statement.
            __insertionAdapterOfTikItem.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            // This runs on both success and failure. It commits only if the success mark was set,
            // so any exception from insert is rethrown after a rollback.
            __db.endTransaction();
        }
    }

    /**
     * Updates the row that matches the item's URL with all sixteen column values from the item. A
     * missing row affects zero rows and is not reported, because the count returned by handle is
     * discarded.
     */
    @Override
    public void update(final TikItem item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds all seventeen positions through the update adapter's bind and executes
            // the statement once.
            __updateAdapterOfTikItem.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the rows whose instance URL matches the argument, as a single statement inside a
     * transaction.
     */
    @Override
    public void deleteByInsUrl(final String insUrl) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement. Until it is released, a concurrent call gets a
        // newly compiled statement instead of this one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByInsUrl.acquire();
        // A null argument is bound as SQL NULL, since bindString rejects null.
        if (insUrl == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, insUrl);
        }
        // The parameter is bound before the transaction opens; only the execution is inside it.
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, but this method discards it,
            // so callers cannot tell whether anything matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release comes after endTransaction and inside finally, so the shared statement
            // returns to its slot even when execution throws. Without it, every later call would
            // compile a fresh statement.
            __preparedStmtOfDeleteByInsUrl.release(_stmt);
        }
    }

    /**
     * Deletes by item URL with the same steps as deleteByInsUrl: acquire, bind, run in a
     * transaction, then release in finally.
     */
    @Override
    public void deleteByItemUrl(final String itemUrl) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared statement that belongs to this method; it must not be mixed up with the
        // one for instance URLs, since each holds different SQL.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByItemUrl.acquire();
        if (itemUrl == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, itemUrl);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // The order matters: the transaction is closed first, then the statement is handed
            // back, on both success and failure.
            __db.endTransaction();
            __preparedStmtOfDeleteByItemUrl.release(_stmt);
        }
    }

    /**
     * Looks up rows for a list of instance URLs and emits them as one list. The SQL is assembled
     * on the calling thread, and the query runs only when the returned Single is subscribed.
     */
    @Override
    public Single<List<TikItem>> findByInsUrlsType0(List<String> insUrls) {
        // The SQL is built from fixed pieces around a run of placeholders whose length depends on
        // the input, so it cannot be a single constant.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringHelper.transformPair("", ""));
        _stringBuilder.append(StringHelper.transformPair("", ""));
        _stringBuilder.append(StringHelper.transformPair("", ""));
        // Reading the size here throws NullPointerException at call time when insUrls is null,
        // before any Single is returned.
        final int _inputSize = insUrls.size();
        // StringUtil.appendPlaceholders writes one question mark per element, separated by commas.
        // For three URLs it appends "?,?,?"; for an empty list it appends nothing.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(StringHelper.transformPair("", ""));
        final String _sql = _stringBuilder.toString();
        // There are no fixed parameters, so the argument count equals the list size. Three URLs
        // give three parameters, numbered 1 to 3.
        final int _argCount = 0 + _inputSize;
        // RoomSQLiteQuery.acquire takes a pooled query object with room for at least this many
        // arguments and sets its SQL, so it has to be released for the pool to reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds list elements in order from position 1. A null element becomes SQL NULL, and
        // duplicates are bound as separate parameters. The list is copied into the statement now,
        // so changing it after this call does not change the query.
        for (String _item : insUrls) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // RxRoom.createSingle runs call each time the Single is subscribed, reusing the same bound
        // statement, so every subscriber gets a fresh read of the current table contents.
        return RxRoom.createSingle(new Callable<List<TikItem>>() {
            // The pooled query is given back only when this callable object is garbage collected,
            // so it stays bound and usable for as long as the Single can still be subscribed.
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<TikItem> call() throws Exception {
                // The query runs on whatever scheduler the subscriber chose. maybeCopy is false
                // and no cancellation signal is passed, so the rows are read straight from the
                // live cursor.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column position is looked up by name once before the loop.
                    // getColumnIndexOrThrow throws IllegalArgumentException if the result set
                    // lacks that column, which fails the Single instead of silently leaving fields
                    // empty.
                    final int _cursorIndexOfItemUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfInsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfStrongParse = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    // getCount sizes the list up front. With zero rows the Single still emits an
                    // empty list, not an error.
                    final List<TikItem> _result = new ArrayList<TikItem>(_cursor.getCount());
                    // moveToNext starts before the first row, so the loop visits each row once, in
                    // the order the SQL returns them.
                    while (_cursor.moveToNext()) {
                        final TikItem _item;
                        _item = new TikItem();
                        final String _tmpItemUrl;
                        _tmpItemUrl = _cursor.getString(_cursorIndexOfItemUrl);
                        _item.setItemUrl(_tmpItemUrl);
                        final String _tmpThumbUrl;
                        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        _item.setThumbUrl(_tmpThumbUrl);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        _item.setContent(_tmpContent);
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        _item.setUserId(_tmpUserId);
                        final String _tmpUserName;
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        _item.setUserName(_tmpUserName);
                        final String _tmpProfileUrl;
                        _tmpProfileUrl = _cursor.getString(_cursorIndexOfProfileUrl);
                        _item.setProfileUrl(_tmpProfileUrl);
                        final boolean _tmpIsVideo;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                        // Any non-zero stored value counts as a video: 1 and 5 both give true, and
                        // only 0 gives false.
                        _tmpIsVideo = _tmp != 0;
                        _item.setVideo(_tmpIsVideo);
                        final int _tmpIndex;
                        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                        _item.setIndex(_tmpIndex);
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpInsUrl;
                        _tmpInsUrl = _cursor.getString(_cursorIndexOfInsUrl);
                        _item.setInsUrl(_tmpInsUrl);
                        final String _tmpShortCode;
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                        _item.setShortCode(_tmpShortCode);
                        final int _tmpStrongParse;
                        _tmpStrongParse = _cursor.getInt(_cursorIndexOfStrongParse);
                        _item.setStrongParse(_tmpStrongParse);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpTypeName;
                        _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                        _item.setTypeName(_tmpTypeName);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        // Each row becomes its own TikItem, so two rows with equal values still
                        // appear twice in the result.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a getter
                    // throws; the pooled query itself is not released here.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Same assembly, binding, row mapping and lazy execution as findByInsUrlsType0. The only
     * difference is the SQL text joined around the placeholders, so the two methods can return
     * different rows for the same input list.
     */
    @Override
    public Single<List<TikItem>> findByInsUrlsType1(List<String> insUrls) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringHelper.transformPair("", ""));
        _stringBuilder.append(StringHelper.transformPair("", ""));
        _stringBuilder.append(StringHelper.transformPair("", ""));
        // As in the other list lookups, a null list throws right away, and an empty list produces
        // a query with zero parameters.
        final int _inputSize = insUrls.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(StringHelper.transformPair("", ""));
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : insUrls) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Every subscription reruns the query with the list that was bound when this method was
        // called.
        return RxRoom.createSingle(new Callable<List<TikItem>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<TikItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfItemUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfInsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfStrongParse = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final List<TikItem> _result = new ArrayList<TikItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TikItem _item;
                        _item = new TikItem();
                        final String _tmpItemUrl;
                        _tmpItemUrl = _cursor.getString(_cursorIndexOfItemUrl);
                        _item.setItemUrl(_tmpItemUrl);
                        final String _tmpThumbUrl;
                        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        _item.setThumbUrl(_tmpThumbUrl);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        _item.setContent(_tmpContent);
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        _item.setUserId(_tmpUserId);
                        final String _tmpUserName;
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        _item.setUserName(_tmpUserName);
                        final String _tmpProfileUrl;
                        _tmpProfileUrl = _cursor.getString(_cursorIndexOfProfileUrl);
                        _item.setProfileUrl(_tmpProfileUrl);
                        final boolean _tmpIsVideo;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                        _tmpIsVideo = _tmp != 0;
                        _item.setVideo(_tmpIsVideo);
                        final int _tmpIndex;
                        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                        _item.setIndex(_tmpIndex);
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpInsUrl;
                        _tmpInsUrl = _cursor.getString(_cursorIndexOfInsUrl);
                        _item.setInsUrl(_tmpInsUrl);
                        final String _tmpShortCode;
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                        _item.setShortCode(_tmpShortCode);
                        final int _tmpStrongParse;
                        _tmpStrongParse = _cursor.getInt(_cursorIndexOfStrongParse);
                        _item.setStrongParse(_tmpStrongParse);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpTypeName;
                        _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                        _item.setTypeName(_tmpTypeName);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Third variant of the list lookup, identical in binding and mapping; its result differs only
     * through its own SQL text.
     */
    @Override
    public Single<List<TikItem>> findByInsUrlsType2(List<String> insUrls) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringHelper.transformPair("", ""));
        _stringBuilder.append(StringHelper.transformPair("", ""));
        _stringBuilder.append(StringHelper.transformPair("", ""));
        // The placeholder count, and so the parameter count, follows the list size exactly, just
        // as in the other two variants.
        final int _inputSize = insUrls.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(StringHelper.transformPair("", ""));
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : insUrls) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Like the other list lookups, the work is deferred until subscription, and the pooled
        // query is released only when the callable is garbage collected.
        return RxRoom.createSingle(new Callable<List<TikItem>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<TikItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfItemUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfInsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfStrongParse = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
                    final List<TikItem> _result = new ArrayList<TikItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TikItem _item;
                        _item = new TikItem();
                        final String _tmpItemUrl;
                        _tmpItemUrl = _cursor.getString(_cursorIndexOfItemUrl);
                        _item.setItemUrl(_tmpItemUrl);
                        final String _tmpThumbUrl;
                        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        _item.setThumbUrl(_tmpThumbUrl);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        _item.setContent(_tmpContent);
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        _item.setUserId(_tmpUserId);
                        final String _tmpUserName;
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        _item.setUserName(_tmpUserName);
                        final String _tmpProfileUrl;
                        _tmpProfileUrl = _cursor.getString(_cursorIndexOfProfileUrl);
                        _item.setProfileUrl(_tmpProfileUrl);
                        final boolean _tmpIsVideo;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                        _tmpIsVideo = _tmp != 0;
                        _item.setVideo(_tmpIsVideo);
                        final int _tmpIndex;
                        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                        _item.setIndex(_tmpIndex);
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpInsUrl;
                        _tmpInsUrl = _cursor.getString(_cursorIndexOfInsUrl);
                        _item.setInsUrl(_tmpInsUrl);
                        final String _tmpShortCode;
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                        _item.setShortCode(_tmpShortCode);
                        final int _tmpStrongParse;
                        _tmpStrongParse = _cursor.getInt(_cursorIndexOfStrongParse);
                        _item.setStrongParse(_tmpStrongParse);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpTypeName;
                        _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                        _item.setTypeName(_tmpTypeName);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Synchronous lookup that returns every row matching one instance URL, as a list that may be
     * empty but is never null.
     */
    @Override
    public List<TikItem> findByInsUrl(String insUrl) {
        StringHelper.transformPair("", "");
        // This takes a pooled query with exactly one parameter, which is filled with the instance
        // URL at position 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringHelper.transformPair("", ""), 1);
        int _argIndex = 1;
        // A null URL is bound as SQL NULL rather than passed to bindString, which would throw.
        if (insUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, insUrl);
        }
        // The check sits after binding and before the query, so a call from inside a suspending
        // transaction fails without touching the database, and the statement is never released on
        // that path.
        __db.assertNotSuspendingTransaction();
        // Runs immediately on the caller's thread, unlike the Single-returning lookups, so it must
        // not be called on a thread that should not block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name exactly as in the list lookups, so a schema
            // that lacks any of these sixteen columns makes the call throw.
            final int _cursorIndexOfItemUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfInsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfStrongParse = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            // Every matching row is converted; with no match the method returns an empty list.
            final List<TikItem> _result = new ArrayList<TikItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TikItem _item;
                _item = new TikItem();
                final String _tmpItemUrl;
                _tmpItemUrl = _cursor.getString(_cursorIndexOfItemUrl);
                _item.setItemUrl(_tmpItemUrl);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                _item.setThumbUrl(_tmpThumbUrl);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                final String _tmpProfileUrl;
                _tmpProfileUrl = _cursor.getString(_cursorIndexOfProfileUrl);
                _item.setProfileUrl(_tmpProfileUrl);
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                _tmpIsVideo = _tmp != 0;
                _item.setVideo(_tmpIsVideo);
                final int _tmpIndex;
                _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                _item.setIndex(_tmpIndex);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final String _tmpInsUrl;
                _tmpInsUrl = _cursor.getString(_cursorIndexOfInsUrl);
                _item.setInsUrl(_tmpInsUrl);
                final String _tmpShortCode;
                _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                _item.setShortCode(_tmpShortCode);
                final int _tmpStrongParse;
                _tmpStrongParse = _cursor.getInt(_cursorIndexOfStrongParse);
                _item.setStrongParse(_tmpStrongParse);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpTypeName;
                _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                _item.setTypeName(_tmpTypeName);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Because the whole query runs within this call, the pooled query can be released
            // right here after the cursor closes, rather than waiting for garbage collection.
            _statement.release();
        }
    }

    /**
     * Synchronous lookup for a single item by URL. It reads at most the first row of the result
     * and returns null when there is none.
     */
    @Override
    public TikItem findByItemUrl(String itemUrl) {
        StringHelper.transformPair("", "");
        // This takes a one-parameter pooled query, and the item URL is bound at position 1 right
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringHelper.transformPair("", ""), 1);
        int _argIndex = 1;
        if (itemUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemUrl);
        }
        // As in findByInsUrl, the thread check runs before the query and after binding.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfItemUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfInsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfStrongParse = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringHelper.transformPair("", ""));
            // The result is assigned exactly once, in one of the two branches below.
            final TikItem _result;
            // moveToFirst returns false on an empty result. When several rows match, only the
            // first row in SQL order is used and the rest are ignored.
            if (_cursor.moveToFirst()) {
                final TikItem _tmp;
                _tmp = new TikItem();
                final String _tmpItemUrl;
                _tmpItemUrl = _cursor.getString(_cursorIndexOfItemUrl);
                _tmp.setItemUrl(_tmpItemUrl);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                _tmp.setThumbUrl(_tmpThumbUrl);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _tmp.setContent(_tmpContent);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _tmp.setUserId(_tmpUserId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _tmp.setUserName(_tmpUserName);
                final String _tmpProfileUrl;
                _tmpProfileUrl = _cursor.getString(_cursorIndexOfProfileUrl);
                _tmp.setProfileUrl(_tmpProfileUrl);
                final boolean _tmpIsVideo;
                // A separate temporary holds the raw integer because _tmp already names the item
                // being built; non-zero still means video.
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsVideo);
                _tmpIsVideo = _tmp_1 != 0;
                _tmp.setVideo(_tmpIsVideo);
                final int _tmpIndex;
                _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                _tmp.setIndex(_tmpIndex);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _tmp.setFilePath(_tmpFilePath);
                final String _tmpInsUrl;
                _tmpInsUrl = _cursor.getString(_cursorIndexOfInsUrl);
                _tmp.setInsUrl(_tmpInsUrl);
                final String _tmpShortCode;
                _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                _tmp.setShortCode(_tmpShortCode);
                final int _tmpStrongParse;
                _tmpStrongParse = _cursor.getInt(_cursorIndexOfStrongParse);
                _tmp.setStrongParse(_tmpStrongParse);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _tmp.setType(_tmpType);
                final String _tmpTypeName;
                _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                _tmp.setTypeName(_tmpTypeName);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _tmp.setCreateTime(_tmpCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _tmp.setUpdateTime(_tmpUpdateTime);
                _result = _tmp;
            } else {
                // No match yields null rather than an exception, so callers must check for null
                // before using the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed first and then the pooled query is released, both in finally,
            // so they are freed on every path through the try block.
            _statement.release();
        }
    }

    /**
     * Reads one page of single-column string values and emits them as a list. The query runs each
     * time the Single is subscribed.
     */
    @Override
    public Single<List<String>> queryInsUrlPageType0(int pageSize, int offset) {
        StringHelper.transformPair("", "");
        // Two parameters: the page size at position 1 and the offset at position 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringHelper.transformPair("", ""), 2);
        int _argIndex = 1;
        // Both ints are widened to long and bound as given, with no range check, so negative
        // values reach the SQL unchanged. For pageSize 20 and offset 40, the values 20 and 40 are
        // bound.
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        // The statement is bound once and reused on every subscription, so resubscribing rereads
        // the same page of the current table contents.
        return RxRoom.createSingle(new Callable<List<String>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // Only column 0 is read, so whatever column the SQL selects first becomes
                        // the string. A NULL value in it is added to the list as null.
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path; the pooled query goes back to the pool
                    // only through finalize.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Same paging pattern as queryInsUrlPageType0, with its own SQL text; the page size and offset
     * go to positions 1 and 2 in the same order.
     */
    @Override
    public Single<List<String>> queryInsUrlPageType1(int pageSize, int offset) {
        StringHelper.transformPair("", "");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringHelper.transformPair("", ""), 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        // Results come from column 0 of each row, in SQL order, and an empty page emits an empty
        // list instead of an error.
        return RxRoom.createSingle(new Callable<List<String>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Third paging query with the same binding order and column-0 mapping; only its SQL text tells
     * it apart from the two typed variants.
     */
    @Override
    public Single<List<String>> queryInsUrlPage(int pageSize, int offset) {
        StringHelper.transformPair("", "");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringHelper.transformPair("", ""), 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        // Like the other Singles here, nothing touches the database until subscription, and each
        // subscription runs the query again.
        return RxRoom.createSingle(new Callable<List<String>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
