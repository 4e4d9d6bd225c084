/*
 * Stores and reads MaterialInfo rows through a Room database, with the SQL text and column names
 * produced at run time by StringDecoder.decode. Inserts go through an insertion adapter that binds
 * seven fields by position, and deletes go through one reusable shared statement. Queries acquire
 * a pooled RoomSQLiteQuery, bind at most one argument, and turn the cursor into either a count or
 * a list of MaterialInfo. Each method first calls assertNotSuspendingTransaction, and each method
 * that takes a query statement, cursor or shared statement gives it back in a finally block.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaterialDao implements MaterialStore {
    private final RoomDatabase database;

    /**
     * Compiled from createQuery when first used and reused for later inserts. Its parameter
     * positions must match bindEntity.
     */
    private final EntityInsertionAdapter<MaterialInfo> insertionAdapter;

    /**
     * Room hands out one compiled delete statement when it is free and a new one when it is busy.
     * Every acquire must be followed by release, which deleteById does in its finally block.
     */
    private final SharedSQLiteStatement deleteStatement;

    
    public MaterialDao(final RoomDatabase database) {
        this.database = database;
        // The slot numbers 1 to 7 used in bindEntity must follow the column order of the statement
        // returned by createQuery. Changing one without the other stores values in the wrong
        // columns.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                final String _SQL = StringDecoder.decode("");
                return _SQL;
            }

            public void bindEntity(final SupportSQLiteStatement statement,
                    final MaterialInfo entity) {
                    statement.bindLong(1,
                            entity.id);
                    // A null string field is bound with bindNull so the row gets SQL NULL. It is
                    // not passed to bindString.
                    if (entity.sessionId == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, entity.sessionId);
                    }
                    if (entity.sourceId == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, entity.sourceId);
                    }
                    // Here requestId is read through getRequestId(), while the read methods assign
                    // the requestId field directly.
                    if (entity.getRequestId() == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, entity.getRequestId());
                    }
                    if (entity.placementId == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, entity.placementId);
                    }
                    // insertTime and insertDayInYear are primitive values, so they are bound
                    // without a null check.
                    statement.bindLong(6,
                            entity.insertTime);
                    statement.bindLong(7,
                            entity.insertDayInYear);
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                bindEntity(statement, (MaterialInfo) entity);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                    StringDecoder.decode("");
                    String decode = StringDecoder.decode("");
                    return decode;
            }
        };
    }

    /**
     * Collections.emptyList returns a shared immutable list, so callers that try to add to it get
     * an UnsupportedOperationException.
     */
    public static List<Class<?>> getEmptyClassList() {
        List<Class<?>> classList = Collections.emptyList();
        return classList;
    }

    @Override
    public int countByKey(String sessionId) {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");

        // The pooled query is sized for one argument and must be released after use. The finally
        // block below releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        // Room's guard against blocking database access from inside a suspending transaction
        // context. It runs before any query is made.
        database.assertNotSuspendingTransaction();
        // The false argument means the cursor is not copied into memory first, and no cancellation
        // signal is given.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MaterialInfo> findByKey(String sessionId) {
        StringDecoder.decode("");
           
                    final String _sql = StringDecoder.decode("");
                    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
                    int _argIndex = 1;
                    if (sessionId == null) {
                        _statement.bindNull(_argIndex);
                    } else {
                        _statement.bindString(_argIndex, sessionId);
                    }
                    database.assertNotSuspendingTransaction();
                    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                    try {
                        // Column indexes are looked up by name once, before the loop.
                        // getColumnIndexOrThrow throws IllegalArgumentException if the result
                        // lacks a column, so the query's column list must include all seven.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                        final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                        final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                        final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                        final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                        // The list is pre-sized to the cursor's row count. For example, a 3-row
                        // result allocates capacity 3 and ends holding 3 items.
                        final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
                        // The cursor starts before the first row, so moveToNext visits each row
                        // once and exits at once when the result is empty.
                        while (_cursor.moveToNext()) {
                            final MaterialInfo _item;
                            _item = new MaterialInfo();
                              // The id is read with getInt, so it comes back as a 32-bit value
                              // even though the insert path binds it as a long.
                              _item.id = _cursor.getInt(_cursorIndexOfId);
                            // Each text column is checked with isNull first, so SQL NULL becomes
                            // Java null instead of being read with getString.
                            if (_cursor.isNull(_cursorIndexOfSessionId)) {
                                _item.sessionId = null;
                            } else {
                                _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                            }
                            if (_cursor.isNull(_cursorIndexOfSourceId)) {
                                _item.sourceId = null;
                            } else {
                                _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
                            }
                            if (_cursor.isNull(_cursorIndexOfRequestId)) {
                                _item.requestId = null;
                            } else {
                                _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                            }
                            if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                                _item.placementId = null;
                            } else {
                                _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
                            }
                              _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                              _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                            _result.add(_item);
                        }
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
    }

    @Override
    public int countByPlacementId(String placementId) {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");

        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (placementId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, placementId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MaterialInfo> findById(int insertDayInYear) {
            StringDecoder.decode("");
            final String _sql = StringDecoder.decode("");
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
            int _argIndex = 1;
            _statement.bindLong(_argIndex, insertDayInYear);
            database.assertNotSuspendingTransaction();
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final MaterialInfo _item;
                    _item = new MaterialInfo();
                      _item.id = _cursor.getInt(_cursorIndexOfId);
                    if (_cursor.isNull(_cursorIndexOfSessionId)) {
                        _item.sessionId = null;
                    } else {
                        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                    }
                    if (_cursor.isNull(_cursorIndexOfSourceId)) {
                        _item.sourceId = null;
                    } else {
                        _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
                    }
                    if (_cursor.isNull(_cursorIndexOfRequestId)) {
                        _item.requestId = null;
                    } else {
                        _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                    }
                    if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                        _item.placementId = null;
                    } else {
                        _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
                    }
                      _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                      _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
    }

    @Override
    public void insert(MaterialInfo materialInfo) {
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                insertionAdapter.insert(materialInfo);
                database.setTransactionSuccessful();
                } finally {
                    // If the insert throws, the transaction ends without being marked successful,
                    // so it is rolled back.
                    database.endTransaction();
                }
            
    }

    @Override
    public void insertAll(List<MaterialInfo> materialInfos) {
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                insertionAdapter.insert(materialInfos);
                database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            
    }

    @Override
    public List<MaterialInfo> getAll() {
            StringDecoder.decode("");
            final String _sql = StringDecoder.decode("");

            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
            database.assertNotSuspendingTransaction();
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final MaterialInfo _item;
                    _item = new MaterialInfo();
                      _item.id = _cursor.getInt(_cursorIndexOfId);
                    if (_cursor.isNull(_cursorIndexOfSessionId)) {
                        _item.sessionId = null;
                    } else {
                        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                    }
                    if (_cursor.isNull(_cursorIndexOfSourceId)) {
                        _item.sourceId = null;
                    } else {
                        _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
                    }
                    if (_cursor.isNull(_cursorIndexOfRequestId)) {
                        _item.requestId = null;
                    } else {
                        _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                    }
                    if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                        _item.placementId = null;
                    } else {
                        _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
                    }
                      _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                      _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
    }

    @Override
    public int deleteById(int insertDayInYear) {
            database.assertNotSuspendingTransaction();
            // The shared statement is acquired and bound before the transaction begins.
            final SupportSQLiteStatement _stmt = deleteStatement.acquire();
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, insertDayInYear);
            database.beginTransaction();
            try {
                // executeUpdateDelete returns the count of affected rows, which becomes the
                // method's result once the transaction is marked successful.
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                // The transaction is ended before the statement is released, so it goes back for
                // reuse whether the delete succeeded or threw.
                database.endTransaction();
                deleteStatement.release(_stmt);
            }
    }
}
