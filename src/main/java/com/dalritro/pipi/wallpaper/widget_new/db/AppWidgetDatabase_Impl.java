/*
 * Room database backing for two tables, tying schema creation, schema checks, change tracking,
 * table clearing and lazily built DAOs to one connection. The open helper from createOpenHelper
 * makes, drops and validates the tables, and on open it stores the connection and starts the
 * invalidation tracker before user callbacks run. The static accessors give the anonymous delegate
 * the shared callback list and database field. clearAllTables wipes both tables in one
 * transaction, and the two DAO getters each build one shared instance on first use.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ConfigDao;
import unnamed.DesktopAppWidgetDao;
import unnamed.PageDaoImpl;
import unnamed.RecordDaoImpl;
import unnamed.StringDecoder;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
  /**
   * Volatile so the lock-free first check in getWidgetDao sees an instance fully built by another
   * thread; null until that getter's first call.
   */
  private volatile DesktopAppWidgetDao widgetDao;

  /**
   * Holds the ConfigDao built by getConfigDao, with the same volatile, lazy, build-once rule as
   * widgetDao.
   */
  private volatile ConfigDao secondaryWidgetDao;

  /**
   * Each of the several list accessors in this class returns the same mCallbacks list, which is
   * null when no callbacks were registered, so callers must null-check before using it.
   */
  public static List getDropCallbackItems(AppWidgetDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getDropCallbackList(AppWidgetDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOpenCallbacks(AppWidgetDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateCallbackItems(AppWidgetDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * Lets the delegate reach the tracker setup on this instance; onOpen calls it once the
   * connection is known.
   */
  public static void initInvalidationTracker(AppWidgetDatabase_Impl impl,
      SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  public static List getDropCallbacks(AppWidgetDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateCallbackList(AppWidgetDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOpenCallbackItems(AppWidgetDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * Stores the opened connection as this instance's database and returns it unchanged.
   */
  public static SupportSQLiteDatabase setDatabase(AppWidgetDatabase_Impl impl,
      SupportSQLiteDatabase database) {
    impl.mDatabase = database;
    return database;
  }

  public static List getCreateCallbacks(AppWidgetDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Passes schema version 1 to the delegate; the two decoded strings after the delegate are the
    // identity and legacy hashes that RoomOpenHelper compares with those stored in the file to
    // detect a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs four decoded statements that build the schema on a new database file.
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
        // Drops the two tables, then tells each registered callback, in list order, about the
        // destructive migration. The list is read again for each item, so it must not change while
        // the loop runs.
        if (AppWidgetDatabase_Impl.getDropCallbacks(AppWidgetDatabase_Impl.this) != null) {
          int _size = AppWidgetDatabase_Impl.getDropCallbackList(AppWidgetDatabase_Impl.this).size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppWidgetDatabase_Impl.getDropCallbackItems(AppWidgetDatabase_Impl.this).get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppWidgetDatabase_Impl.getCreateCallbacks(AppWidgetDatabase_Impl.this) != null) {
          int _size = AppWidgetDatabase_Impl.getCreateCallbackList(AppWidgetDatabase_Impl.this).size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppWidgetDatabase_Impl.getCreateCallbackItems(AppWidgetDatabase_Impl.this).get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection and tracker are set before the open callbacks run, so a callback that
        // queries or observes tables finds them ready.
        AppWidgetDatabase_Impl.setDatabase(AppWidgetDatabase_Impl.this, _db);
        AppWidgetDatabase_Impl.initInvalidationTracker(AppWidgetDatabase_Impl.this, _db);
        if (AppWidgetDatabase_Impl.getOpenCallbacks(AppWidgetDatabase_Impl.this) != null) {
          int _size = AppWidgetDatabase_Impl.getOpenCallbackList(AppWidgetDatabase_Impl.this).size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppWidgetDatabase_Impl.getOpenCallbackItems(AppWidgetDatabase_Impl.this).get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before a migration; they are set up again after the
        // database opens.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing extra is needed once a migration ends.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what the file holds. Every
        // column is not null; a primary-key position of 1 marks the sole key column and 0 marks
        // columns outside the key. No foreign keys or indices are expected.
        final HashMap<String, TableInfo.Column> _columnsWidgetPage = new HashMap<String, TableInfo.Column>(7);
        _columnsWidgetPage.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetPage.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetPage.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetPage.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetPage.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetPage.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetPage.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetPage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetPage = new TableInfo(StringDecoder.decode(""), _columnsWidgetPage, _foreignKeysWidgetPage, _indicesWidgetPage);
        final TableInfo _existingWidgetPage = TableInfo.read(_db, StringDecoder.decode(""));
        // Stops at the first table whose shape differs. For example, if the second table lacks one
        // of its three columns, the first check passes, this one fails, and the message joins the
        // expected and found table info with decoded separators between them.
        if (! _infoWidgetPage.equals(_existingWidgetPage)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoWidgetPage + StringDecoder.decode("") + _existingWidgetPage);
        }
        final HashMap<String, TableInfo.Column> _columnsSecondaryWidget = new HashMap<String, TableInfo.Column>(3);
        _columnsSecondaryWidget.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondaryWidget.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondaryWidget.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecondaryWidget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecondaryWidget = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecondaryWidget = new TableInfo(StringDecoder.decode(""), _columnsSecondaryWidget, _foreignKeysSecondaryWidget, _indicesSecondaryWidget);
        final TableInfo _existingSecondaryWidget = TableInfo.read(_db, StringDecoder.decode(""));
        if (! _infoSecondaryWidget.equals(_existingSecondaryWidget)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoSecondaryWidget + StringDecoder.decode("") + _existingSecondaryWidget);
        }
        // Both tables matched, so no error message is given.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decode(""), StringDecoder.decode(""));
    // The helper opens the file named in the configuration through the configured factory, with
    // the delegate-backed callback handling create, open and migrate events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  public static List getOpenCallbackList(AppWidgetDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no full-text shadow tables and no views, so only the two named tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode(""), StringDecoder.decode(""));
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both decoded statements run in one transaction, so a failure in the second rolls back the
      // first.
      super.beginTransaction();
      _db.execSQL(StringDecoder.decode(""));
      _db.execSQL(StringDecoder.decode(""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, runs a decoded query and closes its cursor at once, since no
      // rows are needed.
      _db.query(StringDecoder.decode("")).close();
      // The last decoded statement is skipped while a transaction is still open on this
      // connection, such as one the caller began around this call.
      if (!_db.inTransaction()) {
        _db.execSQL(StringDecoder.decode(""));
      }
    }
  }

  @Override
  public DesktopAppWidgetDao getWidgetDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock keeps two threads from each building one.
    if (widgetDao != null) {
      return widgetDao;
    } else {
      synchronized(this) {
        if(widgetDao == null) {
          // A PageDaoImpl is built on this database and stored as the DesktopAppWidgetDao.
          widgetDao = new PageDaoImpl(this);
        }
        return widgetDao;
      }
    }
  }

  @Override
  public ConfigDao getConfigDao() {
    if (secondaryWidgetDao != null) {
      return secondaryWidgetDao;
    } else {
      synchronized(this) {
        if(secondaryWidgetDao == null) {
          // The same pattern builds one RecordDaoImpl and returns it as the ConfigDao.
          secondaryWidgetDao = new RecordDaoImpl(this);
        }
        return secondaryWidgetDao;
      }
    }
  }
}
