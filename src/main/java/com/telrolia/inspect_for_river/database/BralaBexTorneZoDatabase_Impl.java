/*
 * Implements the Room database for the single table bralaBexRiverTrajectory at schema version 1.
 * createOpenHelper wires a callback that creates, validates and drops that table and records the
 * identity hash in room_master_table. createInvalidationTracker watches the same table, and
 * inspectDao hands out one shared TrajectoryDao. onOpen must store the database and start the
 * invalidation tracker before any registered callback runs. clearAllTables empties the table
 * inside a transaction and then checkpoints and vacuums the file.
 */
package com.telrolia.inspect_for_river.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.TrajectoryDao;
import dao.TrajectoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database backed by a single table, `bralaBexRiverTrajectory`, at schema version 1, with one
 * lazily created DAO.
 */
public final class BralaBexTorneZoDatabase_Impl extends BralaBexTorneZoDatabase {
  /**
   * Cached DAO. It is volatile so that the unlocked null check in inspectDao sees an object fully
   * built by another thread.
   */
  public volatile TrajectoryDao _trajectoryDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 1 is the schema version. The two hashes at the end of this
    // constructor are what RoomOpenHelper compares with the hash stored in room_master_table
    // before falling back to onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is TEXT NOT NULL with id as the primary key. This must match the columns
        // built in onValidateSchema, or validation rejects the database on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bralaBexRiverTrajectory` (`id` TEXT NOT NULL, `orgId` TEXT NOT NULL, `userInfo` TEXT NOT NULL, `reachId` TEXT NOT NULL, `trajectoryData` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, which must equal the first hash passed to RoomOpenHelper
        // so that a later open recognises this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f65896e395655f7b5362aa015eec4e7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped here. room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `bralaBexRiverTrajectory`");
        // mCallbacks is null when the database was built without callbacks. Otherwise each
        // callback is told about the destructive migration after the drop.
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
        // The database must be stored and the invalidation tracker set up before the user onOpen
        // callbacks run, so a callback that queries through this database finds it ready.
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
        // Removes FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout: each Column gives the name, SQL type, not-null flag, primary-key
        // position (1 for id, 0 for the rest) and no default. There are no foreign keys or
        // indices.
        final HashMap<String, TableInfo.Column> _columnsBralaBexRiverTrajectory = new HashMap<String, TableInfo.Column>(5);
        _columnsBralaBexRiverTrajectory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBralaBexRiverTrajectory.put("orgId", new TableInfo.Column("orgId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBralaBexRiverTrajectory.put("userInfo", new TableInfo.Column("userInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBralaBexRiverTrajectory.put("reachId", new TableInfo.Column("reachId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBralaBexRiverTrajectory.put("trajectoryData", new TableInfo.Column("trajectoryData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBralaBexRiverTrajectory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBralaBexRiverTrajectory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBralaBexRiverTrajectory = new TableInfo("bralaBexRiverTrajectory", _columnsBralaBexRiverTrajectory, _foreignKeysBralaBexRiverTrajectory, _indicesBralaBexRiverTrajectory);
        // Reads the real schema from the open file. Any difference in columns, keys or indices
        // makes equals fail, and the returned message carries both descriptions.
        final TableInfo _existingBralaBexRiverTrajectory = TableInfo.read(_db, "bralaBexRiverTrajectory");
        if (! _infoBralaBexRiverTrajectory.equals(_existingBralaBexRiverTrajectory)) {
          return new RoomOpenHelper.ValidationResult(false, "bralaBexRiverTrajectory(com.telrolia.inspect_for_river.database.entity.BralaBexRiverTrajectory).\n"
                  + " Expected:\n" + _infoBralaBexRiverTrajectory + "\n"
                  + " Found:\n" + _existingBralaBexRiverTrajectory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8f65896e395655f7b5362aa015eec4e7", "cb318f71bcc4a4dcafb68dfd98f660a2");
    // The helper is named after the configuration and uses the callback above. The configuration's
    // factory chooses the SQLite implementation that opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so observers are notified only for writes to
    // bralaBexRiverTrajectory.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bralaBexRiverTrajectory");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries, because the
    // delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `bralaBexRiverTrajectory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file.
      // VACUUM then compacts it, but only when no outer transaction is still open, because SQLite
      // rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TrajectoryDao.class, TrajectoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public TrajectoryDao inspectDao() {
    // Double-checked locking. Once the DAO exists, the fast path skips the lock. The second check
    // inside the lock stops two racing threads from each building one.
    if (_trajectoryDao != null) {
      return _trajectoryDao;
    } else {
      synchronized(this) {
        if(_trajectoryDao == null) {
          _trajectoryDao = new TrajectoryDao_Impl(this);
        }
        return _trajectoryDao;
      }
    }
  }
}
