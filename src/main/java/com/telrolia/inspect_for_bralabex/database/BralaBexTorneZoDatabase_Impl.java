/*
 * Builds the Room open helper whose delegate creates, validates and drops the trajectory table. It
 * also registers that table for invalidation tracking, empties it on demand and hands out one
 * lazily created DAO. Room calls createOpenHelper; the helper then drives the delegate, and onOpen
 * stores the opened database and starts invalidation tracking before user callbacks run.
 * clearAllTables must run off the main thread. It deletes rows inside a transaction, then
 * checkpoints the file and may vacuum it.
 */
package com.telrolia.inspect_for_bralabex.database;

import R0.a_2;
import R0.b_2;
import S0.e_2;
import U0.g_2;
import U0.h_2;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import dao.LongWenRiverTrajectoryDao;
import dao.LongWenRiverTrajectoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of BralaBexTorneZoDatabase at schema version 1, with the single table
 * bralaBexRiverTrajectory. Table SQL, validation and identity hash must change together.
 */
public final class BralaBexTorneZoDatabase_Impl extends BralaBexTorneZoDatabase {
  /**
   * Written only under the lock in getTrajectoryDao. It is volatile so that threads taking the
   * unlocked fast path see the fully built DAO.
   */
  public volatile LongWenRiverTrajectoryDao _trajectoryDao;

  @Override
  public h_2 createOpenHelper(DatabaseConfiguration config) {
    // The 1 given to the delegate is the schema version. Of the two strings that close this call,
    // the first is the identity hash and must equal the one that createAllTables writes into
    // room_master_table; the second is the legacy hash.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(g_2 _db) {
        // Every column is TEXT NOT NULL and id alone is the primary key, so a second row with an
        // existing id conflicts. IF NOT EXISTS lets this statement run against a file that already
        // has the table.
        _db.i("CREATE TABLE IF NOT EXISTS `bralaBexRiverTrajectory` (`id` TEXT NOT NULL, `orgId` TEXT NOT NULL, `userInfo` TEXT NOT NULL, `reachId` TEXT NOT NULL, `trajectoryData` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash. INSERT OR REPLACE keeps a single such row and overwrites
        // any earlier hash; Room compares it with the expected hash when the file is opened again.
        _db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f65896e395655f7b5362aa015eec4e7')");
      }

      @Override
      public void dropAllTables(g_2 _db) {
        // Only the data table is dropped; room_master_table stays. Afterwards each registered
        // callback receives b(_db) in list order, and a null mCallbacks skips that step.
        _db.i("DROP TABLE IF EXISTS `bralaBexRiverTrajectory`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      public void onCreate(g_2 _db) {
        // Room calls onCreate after createAllTables, so each callback's a(_db) runs with the
        // tables already in place, in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(g_2 _db) {
        // The handle is stored and invalidation tracking initialised before any callback's c(_db)
        // runs, so callbacks already find mDatabase set.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(g_2 _db) {
        // Runs on _db before migration steps. onPostMigrate below does nothing.
        S0.b_2.b(_db);
      }

      @Override
      public void onPostMigrate(g_2 _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(g_2 _db) {
        // Expected shape of bralaBexRiverTrajectory: five columns, only id in key position 1, and
        // no foreign keys or indices. The table read from the file must equal this exactly.
        final HashMap<String, e_2.a_2> _columnsBralaBexRiverTrajectory = new HashMap<String, e_2.a_2>(5);
        _columnsBralaBexRiverTrajectory.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsBralaBexRiverTrajectory.put("orgId", new e_2.a_2("orgId", "TEXT", true, 0, null, 1));
        _columnsBralaBexRiverTrajectory.put("userInfo", new e_2.a_2("userInfo", "TEXT", true, 0, null, 1));
        _columnsBralaBexRiverTrajectory.put("reachId", new e_2.a_2("reachId", "TEXT", true, 0, null, 1));
        _columnsBralaBexRiverTrajectory.put("trajectoryData", new e_2.a_2("trajectoryData", "TEXT", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysBralaBexRiverTrajectory = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesBralaBexRiverTrajectory = new HashSet<e_2.e_3>(0);
        final e_2 _infoBralaBexRiverTrajectory = new e_2("bralaBexRiverTrajectory", _columnsBralaBexRiverTrajectory, _foreignKeysBralaBexRiverTrajectory, _indicesBralaBexRiverTrajectory);
        final e_2 _existingBralaBexRiverTrajectory = e_2.a(_db, "bralaBexRiverTrajectory");
        // On any difference the result is invalid, and its message shows both the expected and the
        // found description of the table. Otherwise the schema is accepted with no message.
        if (! _infoBralaBexRiverTrajectory.equals(_existingBralaBexRiverTrajectory)) {
          return new RoomOpenHelper.ValidationResult(false, "bralaBexRiverTrajectory(com.telrolia.inspect_for_bralabex.database.entity.BralaBexRiverTrajectory).\n"
                  + " Expected:\n" + _infoBralaBexRiverTrajectory + "\n"
                  + " Found:\n" + _existingBralaBexRiverTrajectory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8f65896e395655f7b5362aa015eec4e7", "cb318f71bcc4a4dcafb68dfd98f660a2");
    // Feeds config.a, config.b and the open callback into the builder, and config.c.a turns the
    // result into the helper returned to Room. Opening that helper is what drives the delegate
    // above.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only bralaBexRiverTrajectory is observed for changes. There are no shadow tables or views to
    // map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bralaBexRiverTrajectory");
  }

  @Override
  public void clearAllTables() {
    // Room fails this call on the main thread unless main-thread queries were allowed in the
    // configuration, so callers must use a background thread.
    super.assertNotMainThread();
    final g_2 _db = super.getOpenHelper().R();
    try {
      // setTransactionSuccessful is reached only if the DELETE does not throw. A failed delete is
      // therefore rolled back when endTransaction runs.
      super.beginTransaction();
      _db.i("DELETE FROM `bralaBexRiverTrajectory`");
      super.setTransactionSuccessful();
    } finally {
      // These steps are in finally, so they run whether or not the delete succeeded. The
      // checkpoint cursor is closed at once because only the query's effect is needed, and VACUUM
      // runs only when _db.e0() is false.
      super.endTransaction();
      _db.U("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.e0()) {
        _db.i("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface, with the converter list taken from the DAO implementation class.
    _typeConvertersMap.put(LongWenRiverTrajectoryDao.class, LongWenRiverTrajectoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends a_2>> getRequiredAutoMigrationSpecs() {
    // Both this set and the list from getAutoMigrations are new and empty: no auto-migration specs
    // or auto-migrations are declared.
    final HashSet<Class<? extends a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<b_2> getAutoMigrations(
      Map<Class<? extends a_2>, a_2> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public LongWenRiverTrajectoryDao riverTrajectoryDao() {
    // Delegates to getTrajectoryDao, so both methods return the same instance.
    return getTrajectoryDao();
  }

  public LongWenRiverTrajectoryDao getTrajectoryDao() {
    // The DAO is created with double-checked locking. An existing DAO is returned without taking
    // the lock; otherwise the null test is repeated under the lock. If two threads both see null,
    // only the first to enter creates the DAO and the second returns that same one.
    if (_trajectoryDao != null) {
      return _trajectoryDao;
    } else {
      synchronized(this) {
        if(_trajectoryDao == null) {
          _trajectoryDao = new LongWenRiverTrajectoryDao_Impl(this);
        }
        return _trajectoryDao;
      }
    }
  }
}
