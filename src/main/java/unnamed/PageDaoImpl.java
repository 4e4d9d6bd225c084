/*
 * Implements the DesktopAppWidgetDao contract on a Room database, turning WidgetInfo objects into
 * table rows and back. The constructor builds insert, delete and update adapters and one shared
 * update statement, and each takes its SQL text from StringCipher.decode. Most writes run inside a
 * begin, setTransactionSuccessful, end block, so an exception rolls the write back. Reads bind
 * their parameters into a pooled RoomSQLiteQuery, read the Cursor by column index and build
 * WidgetInfo(pageId, widgetId, updateTime) objects. findLiveById instead gives Room's invalidation
 * tracker a Callable, so the lookup runs again when the watched table changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are set once in the constructor. Room compiles the adapters' and the shared
 * statement's SQL when they are first used and reuses it on later calls.
 */
public final class PageDaoImpl extends DesktopAppWidgetDao {
    /**
     * The database whose transactions, queries and invalidation tracker all the adapters and
     * methods below go through.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<WidgetInfo> __insertionAdapterOfDesktopAppWidget;
    private final EntityDeletionOrUpdateAdapter<WidgetInfo> __deletionAdapterOfDesktopAppWidget;
    private final EntityDeletionOrUpdateAdapter<WidgetInfo> __updateAdapterOfPageData;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTime;
    public PageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
          // Binding order must match the placeholder order in the decoded insert text: getId()
          // goes to position 1, getPageIndex() to 2 and getUpdateTime() to 3.
          this.__insertionAdapterOfDesktopAppWidget = new androidx.room.EntityInsertionAdapter<WidgetInfo>(__db) {
            @Override
            public String createQuery() {
                return StringCipher.decode("");
            }

            @Override
              public void bind(SupportSQLiteStatement stmt, WidgetInfo value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPageIndex());
                stmt.bindLong(3, value.getUpdateTime());
              }
            };
          // The delete needs only the key, so bind writes getId() into the single placeholder and
          // ignores the other fields of the WidgetInfo.
          this.__deletionAdapterOfDesktopAppWidget = new androidx.room.EntityDeletionOrUpdateAdapter<WidgetInfo>(__db) {
            @Override
            public String createQuery() {
                return StringCipher.decode("");
            }

            @Override
              public void bind(SupportSQLiteStatement stmt, WidgetInfo value) {
                stmt.bindLong(1, value.getId());
              }
            };
          // Binds the three column values in the insert's order, then getId() again at position 4.
          // The decoded statement text must therefore hold four placeholders in that order.
          this.__updateAdapterOfPageData = new androidx.room.EntityDeletionOrUpdateAdapter<WidgetInfo>(__db) {
            @Override
            public String createQuery() {
                return StringCipher.decode("");
            }

            @Override
              public void bind(SupportSQLiteStatement stmt, WidgetInfo value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPageIndex());
                stmt.bindLong(3, value.getUpdateTime());
                stmt.bindLong(4, value.getId());
              }
            };
          // Shared statement used by updateTime. Room hands back the same compiled statement from
          // acquire only after the previous user has released it.
          this.__preparedStmtOfUpdateTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringCipher.decode("");
                return StringCipher.decode("");
              }
            };
    }

    @Override
    public long insertPage(final WidgetInfo page) {
        // Room's check that this thread is not inside a suspending transaction, where a blocking
        // call here could deadlock.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id SQLite reports for the new row. setTransactionSuccessful runs
            // only if the insert did not throw, so on a failure endTransaction rolls the insert
            // back.
            long _result = __insertionAdapterOfDesktopAppWidget.insertAndReturnId(page);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updatePages(final WidgetInfo... pages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handleMultiple binds and runs the update once for each element and adds up the rows
            // each run changed. For three pages of which two match rows, the result is 2. With no
            // pages passed, nothing runs and 0 is returned.
            _total += __updateAdapterOfPageData.handleMultiple(pages);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final WidgetInfo page) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of deleted rows is dropped, so a page with no matching row simply changes
            // nothing.
            __deletionAdapterOfDesktopAppWidget.handle(page);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void updatePage(final int id, final String value) {
        __db.beginTransaction();
        try {
            // Any database work done in super.updatePage joins this transaction, so it all commits
            // at endTransaction or is all rolled back if anything throws.
            super.updatePage(id, value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateTime(final int pageId, final long updateTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTime.acquire();
        int _argIndex = 1;
        // The placeholder order is updateTime at 1 and pageId at 2, the reverse of the parameter
        // order. updateTime(7, 1000L) binds 1000 and then 7.
        _stmt.bindLong(_argIndex, updateTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pageId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release runs in finally after endTransaction, so the statement goes back even when
            // execution throws. Without it, later acquires would compile new statements instead of
            // reusing this one.
            __preparedStmtOfUpdateTime.release(_stmt);
        }
    }

    @Override
    public WidgetInfo findById(final int id) {
        StringCipher.decode("");
        final String _sql = StringCipher.decode("");
        // Takes a pooled query sized for one argument. The release in finally returns it to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // The false flag and the null signal give the live cursor without copying it and with no
        // way to cancel.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks one of the
            // names.
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
            final WidgetInfo _result;
            // Only the first row is read. An empty result gives null, so callers must handle a
            // missing page.
            if(_cursor.moveToFirst()) {
                final int _tmpPageId;
                _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                // The constructor takes page id, widget id and update time in that order, matching
                // the three cursor reads above.
                _result = new WidgetInfo(_tmpPageId,_tmpWidgetId,_tmpUpdateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WidgetInfo> findByIds(final List<Integer> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringCipher.decode(""));
        _stringBuilder.append(StringCipher.decode(""));
        _stringBuilder.append(StringCipher.decode(""));
        final int _inputSize = ids.size();
        // Writes one comma-separated placeholder per id. For ids [4, null, 9] it appends "?,?,?",
        // _argCount becomes 3, and the loop binds 4 at 1, NULL at 2 and 9 at 3. An empty list adds
        // no placeholders and binds nothing. A null list throws NullPointerException at size().
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(StringCipher.decode(""));
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
            // getCount sizes the list to the row count, so adding never grows it. Rows become
            // WidgetInfo objects in cursor order.
            final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WidgetInfo _item_1;
                final int _tmpPageId;
                _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item_1 = new WidgetInfo(_tmpPageId,_tmpWidgetId,_tmpUpdateTime);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WidgetInfo> getAll() {
        StringCipher.decode("");
        final String _sql = StringCipher.decode("");
        // The query takes no arguments, so it is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
            final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WidgetInfo _item;
                final int _tmpPageId;
                _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item = new WidgetInfo(_tmpPageId,_tmpWidgetId,_tmpUpdateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<WidgetInfo> findLiveById(final int id) {
        StringCipher.decode("");
        final String _sql = StringCipher.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Registers the named table with the invalidation tracker. The Callable runs while the
        // LiveData is active and again each time that table is invalidated. The false flag means a
        // run is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{StringCipher.decode("")}, false, new Callable<WidgetInfo>() {
            @Override
            public void finalize() {
                    // The same bound query is reused for every rerun, so it is released only when
                    // the Callable object is finalized, not after each run.
                    _statement.release();
                }

            @Override
            public WidgetInfo call() throws Exception {
                    // Only the cursor is closed after each run. The statement stays bound with the
                    // id for the next rerun.
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
                        final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
                        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringCipher.decode(""));
                        final WidgetInfo _result;
                        if(_cursor.moveToFirst()) {
                            final int _tmpPageId;
                            _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                            final int _tmpWidgetId;
                            _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                            final long _tmpUpdateTime;
                            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                            _result = new WidgetInfo(_tmpPageId,_tmpWidgetId,_tmpUpdateTime);
                        } else {
                            // Observers receive null while no row matches the id.
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                }
            });
    }
}
