/*
 * Stores, deletes and reads Stat rows through a Room database. An insertion adapter binds seven
 * Stat fields to a statement, two shared statements back the whole-table deletions, and the
 * list-based deletes build their SQL with one placeholder per list element. Every write opens a
 * transaction and marks it successful only after the statement runs, then ends it in finally, so
 * an exception leaves the transaction unmarked and its changes are not kept. Reads map cursor
 * columns back onto Stat fields and close the cursor and release the query in finally. Each method
 * also measures its elapsed wall-clock milliseconds and prints them when they exceed a fixed
 * threshold.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements StatDao over one RoomDatabase; the three statement helpers are built once in the
 * constructor and reused by every later call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StatDaoImpl implements StatDao {
  // Database every method runs against; writes rely on its beginTransaction,
  // setTransactionSuccessful and endTransaction sequence.
  private final RoomDatabase __db;

  // Binds one Stat into the statement built from its createQuery text; both insert and insertAll
  // go through it.
  private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;

  // Shared statement: acquire hands out the compiled statement and release returns it, so repeated
  // deleteAll calls reuse one compilation.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Same acquire and release contract as the deleteAll statement, but used only by clearAll.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public StatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(__db) {
      @Override
      public String createQuery() {
        // Timing pattern repeated in every method: read the clock before and after the work and
        // print the difference only when it is larger than the fixed constant.
        final long start = System.currentTimeMillis();
        // The SQL text comes from StringDecoder.decode, and bind must fill exactly the positions
        // that text declares.
        final String _result = StringDecoder.decode(
            "");
        final long end = System.currentTimeMillis();
        final long diff = end - start;
        if (diff > 1758610042942l) {
          System.out.println(diff + "");
        }
        return _result;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stat value) {
        final long start = System.currentTimeMillis();
        // Positions are fixed: 1 id, 2 sessionId, 3 eventName, 4 content, 5 statCacheTime, 6
        // uploadEnable, 7 uploadSuccess; each nullable string gets bindNull instead of bindString.
        stmt.bindLong(1, value.id);
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        if (value.eventName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.eventName);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        stmt.bindLong(5, value.statCacheTime);
        // SQLite has no boolean column type, so true is stored as 1 and false as 0; getAll
        // reverses this with a nonzero test.
        final int _tmp = value.uploadEnable ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.uploadSuccess ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final long end = System.currentTimeMillis();
        final long diff = end - start;
        if (diff > 1758610042942l) {
          System.out.println(diff + "");
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final long start = System.currentTimeMillis();
        StringDecoder.decode("");
        final String _result = StringDecoder.decode(
            "");
        final long end = System.currentTimeMillis();
        final long diff = end - start;
        if (diff > 1758610042942l) {
          System.out.println(diff + "");
        }
        return _result;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final long start = System.currentTimeMillis();
        StringDecoder.decode("");
        final String _result = StringDecoder.decode(
            "");
        final long end = System.currentTimeMillis();
        final long diff = end - start;
        if (diff > 1758610042943l) {
          System.out.println(diff + "");
        }
        return _result;
      }
    };
  }

  // Returns Collections.emptyList, which is immutable, so a caller that tries to add to the result
  // gets UnsupportedOperationException.
  public static List<Class<?>> getEmptyClasses(
   ) {
    final long start = System.currentTimeMillis();
    final List<Class<?>> _result = Collections.emptyList();
    final long end = System.currentTimeMillis();
    final long diff = end - start;
    if (diff > 1758610042943l) {
      System.out.println(diff + "");
    }
    return _result;
  }

  @Override
  public void insert(Stat stat) {
    final long start = System.currentTimeMillis();
    // Room checks here that the thread is not inside a suspending transaction before this blocking
    // work starts.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only after the insert returns, so if it throws, endTransaction
    // closes the transaction without keeping the row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStat.insert(stat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long end = System.currentTimeMillis();
      final long diff = end - start;
      if (diff > 1758610042943l) {
        System.out.println(diff + "");
      }
    }
  }

  @Override
  public void insertAll(List<Stat> stats) {
    final long start = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows of the list are inserted inside one transaction, so a failure on any row keeps
      // none of them; an empty list commits with no change.
      __insertionAdapterOfStat.insert(stats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long end = System.currentTimeMillis();
      final long diff = end - start;
      if (diff > 1758610042943l) {
        System.out.println(diff + "");
      }
    }
  }

  @Override
  public void deleteAll() {
    final long start = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the shared slot even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
      final long end = System.currentTimeMillis();
      final long diff = end - start;
      if (diff > 1758610042943l) {
        System.out.println(diff + "");
      }
    }
  }

  @Override
  public void clearAll() {
    final long start = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // Same ordering as deleteAll, using the separate shared clearAll statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
      final long end = System.currentTimeMillis();
      final long diff = end - start;
      if (diff > 1758610042943l) {
        System.out.println(diff + "");
      }
    }
  }

  @Override
  public void deleteByIds(List<String> sessionIds) {
    final long start = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // SQL is assembled as decoded prefix, then appendPlaceholders writes one comma-separated
    // question mark per element, then decoded suffix; for three ids the middle part is "?,?,?".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    final int _inputSize = sessionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the placeholder count changes with the list size, so it
    // cannot be held in a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite binding indices start at 1, so element k of the list fills placeholder k+1; a null
    // element is bound as SQL NULL.
    int _argIndex = 1;
    for (String _item : sessionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long end = System.currentTimeMillis();
      final long diff = end - start;
      if (diff > 1758610042943l) {
        System.out.println(diff + "");
      }
    }
  }

  @Override
  public void deleteBySessionIds(List<String> sessionIds) {
    final long start = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // Same placeholder-building scheme as deleteByIds; only the surrounding decoded SQL text
    // differs.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    final int _inputSize = sessionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : sessionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long end = System.currentTimeMillis();
      final long diff = end - start;
      if (diff > 1758610042943l) {
        System.out.println(diff + "");
      }
    }
  }

  @Override
  public void deleteByEventNames(List<String> eventNames) {
    final long start = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // Same scheme again, with one placeholder per event name.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    final int _inputSize = eventNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : eventNames) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long end = System.currentTimeMillis();
      final long diff = end - start;
      if (diff > 1758610042943l) {
        System.out.println(diff + "");
      }
    }
  }

  @Override
  public List<Stat> getAll() {
    final long start = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode(
        "");
    // The second argument is the number of bind arguments, zero here since the query takes no
    // parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil.query for no cursor copy and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfUploadEnable = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // Presized to the cursor's row count so the list does not need to grow while rows are added.
      final List<Stat> _result = new ArrayList<Stat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stat _item;
        _item = new Stat();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Nullable text columns are checked with isNull first so a SQL NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.statCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        _item.uploadEnable = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
        _item.uploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
      final long end = System.currentTimeMillis();
      final long diff = end - start;
      if (diff > 1758610042943l) {
        System.out.println(diff + "");
      }
    }
  }

  @Override
  public int count() {
    final long start = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode(
        "");
    // Acquired with zero bind arguments; it is released in finally like the query in getAll.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Returns the first column of the first row, or 0 when the cursor has no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      final long end = System.currentTimeMillis();
      final long diff = end - start;
      if (diff > 1758610042943l) {
        System.out.println(diff + "");
      }
    }
  }
}
