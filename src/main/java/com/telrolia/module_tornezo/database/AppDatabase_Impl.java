/*
 * Tells Room how to build, check and empty the SQLite file behind AppDatabase, and hands out its
 * DAOs. createOpenHelper wraps a RoomOpenHelper delegate. The delegate creates the eight entity
 * tables on a new file and drops them on a destructive migration. On create, migration or open it
 * can compare every table with the expected columns, stopping at the first difference.
 * createInvalidationTracker lists the same eight table names so observers hear of writes, and
 * clearAllTables empties them all in one transaction. Each DAO getter builds its implementation
 * under the instance lock on first call, then serves the cached object from a volatile field.
 */
package com.telrolia.module_tornezo.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.inspect.FileDao;
import app.inspect.FileDaoImpl;
import app.inspect.IssueDao2;
import app.inspect.InspectDaoImpl;
import app.inspect.IssueDao;
import app.inspect.IssueDaoImpl;
import app.inspect.TaskDao;
import app.inspect.ProcessDaoImpl;
import app.inspect.ReachDao;
import app.inspect.ReachDaoImpl;
import app.inspect.ReachMapDao;
import app.inspect.ReachMapDaoImpl;
import app.inspect.TaskDao2;
import app.inspect.SnapshotDaoImpl;
import app.inspect.InspectDao2;
import app.inspect.TrajectoryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the river patrol at schema version 3: patrol records (`inspect`), their track
 * segments (`trajectory`), issues (`Issue`) with their files (`file`) and process steps
 * (`process`), snapshots (`snapshot`), the user's reaches (`reach`) and reach maps (`reachmap`).
 * Each DAO is created lazily, once per database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances, one per getter and null until that getter's first call. volatile lets
   * the unlocked fast path in each getter see an instance that another thread finished building
   * inside the lock.
   */
  public volatile FileDao _fileDao;

  /**
   * Holds the InspectDaoImpl built by getInspectRecordDao, typed as IssueDao2; the other fields
   * pair each interface with the implementation named in its getter.
   */
  public volatile IssueDao2 _inspectDao;

  public volatile IssueDao _issueDao;

  public volatile TaskDao _processDao;

  public volatile ReachDao _reachDao;

  public volatile ReachMapDao _reachMapDao;

  public volatile TaskDao2 _snapshotDao;

  public volatile InspectDao2 _trajectoryDao;

  /**
   * Called while the database is being built. The returned helper opens the file named in the
   * configuration and routes create, upgrade and open events through RoomOpenHelper to the
   * delegate below.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is what the stored file is checked against. An older file goes through the
    // builder's migrations, or through dropAllTables followed by createAllTables when destructive
    // fallback applies.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets these statements run on a file that already holds some tables without
        // failing. Every table is keyed on a TEXT id, every INTEGER column is NOT NULL, and every
        // other TEXT column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file` (`id` TEXT NOT NULL, `relateId` TEXT, `path` TEXT, `url` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inspect` (`id` TEXT NOT NULL, `orgId` TEXT, `inspectId` TEXT, `userName` TEXT, `userId` TEXT, `userTel` TEXT, `relationCode` TEXT, `relationAreaCode` TEXT, `relationName` TEXT, `relationType` TEXT, `relationProjectType` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `agent` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Issue` (`id` TEXT NOT NULL, `orgId` TEXT, `localInspectId` TEXT, `userName` TEXT, `userId` TEXT, `userTel` TEXT, `time` INTEGER NOT NULL, `addr` TEXT, `lgtd` TEXT, `lttd` TEXT, `tags` TEXT, `desc` TEXT, `processType` TEXT, `assignedTo` TEXT, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `process` (`id` TEXT NOT NULL, `issueId` TEXT, `desc` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reach` (`id` TEXT NOT NULL, `orgId` TEXT, `userId` TEXT, `userTel` TEXT, `reachId` TEXT, `name` TEXT, `areaCode` TEXT, `areaName` TEXT, `type` TEXT, `projectType` TEXT, `lastSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reachmap` (`id` TEXT NOT NULL, `orgId` TEXT, `reachId` TEXT, `name` TEXT, `type` TEXT, `mapData` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `snapshot` (`id` TEXT NOT NULL, `orgId` TEXT, `localInspectId` TEXT, `userName` TEXT, `userId` TEXT, `userTel` TEXT, `time` INTEGER NOT NULL, `addr` TEXT, `lgtd` TEXT, `lttd` TEXT, `desc` TEXT, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trajectory` (`id` TEXT NOT NULL, `orgId` TEXT, `localInspectId` TEXT, `path` TEXT, `point` TEXT, `isUploaded` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row holding the identity hash written below. On later
        // opens RoomOpenHelper compares it with the hash passed as its third argument, so these
        // two strings must stay identical.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0d359bab5adeb48d92bcc8f7584d196')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the eight entity tables and leaves room_master_table in place;
        // createAllTables then rebuilds them and rewrites the hash row.
        _db.execSQL("DROP TABLE IF EXISTS `file`");
        _db.execSQL("DROP TABLE IF EXISTS `inspect`");
        _db.execSQL("DROP TABLE IF EXISTS `Issue`");
        _db.execSQL("DROP TABLE IF EXISTS `process`");
        _db.execSQL("DROP TABLE IF EXISTS `reach`");
        _db.execSQL("DROP TABLE IF EXISTS `reachmap`");
        _db.execSQL("DROP TABLE IF EXISTS `snapshot`");
        _db.execSQL("DROP TABLE IF EXISTS `trajectory`");
        // The null check covers a builder that registered no callbacks. Otherwise each callback
        // learns of the destructive migration after the tables are gone, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created file, after createAllTables, and forwards the event to
        // each builder callback in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps this connection in mDatabase for the base class and prepares the invalidation
        // tracker on it, before forwarding the open event to the callbacks.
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
        // Removes any full-text-search sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is restored after migration, because this schema declares no FTS tables and no
      // views.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // RoomOpenHelper uses this result to accept or reject the file's shape. A false result
      // carries a message that names one table and prints its expected and found descriptions.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column holds name, SQL type, the not-null flag, and its position in the primary key
        // (1 for id, 0 otherwise). It also holds the default value (none here) and marks that it
        // came from an entity. The map size is only a capacity hint.
        final HashMap<String, TableInfo.Column> _columnsInspectItem = new HashMap<String, TableInfo.Column>(6);
        _columnsInspectItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectItem.put("relateId", new TableInfo.Column("relateId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectItem.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectItem.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectItem.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // TableInfo.read loads the live table's columns, foreign keys and indices, and equals
        // compares them with this description. A column whose type, nullability or key position
        // differs therefore fails the check.
        final TableInfo _infoInspectItem = new TableInfo("file", _columnsInspectItem, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingInspectItem = TableInfo.read(_db, "file");
        // The checks stop at the first table that differs, so later tables are not examined and
        // the message names just that one.
        if (! _infoInspectItem.equals(_existingInspectItem)) {
          // The message joins the table name, the entity class, and both table descriptions, so a
          // bad migration can be traced from the log.
          return new RoomOpenHelper.ValidationResult(false, "file(com.telrolia.module_tornezo.database.entity.InspectItem).\n"
                  + " Expected:\n" + _infoInspectItem + "\n"
                  + " Found:\n" + _existingInspectItem);
        }
        // The 15 entries mirror the inspect CREATE statement. Apart from the key, only startTime,
        // endTime and isDelete are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsInspectRecord = new HashMap<String, TableInfo.Column>(15);
        _columnsInspectRecord.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("inspectId", new TableInfo.Column("inspectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("userTel", new TableInfo.Column("userTel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("relationCode", new TableInfo.Column("relationCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("relationAreaCode", new TableInfo.Column("relationAreaCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("relationName", new TableInfo.Column("relationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("relationType", new TableInfo.Column("relationType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("relationProjectType", new TableInfo.Column("relationProjectType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord.put("agent", new TableInfo.Column("agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoInspectRecord = new TableInfo("inspect", _columnsInspectRecord, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingInspectRecord = TableInfo.read(_db, "inspect");
        if (! _infoInspectRecord.equals(_existingInspectRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "inspect(com.telrolia.module_tornezo.database.entity.InspectRecord).\n"
                  + " Expected:\n" + _infoInspectRecord + "\n"
                  + " Found:\n" + _existingInspectRecord);
        }
        // Checks the table spelled Issue with a capital I. The same spelling appears in the
        // create, drop, delete and tracker lists, so all of them must change together.
        final HashMap<String, TableInfo.Column> _columnsInspectIssue = new HashMap<String, TableInfo.Column>(15);
        _columnsInspectIssue.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("localInspectId", new TableInfo.Column("localInspectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("userTel", new TableInfo.Column("userTel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("addr", new TableInfo.Column("addr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("lgtd", new TableInfo.Column("lgtd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("lttd", new TableInfo.Column("lttd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("processType", new TableInfo.Column("processType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("assignedTo", new TableInfo.Column("assignedTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectIssue.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoInspectIssue = new TableInfo("Issue", _columnsInspectIssue, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingInspectIssue = TableInfo.read(_db, "Issue");
        if (! _infoInspectIssue.equals(_existingInspectIssue)) {
          return new RoomOpenHelper.ValidationResult(false, "Issue(com.telrolia.module_tornezo.database.entity.InspectIssue).\n"
                  + " Expected:\n" + _infoInspectIssue + "\n"
                  + " Found:\n" + _existingInspectIssue);
        }
        // issueId is plain TEXT with no foreign key, so deleting an Issue row leaves its process
        // rows untouched.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(4);
        _columnsTask.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("issueId", new TableInfo.Column("issueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTask = new TableInfo("process", _columnsTask, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTask = TableInfo.read(_db, "process");
        if (! _infoTask.equals(_existingTask)) {
          return new RoomOpenHelper.ValidationResult(false, "process(com.telrolia.module_tornezo.database.entity.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // In reach, lastSelected is the only NOT NULL column after the key.
        final HashMap<String, TableInfo.Column> _columnsReach = new HashMap<String, TableInfo.Column>(11);
        _columnsReach.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReach.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReach.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReach.put("userTel", new TableInfo.Column("userTel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReach.put("reachId", new TableInfo.Column("reachId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReach.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReach.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReach.put("areaName", new TableInfo.Column("areaName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReach.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReach.put("projectType", new TableInfo.Column("projectType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReach.put("lastSelected", new TableInfo.Column("lastSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoReach = new TableInfo("reach", _columnsReach, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingReach = TableInfo.read(_db, "reach");
        if (! _infoReach.equals(_existingReach)) {
          return new RoomOpenHelper.ValidationResult(false, "reach(com.telrolia.module_tornezo.database.entity.Reach).\n"
                  + " Expected:\n" + _infoReach + "\n"
                  + " Found:\n" + _existingReach);
        }
        // The reachmap table is checked against the entity TrackTask, as the failure message
        // shows, and mapData is nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsTrackTask = new HashMap<String, TableInfo.Column>(6);
        _columnsTrackTask.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTask.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTask.put("reachId", new TableInfo.Column("reachId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTask.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTask.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTask.put("mapData", new TableInfo.Column("mapData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTrackTask = new TableInfo("reachmap", _columnsTrackTask, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTrackTask = TableInfo.read(_db, "reachmap");
        if (! _infoTrackTask.equals(_existingTrackTask)) {
          return new RoomOpenHelper.ValidationResult(false, "reachmap(com.telrolia.module_tornezo.database.entity.TrackTask).\n"
                  + " Expected:\n" + _infoTrackTask + "\n"
                  + " Found:\n" + _existingTrackTask);
        }
        // These 12 columns equal the 15 Issue columns minus tags, processType and assignedTo.
        final HashMap<String, TableInfo.Column> _columnsSnapShot = new HashMap<String, TableInfo.Column>(12);
        _columnsSnapShot.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("localInspectId", new TableInfo.Column("localInspectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("userTel", new TableInfo.Column("userTel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("addr", new TableInfo.Column("addr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("lgtd", new TableInfo.Column("lgtd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("lttd", new TableInfo.Column("lttd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapShot.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSnapShot = new TableInfo("snapshot", _columnsSnapShot, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSnapShot = TableInfo.read(_db, "snapshot");
        if (! _infoSnapShot.equals(_existingSnapShot)) {
          return new RoomOpenHelper.ValidationResult(false, "snapshot(com.telrolia.module_tornezo.database.entity.SnapShot).\n"
                  + " Expected:\n" + _infoSnapShot + "\n"
                  + " Found:\n" + _existingSnapShot);
        }
        // The trajectory table has seven columns, and isUploaded and createTime are the NOT NULL
        // ones besides id.
        final HashMap<String, TableInfo.Column> _columnsInspectRecord2 = new HashMap<String, TableInfo.Column>(7);
        _columnsInspectRecord2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord2.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord2.put("localInspectId", new TableInfo.Column("localInspectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord2.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord2.put("point", new TableInfo.Column("point", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord2.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectRecord2.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoInspectRecord2 = new TableInfo("trajectory", _columnsInspectRecord2, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingInspectRecord2 = TableInfo.read(_db, "trajectory");
        if (! _infoInspectRecord2.equals(_existingInspectRecord2)) {
          return new RoomOpenHelper.ValidationResult(false, "trajectory(com.telrolia.module_tornezo.database.entity.InspectRecord2).\n"
                  + " Expected:\n" + _infoInspectRecord2 + "\n"
                  + " Found:\n" + _existingInspectRecord2);
        }
        // Reached only when all eight tables matched their descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a0d359bab5adeb48d92bcc8f7584d196", "e16563d8c67d9ab498824f39294543f1");
    // The file name comes from the builder configuration; with the standard SQLite helper a null
    // name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so a builder-supplied factory replaces the default
    // framework SQLite helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // only the eight names passed below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table missing from this list would not notify observers of changes, so this list must
    // track the CREATE statements.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file","inspect","Issue","process","reach","reachmap","snapshot","trajectory");
  }

  @Override
  public void clearAllTables() {
    // Throws before any write when called on the main thread, unless the builder allowed
    // main-thread queries, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight DELETEs share one transaction. If any statement throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every table back.
      super.beginTransaction();
      // The order of the deletes does not matter, since no table declares foreign keys.
      _db.execSQL("DELETE FROM `file`");
      _db.execSQL("DELETE FROM `inspect`");
      _db.execSQL("DELETE FROM `Issue`");
      _db.execSQL("DELETE FROM `process`");
      _db.execSQL("DELETE FROM `reach`");
      _db.execSQL("DELETE FROM `reachmap`");
      _db.execSQL("DELETE FROM `snapshot`");
      _db.execSQL("DELETE FROM `trajectory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it also runs after a rollback. A full checkpoint copies
      // write-ahead-log pages into the main file, and the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // open. It then rebuilds the file to release the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // the builder's converters against them when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FileDao.class, FileDaoImpl.emptyClassList());
    _typeConvertersMap.put(IssueDao2.class, InspectDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(IssueDao.class, IssueDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TaskDao.class, ProcessDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ReachDao.class, ReachDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ReachMapDao.class, ReachMapDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TaskDao2.class, SnapshotDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(InspectDao2.class, TrajectoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so an empty set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist, so reaching version 3 relies on migrations added to the builder or
    // on destructive fallback.
    return Arrays.asList();
  }

  @Override
  public FileDao getFileDao() {
    // Double-checked locking: the unlocked read returns the cached DAO without contention. The
    // second check inside synchronized(this) stops two threads that both saw null from building
    // two instances.
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        // If threads A and B both see null, A enters the lock and builds the DAO. B then enters,
        // finds it set, and returns A's instance.
        if(_fileDao == null) {
          _fileDao = new FileDaoImpl(this);
        }
        return _fileDao;
      }
    }
  }

  /**
   * Same lazy pattern, filling _inspectDao with an InspectDaoImpl. Every getter locks on this, so
   * first calls to different DAOs wait on one another.
   */
  @Override
  public IssueDao2 getInspectRecordDao() {
    if (_inspectDao != null) {
      return _inspectDao;
    } else {
      synchronized(this) {
        if(_inspectDao == null) {
          _inspectDao = new InspectDaoImpl(this);
        }
        return _inspectDao;
      }
    }
  }

  /**
   * Same lazy pattern; the first call stores an IssueDaoImpl in _issueDao, and later calls return
   * it without locking.
   */
  @Override
  public IssueDao getIssueDao() {
    if (_issueDao != null) {
      return _issueDao;
    } else {
      synchronized(this) {
        if(_issueDao == null) {
          _issueDao = new IssueDaoImpl(this);
        }
        return _issueDao;
      }
    }
  }

  /**
   * Same lazy pattern, returning the TaskDao held in _processDao, which is built as a
   * ProcessDaoImpl.
   */
  @Override
  public TaskDao getTaskDao() {
    if (_processDao != null) {
      return _processDao;
    } else {
      synchronized(this) {
        if(_processDao == null) {
          _processDao = new ProcessDaoImpl(this);
        }
        return _processDao;
      }
    }
  }

  /**
   * Same lazy pattern; the first call caches a ReachDaoImpl in _reachDao.
   */
  @Override
  public ReachDao getReachDao() {
    if (_reachDao != null) {
      return _reachDao;
    } else {
      synchronized(this) {
        if(_reachDao == null) {
          _reachDao = new ReachDaoImpl(this);
        }
        return _reachDao;
      }
    }
  }

  /**
   * Same lazy pattern; the first call caches a ReachMapDaoImpl in _reachMapDao.
   */
  @Override
  public ReachMapDao getReachMapDao() {
    if (_reachMapDao != null) {
      return _reachMapDao;
    } else {
      synchronized(this) {
        if(_reachMapDao == null) {
          _reachMapDao = new ReachMapDaoImpl(this);
        }
        return _reachMapDao;
      }
    }
  }

  /**
   * Same lazy pattern, returning a TaskDao2 cached in _snapshotDao and built as a SnapshotDaoImpl.
   */
  @Override
  public TaskDao2 getSnapshotDao() {
    if (_snapshotDao != null) {
      return _snapshotDao;
    } else {
      synchronized(this) {
        if(_snapshotDao == null) {
          _snapshotDao = new SnapshotDaoImpl(this);
        }
        return _snapshotDao;
      }
    }
  }

  /**
   * Same lazy pattern, returning an InspectDao2 cached in _trajectoryDao and built as a
   * TrajectoryDaoImpl on first call.
   */
  @Override
  public InspectDao2 getTrajectoryDao() {
    if (_trajectoryDao != null) {
      return _trajectoryDao;
    } else {
      synchronized(this) {
        if(_trajectoryDao == null) {
          _trajectoryDao = new TrajectoryDaoImpl(this);
        }
        return _trajectoryDao;
      }
    }
  }
}
