/*
 * Supplies the concrete Room database behind AppDatabase. It creates the ReadInfo table and checks
 * on every open that the stored table still has the expected columns. It also registers ReadInfo
 * with the invalidation tracker so observers hear about writes, and hands out a single
 * ReadInfoDaoImpl. Room calls createOpenHelper and createInvalidationTracker while building the
 * database. The delegate's create, validate, migrate and open callbacks then run against the
 * SQLite file.
 */
package com.telrolia.module_hezhangmainpage.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import readinfo.ReadInfoDao;
import readinfo.ReadInfoDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's annotation processor writes for {@link AppDatabase} (this Maven build runs none):
 * schema version 1, the table ReadInfo of readinfo.model.ReadInfo.
 */
public final class AppDatabase_Impl extends AppDatabase {
  public volatile ReadInfoDao _readInfoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version and matches version = 1 on AppDatabase. The two identical
    // strings passed after the delegate are the identity and legacy hashes; a stored hash equal to
    // either is accepted, otherwise opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReadInfo` (`id` TEXT NOT NULL, `orgId` TEXT, `userId` TEXT, `news_id` INTEGER NOT NULL, `class_id` INTEGER NOT NULL, `class_name` TEXT, `news_title` TEXT, `is_top` INTEGER NOT NULL, `publish_time` TEXT, `publish_format` TEXT, `redirect_url` TEXT, `praise_num` INTEGER NOT NULL, `browse_num` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in room_master_table; it must stay equal to the hashes given to
        // RoomOpenHelper, or the next open rejects the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0dc69ca0cf1c8ddcf086ffa4d5eefbed')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration: drops the only table, then tells each registered
        // callback that its data is gone.
        _db.execSQL("DROP TABLE IF EXISTS `ReadInfo`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database field and the invalidation tracker are set before user callbacks run, so a
        // callback's onOpen can already query through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected ReadInfo shape: each Column gives name, SQL type, NOT NULL flag, primary-key
        // position (1 for id, 0 for the rest) and no default. It must agree with the CREATE
        // statement above.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(13);
        _columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("class_id", new TableInfo.Column("class_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("news_title", new TableInfo.Column("news_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("is_top", new TableInfo.Column("is_top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("publish_time", new TableInfo.Column("publish_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("publish_format", new TableInfo.Column("publish_format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("redirect_url", new TableInfo.Column("redirect_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("praise_num", new TableInfo.Column("praise_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("browse_num", new TableInfo.Column("browse_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("ReadInfo", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "ReadInfo");
        // TableInfo compares columns, foreign keys and indices. Any difference returns an invalid
        // result listing both shapes, and Room then refuses to open the database with that text.
        if (! _info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "ReadInfo(readinfo.model.ReadInfo).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0dc69ca0cf1c8ddcf086ffa4d5eefbed", "0dc69ca0cf1c8ddcf086ffa4d5eefbed");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so writes to ReadInfo are the only ones that
    // notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ReadInfo");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so the table is emptied all at once or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ReadInfo`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run after the transaction ends, and VACUUM is skipped while an
      // outer transaction is still open, since SQLite cannot vacuum inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ReadInfoDao.class, ReadInfoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public ReadInfoDao readInfoDao() {
    // Lazy creation under this instance's lock; the volatile field lets later callers skip the
    // lock and still see a fully built DAO.
    if (_readInfoDao != null) {
      return _readInfoDao;
    } else {
      synchronized (this) {
        if (_readInfoDao == null) {
          _readInfoDao = new ReadInfoDaoImpl(this);
        }
        return _readInfoDao;
      }
    }
  }
}
