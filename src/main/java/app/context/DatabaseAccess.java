/*
 * Table-level query, insert, update and delete operations, with parameters shaped like Android's
 * SQLite calls.
 */
package app.context;

import android.content.ContentValues;
import android.database.Cursor;

public interface DatabaseAccess {
    Cursor query(String tableName, String[] columns, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy);
    void insert(String tableName, ContentValues values);
    int update(String tableName, ContentValues values, String whereClause, String[] whereArgs);
    int delete(String tableName, String whereClause, String[] whereArgs);
}
