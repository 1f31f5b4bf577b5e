/*
 * Creates, checks and clears the four-table SQLite schema behind InspectDatabase, and hands out
 * one DAO per table. createOpenHelper wraps a RoomOpenHelper delegate. The delegate's
 * createAllTables SQL and its onValidateSchema column maps describe the same tables, so the two
 * must change together, along with the identity string passed beside them. The invalidation
 * tracker watches the same four table names, and clearAllTables empties them in one transaction.
 * Each DAO accessor builds its instance on the first call while holding the database lock, then
 * returns that same instance on every later call.
 */
package com.telrolia.patrolcore.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telrolia.patrolcore.database.dao.AttachmentDao;
import com.telrolia.patrolcore.database.dao.AttachmentDao_Impl;
import com.telrolia.patrolcore.database.dao.InspectDao;
import com.telrolia.patrolcore.database.dao.InspectDao_Impl;
import com.telrolia.patrolcore.database.dao.IssueDao;
import com.telrolia.patrolcore.database.dao.IssueDao_Impl;
import com.telrolia.patrolcore.database.dao.TrajectoryDao;
import com.telrolia.patrolcore.database.dao.TrajectoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the patrol engine at schema version 1: `trajectory`, `Inspect`, `attachment`
 * and `issue`, each with one lazily created DAO.
 */
public final class InspectDatabase_Impl extends InspectDatabase {
  /**
   * Each DAO field stays null until its accessor first runs. volatile makes an instance written
   * inside the synchronized block visible to the unlocked null check that other threads run in the
   * accessor.
   */
  private volatile TrajectoryDao _trajectoryDao;

  private volatile InspectDao _inspectDao;

  private volatile AttachmentDao _attachmentDao;

  private volatile IssueDao _issueDao;

  /**
   * Builds the SQLite open helper for the configured file name, using the factory held by the
   * configuration. When the file is opened, the RoomOpenHelper callback decides whether to create,
   * migrate or validate the schema.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version that RoomOpenHelper checks against the
    // version stored in the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree with the TableInfo maps in
        // onValidateSchema. For example, trajectory.path is TEXT without NOT NULL here and has
        // notNull false there. Any drift between the two makes validation fail on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trajectory` (`id` TEXT NOT NULL, `orgId` TEXT NOT NULL, `localInspectId` TEXT NOT NULL, `path` TEXT, `isUploaded` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The table name is spelled Inspect with a capital I, and that same name is used in
        // validation, in the invalidation tracker, in clearAllTables and in the DAO queries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Inspect` (`id` TEXT NOT NULL, `orgId` TEXT NOT NULL, `inspectId` TEXT, `inspectType` TEXT NOT NULL, `startPosition` TEXT, `endPosition` TEXT, `userInfo` TEXT NOT NULL, `relation` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `isDelete` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment` (`id` TEXT NOT NULL, `relateId` TEXT, `path` TEXT NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `issue` (`id` TEXT NOT NULL, `localInspectId` TEXT NOT NULL, `position` TEXT, `time` INTEGER NOT NULL, `issueJson` TEXT, `relationData` TEXT, `reportType` INTEGER NOT NULL, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The master table holds the identity string. On later opens, RoomOpenHelper compares the
        // stored identity with the one passed to its constructor to tell whether the schema
        // changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the same id, even if createAllTables runs
        // against a file that already holds one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eb8e85682af2310ff61ddf1c97e4eb01')");
      }

      // Drops the four tables. None of them declares a foreign key, so the order of the drops
      // carries no constraint. Callbacks hear about the drop afterwards through
      // onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `trajectory`");
        _db.execSQL("DROP TABLE IF EXISTS `Inspect`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment`");
        _db.execSQL("DROP TABLE IF EXISTS `issue`");
        // mCallbacks can be null, so this hook and the other hooks check it before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a new file, so user callbacks see the
      // complete schema.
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
        // mDatabase is set and the invalidation tracker is initialised before the user onOpen
        // callbacks run, so a callback that queries or observes tables finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step and removes FTS sync triggers. This schema lists no shadow
      // tables, and none of its tables are FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after a migration for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each expected table with what TableInfo.read finds in the file, and stops at the
      // first mismatch. On a mismatch it returns false with the entity class name and dumps of the
      // Expected and Found tables. It returns true only after all four tables match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTrajectory = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are, in order: the name, the SQL type, notNull, the position in the
        // primary key (1 for id, 0 for columns outside the key), the default value (none) and the
        // origin. The map's initial size equals the table's column count, which is 6 here.
        _columnsTrajectory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrajectory.put("orgId", new TableInfo.Column("orgId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrajectory.put("localInspectId", new TableInfo.Column("localInspectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrajectory.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrajectory.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrajectory.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTrajectory = new TableInfo("trajectory", _columnsTrajectory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read loads the columns, keys and indices actually present in the file. A table
        // that does not exist reads as having no columns, so it fails the comparison.
        final TableInfo _existingTrajectory = TableInfo.read(_db, "trajectory");
        if (! _infoTrajectory.equals(_existingTrajectory)) {
          return new RoomOpenHelper.ValidationResult(false, "trajectory(com.telrolia.patrolcore.database.entity.Trajectory).\n"
                  + " Expected:\n" + _infoTrajectory + "\n"
                  + " Found:\n" + _existingTrajectory);
        }
        // Inspect has 11 columns. endTime is its only nullable INTEGER, which matches the Long
        // that the DAO binds as NULL when it is absent.
        final HashMap<String, TableInfo.Column> _columnsInspect = new HashMap<String, TableInfo.Column>(11);
        _columnsInspect.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspect.put("orgId", new TableInfo.Column("orgId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspect.put("inspectId", new TableInfo.Column("inspectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspect.put("inspectType", new TableInfo.Column("inspectType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspect.put("startPosition", new TableInfo.Column("startPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspect.put("endPosition", new TableInfo.Column("endPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspect.put("userInfo", new TableInfo.Column("userInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspect.put("relation", new TableInfo.Column("relation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspect.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspect.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspect.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoInspect = new TableInfo("Inspect", _columnsInspect, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingInspect = TableInfo.read(_db, "Inspect");
        if (! _infoInspect.equals(_existingInspect)) {
          return new RoomOpenHelper.ValidationResult(false, "Inspect(com.telrolia.patrolcore.database.entity.Inspect).\n"
                  + " Expected:\n" + _infoInspect + "\n"
                  + " Found:\n" + _existingInspect);
        }
        // In attachment, path is required, while relateId and url may be null.
        final HashMap<String, TableInfo.Column> _columnsAttachment = new HashMap<String, TableInfo.Column>(6);
        _columnsAttachment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("relateId", new TableInfo.Column("relateId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAttachment = new TableInfo("attachment", _columnsAttachment, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAttachment = TableInfo.read(_db, "attachment");
        if (! _infoAttachment.equals(_existingAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment(com.telrolia.patrolcore.database.entity.Attachment).\n"
                  + " Expected:\n" + _infoAttachment + "\n"
                  + " Found:\n" + _existingAttachment);
        }
        // In issue, localInspectId is NOT NULL, as it is in trajectory.
        final HashMap<String, TableInfo.Column> _columnsIssue = new HashMap<String, TableInfo.Column>(8);
        _columnsIssue.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("localInspectId", new TableInfo.Column("localInspectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("issueJson", new TableInfo.Column("issueJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("relationData", new TableInfo.Column("relationData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("reportType", new TableInfo.Column("reportType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIssue.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoIssue = new TableInfo("issue", _columnsIssue, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingIssue = TableInfo.read(_db, "issue");
        if (! _infoIssue.equals(_existingIssue)) {
          return new RoomOpenHelper.ValidationResult(false, "issue(com.telrolia.patrolcore.database.entity.Issue).\n"
                  + " Expected:\n" + _infoIssue + "\n"
                  + " Found:\n" + _existingIssue);
        }
        // Reached only when all four tables matched, so there is no message to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eb8e85682af2310ff61ddf1c97e4eb01", "6e3e2ba3703fa64635b7cf51a44e30d3");
    // The helper configuration carries the file name from the Room configuration and the
    // RoomOpenHelper callback. The factory then creates the actual helper from it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the four tables to observe. There are no shadow tables and no views, so both maps stay
   * empty. A write through this database to any listed table notifies that table's observers.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trajectory", "Inspect", "attachment", "issue");
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, because the deletes, the checkpoint and VACUUM below all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs share one transaction. If any of them throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `trajectory`");
      _db.execSQL("DELETE FROM `Inspect`");
      _db.execSQL("DELETE FROM `attachment`");
      _db.execSQL("DELETE FROM `issue`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, whether the rows were removed or rolled back. The FULL checkpoint writes
      // the WAL content back into the main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only outside a transaction, because SQLite rejects VACUUM inside one; that
      // happens, for example, when clearAllTables is called within an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. InspectDao_Impl
   * reports an empty list.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TrajectoryDao.class, TrajectoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InspectDao.class, InspectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AttachmentDao.class, AttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IssueDao.class, IssueDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * There are no auto-migration specs and no auto migrations for this schema, so this method and
   * getAutoMigrations both return empty collections.
   */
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

  /**
   * Creation is double-checked. The unlocked read returns an existing instance cheaply. The second
   * null check inside synchronized(this) stops two threads that both saw null from each building a
   * TrajectoryDao_Impl. The three accessors below follow the same pattern.
   */
  @Override
  public TrajectoryDao trajectoryDao() {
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

  @Override
  public InspectDao inspectDao() {
    if (_inspectDao != null) {
      return _inspectDao;
    } else {
      // All four accessors lock on the database object itself, so the first creation of one DAO
      // briefly blocks the first creation of another.
      synchronized(this) {
        if(_inspectDao == null) {
          _inspectDao = new InspectDao_Impl(this);
        }
        return _inspectDao;
      }
    }
  }

  @Override
  public AttachmentDao attachmentDao() {
    if (_attachmentDao != null) {
      return _attachmentDao;
    } else {
      synchronized(this) {
        if(_attachmentDao == null) {
          _attachmentDao = new AttachmentDao_Impl(this);
        }
        return _attachmentDao;
      }
    }
  }

  @Override
  public IssueDao issueDao() {
    if (_issueDao != null) {
      return _issueDao;
    } else {
      synchronized(this) {
        if(_issueDao == null) {
          _issueDao = new IssueDao_Impl(this);
        }
        return _issueDao;
      }
    }
  }
}
