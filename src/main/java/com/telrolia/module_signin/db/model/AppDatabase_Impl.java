/*
 * Opens the database at version 4 through RoomOpenHelper, whose delegate creates, drops and opens
 * the nine tables. It records IDENTITY_HASH so that later opens can match the stored schema
 * against this code. The invalidation tracker watches the same nine table names, and
 * clearAllTables empties them in one transaction. Each DAO accessor builds its implementation on
 * first call and then returns that instance. The table list appears in four places (create, drop,
 * tracker and clear), and these lists name the same tables.
 */
package com.telrolia.module_signin.db.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.TagDao;
import app.db.dao.TagDaoImpl;
import app.db.dao.UserDao;
import app.db.dao.UserDaoImpl;
import app.db.dao.SignInDao;
import app.db.dao.TorneZoDao;
import app.db.dao.RiverDao;
import app.db.dao.ReachBaseDaoImpl;
import app.db.dao.RiverMapDao;
import app.db.dao.RiverMapDaoImpl;
import app.db.dao.StoredItemDao;
import app.db.dao.RiverIssueProcessDaoImpl;
import app.db.dao.TaskRecordDao;
import app.db.dao.RiverIssueDaoImpl;
import app.db.dao.IssueFileDao;
import app.db.dao.IssueFileDaoImpl;
import app.db.dao.InspectTrajectoryDao;
import app.db.dao.InspectTrajectoryDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of the sign-in database (schema version 4), as Room's compiler would write
 * it: the tables that the DAO implementations in app.db.dao read and write, and one DAO of each
 * kind per database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile, so a DAO written inside the synchronized block is seen fully built by threads that
   * read it without the lock.
   */
  private volatile TagDao _tagDao;
  private volatile UserDao _userDao;
  private volatile SignInDao _signInDao;
  private volatile RiverDao _riverDao;
  private volatile RiverMapDao _riverMapDao;
  private volatile StoredItemDao _storedItemDao;
  private volatile TaskRecordDao _taskRecordDao;
  private volatile IssueFileDao _issueFileDao;
  private volatile InspectTrajectoryDao _inspectTrajectoryDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version, which is compared with the version stored in the file to decide
    // between creating, migrating or keeping the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every id is an AUTOINCREMENT key, so SQLite does not reuse an id, even after rows are
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `orgId` TEXT, `userId` TEXT, `userName` TEXT, `fullName` TEXT, `riverChiefCode` TEXT, `areaCode` TEXT, `areaName` TEXT, `lastSelectedReach` TEXT)");
        // Every INTEGER column here is NOT NULL, while every TEXT column allows NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tornezo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` TEXT, `isEffectivity` INTEGER NOT NULL, `isLocale` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `inspectorName` TEXT, `userId` TEXT, `reachCode` TEXT, `orgId` TEXT, `appId` TEXT, `code` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `username` TEXT, `type` TEXT, `riverCode` TEXT, `reachName` TEXT, `note` TEXT, `areaName` TEXT, `issueProcessedTotal` INTEGER NOT NULL, `issueTotal` INTEGER NOT NULL, `areaCode` TEXT, `riverName` TEXT, `isPause` INTEGER NOT NULL, `lastDurationSavedTime` INTEGER NOT NULL, `isUpload2OtherServer` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `projectType` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reachbase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `orgId` TEXT, `userId` TEXT, `code` TEXT, `name` TEXT, `endAddress` TEXT, `avgWidth` TEXT, `inMountainsOrislands` TEXT, `startAddress` TEXT, `shoreType` TEXT, `boundaryType` TEXT, `type` TEXT, `startPoint` TEXT, `riverCode` TEXT, `areaName` TEXT, `level` TEXT, `alias` TEXT, `chiefCode` TEXT, `isCrossBoundary` TEXT, `areaCode` TEXT, `length` TEXT, `docFiles` TEXT, `policyFiles` TEXT, `endPoint` TEXT, `unitName` TEXT, `riverName` TEXT, `direction` TEXT, `upCode` TEXT, `pattern` TEXT, `riverChiefName` TEXT, `projectType` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `riverissue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localTorneZoId` INTEGER NOT NULL, `uuid` TEXT, `appId` TEXT, `orgId` TEXT, `code` TEXT, `name` TEXT, `issueTime` INTEGER NOT NULL, `description` TEXT, `isEffectivity` INTEGER NOT NULL, `reachCode` TEXT, `processUuid` TEXT, `processFiles` TEXT, `processDesc` TEXT, `username` TEXT, `isNotice` INTEGER NOT NULL, `isNormal` INTEGER NOT NULL, `originalSigninObjectId` TEXT, `address` TEXT, `poiName` TEXT, `isLocate` INTEGER NOT NULL, `fullName` TEXT, `areaCode` TEXT, `areaName` TEXT, `latitude` TEXT, `longitude` TEXT, `type` TEXT, `riverCode` TEXT, `riverName` TEXT, `participant` TEXT, `source` TEXT, `isTop` INTEGER NOT NULL, `reachName` TEXT, `reporterName` TEXT, `note` TEXT, `inspectCode` TEXT, `chiefCode` TEXT, `chiefName` TEXT, `isUrge` INTEGER NOT NULL, `status` TEXT, `complainantName` TEXT, `processTime` INTEGER NOT NULL, `processMode` TEXT, `processStatus` TEXT, `files` TEXT, `userId` TEXT, `complainantPhone` TEXT, `processLimit` INTEGER NOT NULL, `assignedTo` TEXT, `isCompleted` INTEGER NOT NULL, `isUploadSuccess` INTEGER NOT NULL, `selectedStatus` TEXT, `processType` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `orgId` TEXT, `objectId` TEXT, `groupName` TEXT, `tagName` TEXT, `customize` TEXT, `sort` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rivermap` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idid` TEXT, `name` TEXT, `type` TEXT, `map` TEXT)");
        // time is the only INTEGER column in the whole schema that allows NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `issuefiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `path` TEXT, `url` TEXT, `type` TEXT, `time` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `riverissueprocess` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `issueUuid` TEXT, `uuid` TEXT, `appId` TEXT, `orgId` TEXT, `userId` TEXT, `issueCode` TEXT, `assignedTo` TEXT, `description` TEXT, `username` TEXT, `mode` TEXT, `note` TEXT, `status` TEXT, `files` TEXT, `operatorName` TEXT, `processTime` INTEGER NOT NULL, `isUploadSucess` INTEGER NOT NULL)");
        // No table declares a foreign key or an index. Deleting rows in one table never touches
        // another, and a lookup on any column other than id scans the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inspectTrajectory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localTorneZoId` INTEGER NOT NULL, `appId` TEXT, `orgId` TEXT, `path` TEXT, `groupId` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `isFinish` INTEGER NOT NULL, `isUploadSuccess` INTEGER NOT NULL)");
        // room_master_table holds one row keyed 42 with the identity hash. INSERT OR REPLACE lets
        // a rebuild overwrite that row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      // Room calls this when it rebuilds the schema instead of migrating, then runs
      // createAllTables. room_master_table is left in place, and its row is rewritten there.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `tornezo`");
        _db.execSQL("DROP TABLE IF EXISTS `reachbase`");
        _db.execSQL("DROP TABLE IF EXISTS `riverissue`");
        _db.execSQL("DROP TABLE IF EXISTS `tags`");
        _db.execSQL("DROP TABLE IF EXISTS `rivermap`");
        _db.execSQL("DROP TABLE IF EXISTS `issuefiles`");
        _db.execSQL("DROP TABLE IF EXISTS `riverissueprocess`");
        _db.execSQL("DROP TABLE IF EXISTS `inspectTrajectory`");
      }

      // Nothing extra runs when the file is first created; the tables come from createAllTables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase points at the just-opened connection before the invalidation tracker is set up
        // on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the sync triggers of any FTS tables before migrations run. This schema creates
        // no FTS table, so there is nothing to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name and open-helper factory come from the builder's configuration, and the
    // callback above handles create, upgrade and open.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build());
  }

  /**
   * Written into room_master_table and passed as both the identity hash and the legacy hash. Room
   * refuses a later open whose stored hash differs at the same version, so the schema text, this
   * hash and the version change together.
   */
  private static final String IDENTITY_HASH = "5d1e0c6a3f1b4a8e9c2d7b6a0e4f3c21";

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are mapped, so the tracker observes exactly these names, which are
    // the tables created above.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "user","tornezo","reachbase","riverissue","tags","rivermap","issuefiles","riverissueprocess","inspectTrajectory");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because deleting
    // from nine tables would block the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs as one transaction, so if a statement throws, no table is emptied. endTransaction in
      // finally rolls back when setTransactionSuccessful was not reached.
      super.beginTransaction();
      // DELETE keeps each table's AUTOINCREMENT counter: if the last user row had id 7, the next
      // row inserted after clearing gets 8.
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `tornezo`");
      _db.execSQL("DELETE FROM `reachbase`");
      _db.execSQL("DELETE FROM `riverissue`");
      _db.execSQL("DELETE FROM `tags`");
      _db.execSQL("DELETE FROM `rivermap`");
      _db.execSQL("DELETE FROM `issuefiles`");
      _db.execSQL("DELETE FROM `riverissueprocess`");
      _db.execSQL("DELETE FROM `inspectTrajectory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public TagDao tagDao() {
    // The first check, without the lock, skips locking once the DAO exists. The second check,
    // inside the lock, stops two threads that both saw null from building two instances.
    if (_tagDao == null) {
      synchronized (this) {
        if (_tagDao == null) {
          _tagDao = new TagDaoImpl(this);
        }
      }
    }
    return _tagDao;
  }

  @Override
  public UserDao userDao() {
    if (_userDao == null) {
      synchronized (this) {
        if (_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
      }
    }
    return _userDao;
  }

  @Override
  public SignInDao signInDao() {
    // Each remaining accessor repeats this pattern with its own field, and all of them use this
    // database object as the lock.
    if (_signInDao == null) {
      synchronized (this) {
        if (_signInDao == null) {
          _signInDao = new TorneZoDao(this);
        }
      }
    }
    return _signInDao;
  }

  @Override
  public RiverDao riverDao() {
    if (_riverDao == null) {
      synchronized (this) {
        if (_riverDao == null) {
          _riverDao = new ReachBaseDaoImpl(this);
        }
      }
    }
    return _riverDao;
  }

  @Override
  public RiverMapDao riverMapDao() {
    if (_riverMapDao == null) {
      synchronized (this) {
        if (_riverMapDao == null) {
          _riverMapDao = new RiverMapDaoImpl(this);
        }
      }
    }
    return _riverMapDao;
  }

  @Override
  public StoredItemDao storedItemDao() {
    if (_storedItemDao == null) {
      synchronized (this) {
        if (_storedItemDao == null) {
          _storedItemDao = new RiverIssueProcessDaoImpl(this);
        }
      }
    }
    return _storedItemDao;
  }

  @Override
  public TaskRecordDao taskRecordDao() {
    if (_taskRecordDao == null) {
      synchronized (this) {
        if (_taskRecordDao == null) {
          _taskRecordDao = new RiverIssueDaoImpl(this);
        }
      }
    }
    return _taskRecordDao;
  }

  @Override
  public IssueFileDao issueFileDao() {
    if (_issueFileDao == null) {
      synchronized (this) {
        if (_issueFileDao == null) {
          _issueFileDao = new IssueFileDaoImpl(this);
        }
      }
    }
    return _issueFileDao;
  }

  @Override
  public InspectTrajectoryDao inspectTrajectoryDao() {
    if (_inspectTrajectoryDao == null) {
      synchronized (this) {
        if (_inspectTrajectoryDao == null) {
          _inspectTrajectoryDao = new InspectTrajectoryDaoImpl(this);
        }
      }
    }
    return _inspectTrajectoryDao;
  }
}
