/*
 * Maps rows of the SQLite table riverissue to CacheSegment objects and back, using Room's runtime
 * classes to implement TaskRecordDao. The constructor creates each write statement holder once: a
 * whole-entity insert, a delete and a full-row update keyed on id, plus four shared single-purpose
 * UPDATE statements. Public write methods bind their arguments into one of these holders and run
 * it inside a transaction of their own, which commits only when setTransactionSuccessful is
 * reached, so a throwing statement rolls back. Read methods bind into a pooled query, walk the
 * cursor and copy all 53 columns field by field, turning 0/1 integers into booleans and NULL text
 * into Java null. Pooled queries, shared statements and cursors are handed back in finally blocks,
 * so they stay reusable after a failure.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.SharedSQLiteStatement;

import app.db.entity.CacheSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no state beyond the database handle and the statement holders built from it. Every method
 * works through those objects and holds no per-call state in fields, so nothing has to be reset
 * between calls.
 */
public final class RiverIssueDaoImpl implements TaskRecordDao {
  /**
   * Every statement below is compiled against this database, and every transaction is opened on
   * it. The constructor passes the same instance to each adapter so that all of them share one
   * connection pool and one transaction context.
   */
  public final androidx.room.RoomDatabase __db;

  /**
   * Turns a whole CacheSegment into one INSERT. replaceTaskRecord is the method that drives it,
   * wrapping each call in a transaction.
   */
  public final androidx.room.EntityInsertionAdapter<CacheSegment> __insertionAdapterOfRiverIssue;

  /**
   * Deletes by primary key alone. Only entity.id is bound, so the other fields of the passed
   * object have no effect on which row is removed.
   */
  public final androidx.room.EntityDeletionOrUpdateAdapter<CacheSegment> __deletionAdapterOfRiverIssue;

  /**
   * Rewrites all 53 columns of the row whose id equals entity.id. Any field the caller left at its
   * default, for example a null string or a false flag, overwrites whatever was stored.
   */
  public final androidx.room.EntityDeletionOrUpdateAdapter<CacheSegment> __updateAdapterOfRiverIssue;

  /**
   * Shared UPDATE that sets inspectCode on every row sharing one localTorneZoId.
   * updateTaskRecordText acquires it and releases it again on each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateInspectCode;

  /**
   * Shared UPDATE that sets isUploadSuccess to 1 for the single row whose id is bound. It only
   * ever sets the flag; this statement has no way to clear it.
   */
  public final SharedSQLiteStatement __preparedStmtOfMarkUploadSuccess;

  /**
   * Shared UPDATE that writes processType on every row whose uuid matches the bound value, so
   * several rows change if they share a uuid.
   */
  public final SharedSQLiteStatement __preparedStmtOfSwitchType;

  /**
   * Shared UPDATE over six workflow columns, keyed on uuid. insertTaskRecord fills its seven
   * placeholders in the order the SQL lists them.
   */
  public final SharedSQLiteStatement __preparedStmtOfUp;

  /**
   * Only creates statement holders; no SQL runs here. A SharedSQLiteStatement compiles its query
   * text on first acquire, so a typo in that text only surfaces when the owning method is first
   * called.
   */
  public RiverIssueDaoImpl(final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles its INSERT once and reuses it. For that reason createQuery must return
    // the same text on every call and must not depend on the entity being inserted.
    this.__insertionAdapterOfRiverIssue = new androidx.room.EntityInsertionAdapter<CacheSegment>(__db) {
      // An id of 0 is stored as NULL so SQLite assigns a new row id
      @Override
      public String createQuery() {
        // OR ABORT means any constraint failure ends this statement and makes insert throw. An
        // example is an explicit id that already exists. The column list and the 53 placeholders
        // must stay in the same order as the bind indexes that follow.
        return "INSERT OR ABORT INTO `riverissue` (`id`,`localTorneZoId`,`uuid`,`appId`,`orgId`,`code`,`name`,`issueTime`,`description`,`isEffectivity`,`reachCode`,`processUuid`,`processFiles`,`processDesc`,`username`,`isNotice`,`isNormal`,`originalSigninObjectId`,`address`,`poiName`,`isLocate`,`fullName`,`areaCode`,`areaName`,`latitude`,`longitude`,`type`,`riverCode`,`riverName`,`participant`,`source`,`isTop`,`reachName`,`reporterName`,`note`,`inspectCode`,`chiefCode`,`chiefName`,`isUrge`,`status`,`complainantName`,`processTime`,`processMode`,`processStatus`,`files`,`userId`,`complainantPhone`,`processLimit`,`assignedTo`,`isCompleted`,`isUploadSuccess`,`selectedStatus`,`processType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called by the adapter for each entity just before execution. Indexes are 1-based and
      // positional, so index n always fills the n-th placeholder of the SQL above, whatever the
      // column is called.
      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final CacheSegment entity) {
        // A nonzero id passes through nullif unchanged. An object read back from the table still
        // carries its id, for example 7, so inserting it again targets row 7 and aborts if that
        // row exists.
        statement.bindLong(1, entity.id);
        // Primitive long fields such as localTorneZoId, issueTime, processTime and
        // processLimit have no null branch. They are always written as numbers, 0 if never
        // assigned.
        statement.bindLong(2, entity.localTorneZoId);
        // Each nullable String column follows this shape: a null field is written as SQL NULL
        // through bindNull, and otherwise the text is bound. bindString itself is never handed a
        // null.
        if (entity.uuid == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.uuid);
        }
        if (entity.appId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.appId);
        }
        if (entity.orgId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.orgId);
        }
        if (entity.code == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.code);
        }
        if (entity.name == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.name);
        }
        // issueTime is the sort key of both list queries. It is written as a raw integer with no
        // unit conversion, so reads compare exactly what callers stored.
        statement.bindLong(8, entity.issueTime);
        if (entity.description == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.description);
        }
        final int _tmp;
        // Booleans are stored as the integers 1 and 0. The read methods treat any nonzero value as
        // true, so a stored 2 would also read back as true.
        _tmp = entity.isEffectivity ? 1 : 0;
        statement.bindLong(10, _tmp);
        if (entity.reachCode == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.reachCode);
        }
        if (entity.processUuid == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.processUuid);
        }
        if (entity.processFiles == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.processFiles);
        }
        if (entity.processDesc == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.processDesc);
        }
        if (entity.username == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.username);
        }
        final int _tmp_1;
        _tmp_1 = entity.isNotice ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isNormal ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        if (entity.originalSigninObjectId == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.originalSigninObjectId);
        }
        if (entity.address == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.address);
        }
        if (entity.poiName == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.poiName);
        }
        final int _tmp_3;
        _tmp_3 = entity.isLocate ? 1 : 0;
        statement.bindLong(21, _tmp_3);
        if (entity.fullName == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.fullName);
        }
        if (entity.areaCode == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.areaCode);
        }
        if (entity.areaName == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.areaName);
        }
        // Latitude and longitude are bound as text, not as numbers. The column therefore holds
        // exactly the string the object carries, with no numeric parsing or rounding.
        if (entity.latitude == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.latitude);
        }
        if (entity.longitude == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.longitude);
        }
        if (entity.type == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.type);
        }
        if (entity.riverCode == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.riverCode);
        }
        if (entity.riverName == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.riverName);
        }
        if (entity.participant == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.participant);
        }
        if (entity.source == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.source);
        }
        // isTop, like the other flags, has no null form. A false field and a never-set field both
        // store 0.
        final int _tmp_4;
        _tmp_4 = entity.isTop ? 1 : 0;
        statement.bindLong(32, _tmp_4);
        if (entity.reachName == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.reachName);
        }
        if (entity.reporterName == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.reporterName);
        }
        if (entity.note == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.note);
        }
        if (entity.inspectCode == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.inspectCode);
        }
        if (entity.chiefCode == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.chiefCode);
        }
        if (entity.chiefName == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.chiefName);
        }
        final int _tmp_5;
        _tmp_5 = entity.isUrge ? 1 : 0;
        statement.bindLong(39, _tmp_5);
        if (entity.status == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.status);
        }
        if (entity.complainantName == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.complainantName);
        }
        statement.bindLong(42, entity.processTime);
        if (entity.processMode == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.processMode);
        }
        if (entity.processStatus == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.processStatus);
        }
        if (entity.files == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.files);
        }
        if (entity.userId == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.userId);
        }
        if (entity.complainantPhone == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.complainantPhone);
        }
        // processLimit is a primitive long, so it is always bound as a number. The stored value
        // cannot be told apart from a limit the caller deliberately set to 0.
        statement.bindLong(48, entity.processLimit);
        if (entity.assignedTo == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.assignedTo);
        }
        final int _tmp_6;
        _tmp_6 = entity.isCompleted ? 1 : 0;
        statement.bindLong(50, _tmp_6);
        final int _tmp_7;
        _tmp_7 = entity.isUploadSuccess ? 1 : 0;
        // isUploadSuccess is written straight from the object. Inserting an object whose flag is
        // false therefore stores 0, even if a previous row with the same content had been marked.
        statement.bindLong(51, _tmp_7);
        if (entity.selectedStatus == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.selectedStatus);
        }
        // processType fills the last placeholder. A column appended after it would take index 54
        // here; a column inserted in the middle of the list would shift every later index in this
        // method and in the update adapter.
        if (entity.processType == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.processType);
        }
      }
    };
    // Removes the row whose id matches. If the id matches no row, nothing is deleted and no error
    // is raised; the adapter simply reports zero affected rows.
    this.__deletionAdapterOfRiverIssue = new androidx.room.EntityDeletionOrUpdateAdapter<CacheSegment>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses id only, so two CacheSegment objects with the same id delete the
        // same row.
        return "DELETE FROM `riverissue` WHERE `id` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final CacheSegment entity) {
        statement.bindLong(1, entity.id);
      }
    };
    // Built exactly like the insertion adapter, except that the row is located by its current id
    // instead of being created.
    this.__updateAdapterOfRiverIssue = new androidx.room.EntityDeletionOrUpdateAdapter<CacheSegment>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: if the new values break a constraint, the statement fails and handle throws.
        // The row then keeps its previous contents, because the surrounding transaction rolls
        // back.
        return "UPDATE OR ABORT `riverissue` SET `id` = ?,`localTorneZoId` = ?,`uuid` = ?,`appId` = ?,`orgId` = ?,`code` = ?,`name` = ?,`issueTime` = ?,`description` = ?,`isEffectivity` = ?,`reachCode` = ?,`processUuid` = ?,`processFiles` = ?,`processDesc` = ?,`username` = ?,`isNotice` = ?,`isNormal` = ?,`originalSigninObjectId` = ?,`address` = ?,`poiName` = ?,`isLocate` = ?,`fullName` = ?,`areaCode` = ?,`areaName` = ?,`latitude` = ?,`longitude` = ?,`type` = ?,`riverCode` = ?,`riverName` = ?,`participant` = ?,`source` = ?,`isTop` = ?,`reachName` = ?,`reporterName` = ?,`note` = ?,`inspectCode` = ?,`chiefCode` = ?,`chiefName` = ?,`isUrge` = ?,`status` = ?,`complainantName` = ?,`processTime` = ?,`processMode` = ?,`processStatus` = ?,`files` = ?,`userId` = ?,`complainantPhone` = ?,`processLimit` = ?,`assignedTo` = ?,`isCompleted` = ?,`isUploadSuccess` = ?,`selectedStatus` = ?,`processType` = ? WHERE `id` = ?";
      }

      // Indexes 1 to 53 mirror the insert adapter's binding one for one; only index 54 is extra.
      // Reordering fields in one adapter but not the other makes insert and update write different
      // columns.
      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final CacheSegment entity) {
        // id is bound twice, here as the new value and at index 54 as the WHERE key, both from
        // entity.id. As a result the key never changes: an entity with id 12 rewrites row 12 and
        // keeps id 12.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.localTorneZoId);
        if (entity.uuid == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.uuid);
        }
        if (entity.appId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.appId);
        }
        if (entity.orgId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.orgId);
        }
        if (entity.code == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.code);
        }
        if (entity.name == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.name);
        }
        // The same primitive-long rule applies on update as on insert. An object whose issueTime
        // was never set writes 0 over the stored time.
        statement.bindLong(8, entity.issueTime);
        if (entity.description == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.description);
        }
        final int _tmp;
        _tmp = entity.isEffectivity ? 1 : 0;
        statement.bindLong(10, _tmp);
        if (entity.reachCode == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.reachCode);
        }
        if (entity.processUuid == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.processUuid);
        }
        if (entity.processFiles == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.processFiles);
        }
        if (entity.processDesc == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.processDesc);
        }
        if (entity.username == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.username);
        }
        final int _tmp_1;
        _tmp_1 = entity.isNotice ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isNormal ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        if (entity.originalSigninObjectId == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.originalSigninObjectId);
        }
        if (entity.address == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.address);
        }
        if (entity.poiName == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.poiName);
        }
        final int _tmp_3;
        _tmp_3 = entity.isLocate ? 1 : 0;
        statement.bindLong(21, _tmp_3);
        if (entity.fullName == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.fullName);
        }
        if (entity.areaCode == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.areaCode);
        }
        if (entity.areaName == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.areaName);
        }
        if (entity.latitude == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.latitude);
        }
        if (entity.longitude == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.longitude);
        }
        if (entity.type == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.type);
        }
        if (entity.riverCode == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.riverCode);
        }
        if (entity.riverName == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.riverName);
        }
        if (entity.participant == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.participant);
        }
        if (entity.source == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.source);
        }
        final int _tmp_4;
        _tmp_4 = entity.isTop ? 1 : 0;
        statement.bindLong(32, _tmp_4);
        if (entity.reachName == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.reachName);
        }
        if (entity.reporterName == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.reporterName);
        }
        if (entity.note == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.note);
        }
        if (entity.inspectCode == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.inspectCode);
        }
        if (entity.chiefCode == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.chiefCode);
        }
        if (entity.chiefName == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.chiefName);
        }
        final int _tmp_5;
        _tmp_5 = entity.isUrge ? 1 : 0;
        statement.bindLong(39, _tmp_5);
        if (entity.status == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.status);
        }
        if (entity.complainantName == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.complainantName);
        }
        statement.bindLong(42, entity.processTime);
        if (entity.processMode == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.processMode);
        }
        if (entity.processStatus == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.processStatus);
        }
        if (entity.files == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.files);
        }
        if (entity.userId == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.userId);
        }
        if (entity.complainantPhone == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.complainantPhone);
        }
        statement.bindLong(48, entity.processLimit);
        if (entity.assignedTo == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.assignedTo);
        }
        final int _tmp_6;
        _tmp_6 = entity.isCompleted ? 1 : 0;
        statement.bindLong(50, _tmp_6);
        final int _tmp_7;
        _tmp_7 = entity.isUploadSuccess ? 1 : 0;
        // Because the whole row is rewritten, the stored flag can drop back to 0. This happens
        // when an object read before the flag was set to 1 is written back later.
        statement.bindLong(51, _tmp_7);
        if (entity.selectedStatus == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.selectedStatus);
        }
        if (entity.processType == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.processType);
        }
        // This is the WHERE key. If no row has this id, the update changes nothing and does not
        // insert a new row.
        statement.bindLong(54, entity.id);
      }
    };
    // A SharedSQLiteStatement is reused between calls, so its query is fixed text and all per-call
    // values go through placeholders.
    this.__preparedStmtOfUpdateInspectCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed on localTorneZoId rather than id, so one execution can change many rows.
        final String _query = "update riverissue set inspectCode = ? where localTorneZoId = ?";
        return _query;
      }
    };
    // Follows the same lazily compiled, shared pattern as the other single-purpose UPDATE
    // statements built in this constructor.
    this.__preparedStmtOfMarkUploadSuccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The value 1 is literal in the SQL, so only the id is bound. Repeating the call on an
        // already marked row changes nothing visible.
        final String _query = "update riverissue set isUploadSuccess = 1 where id = ?";
        return _query;
      }
    };
    // Keyed on uuid rather than id, like the six-column UPDATE below. Rows are grouped by a value
    // that need not be unique.
    this.__preparedStmtOfSwitchType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The space missing after = is ignored by SQLite. A NULL bound for uuid matches no row,
        // because uuid = NULL is never true.
        final String _query = "update riverissue set processType =? where uuid = ?";
        return _query;
      }
    };
    // This statement backs insertTaskRecord, which binds all seven placeholders before executing
    // it.
    this.__preparedStmtOfUp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders in order are assignedTo, processStatus, processMode, processTime, status
        // and participant, then the uuid key. The method that binds them must follow exactly this
        // order.
        final String _query = "update riverissue set assignedTo=?, processStatus = ?, processMode = ?,processTime = ? ,status = ?,participant = ? where uuid = ?";
        return _query;
      }
    };
  }

  /**
   * Tells Room this DAO needs no type converters. Every column is read and written as text, a
   * long, or a 0/1 integer for booleans.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Deletes the stored row that has the same id as issue and commits if the delete succeeds. If
   * handle throws, endTransaction runs without the success mark and the delete is rolled back.
   */
  @Override
  public void deleteTaskRecord(final CacheSegment issue) {
    // This is Room's guard for blocking calls. It throws if a coroutine-based transaction is open
    // and this call is not running inside it, instead of letting the call wait on the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once for this object. handle returns the number of rows removed, and that
      // count is ignored here.
      __deletionAdapterOfRiverIssue.handle(issue);
      // The success mark must come after the statement and before endTransaction. Without it,
      // endTransaction rolls back even though the delete itself worked.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is closed whether or not the delete
      // threw.
      __db.endTransaction();
    }
  }

  /**
   * Sets inspectCode on every row whose localTorneZoId equals the id argument; the argument is
   * never compared with the id column. For example, id 3 with code X updates every issue grouped
   * under 3, and a null code clears the column on all of them.
   */
  @Override
  public void updateTaskRecordText(final long id, final String inspectCode) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if another call is holding it.
    // Whichever one it returns must be given back through release, which the finally below does.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInspectCode.acquire();
    int _argIndex = 1;
    if (inspectCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, inspectCode);
    }
    _argIndex = 2;
    // The second placeholder is the localTorneZoId filter. The index is set explicitly so the
    // binding stays aligned with the SQL even if the first bind changes.
    _stmt.bindLong(_argIndex, id);
    // Binding happens before the transaction opens; only the execute step runs inside it.
    __db.beginTransaction();
    try {
      // Returns the number of changed rows, which is discarded here. Zero matching rows is not
      // treated as an error, and the empty update still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction, so the compiled statement is handed back whether the
      // update committed or rolled back.
      __preparedStmtOfUpdateInspectCode.release(_stmt);
    }
  }

  /**
   * Looks up a row by its id column and returns it as a new CacheSegment, or null when no row has
   * that id. The result is a detached copy: changing it affects nothing stored until it is passed
   * to updateTaskRecord.
   */
  @Override
  public CacheSegment findTaskRecord(final long id) {
    final String _sql = "select * from riverissue where id = ? ";
    // Borrows a pooled query object with room for one argument. The finally block releases it back
    // to the pool after the cursor is closed.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Passing false tells Room not to copy the cursor into memory first, and null means the query
    // cannot be cancelled. Rows are read straight from the database cursor.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by column name once, before any row is read, so the column order
      // of select * does not matter. If the cursor has no column of a given name, the lookup
      // throws IllegalArgumentException and the read fails.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalTorneZoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localTorneZoId");
      final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAppId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIssueTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issueTime");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsEffectivity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEffectivity");
      final int _cursorIndexOfReachCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reachCode");
      final int _cursorIndexOfProcessUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processUuid");
      final int _cursorIndexOfProcessFiles = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processFiles");
      final int _cursorIndexOfProcessDesc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processDesc");
      final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsNotice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNotice");
      final int _cursorIndexOfIsNormal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNormal");
      final int _cursorIndexOfOriginalSigninObjectId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalSigninObjectId");
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPoiName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
      final int _cursorIndexOfIsLocate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLocate");
      final int _cursorIndexOfFullName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfAreaCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfAreaName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRiverCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfRiverName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfParticipant = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "participant");
      final int _cursorIndexOfSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfIsTop = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfReachName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reachName");
      final int _cursorIndexOfReporterName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reporterName");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfInspectCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "inspectCode");
      final int _cursorIndexOfChiefCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chiefCode");
      final int _cursorIndexOfChiefName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chiefName");
      final int _cursorIndexOfIsUrge = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUrge");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfComplainantName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "complainantName");
      final int _cursorIndexOfProcessTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processTime");
      final int _cursorIndexOfProcessMode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processMode");
      final int _cursorIndexOfProcessStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processStatus");
      final int _cursorIndexOfFiles = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfComplainantPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "complainantPhone");
      final int _cursorIndexOfProcessLimit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processLimit");
      final int _cursorIndexOfAssignedTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfIsCompleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfIsUploadSuccess = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      final int _cursorIndexOfSelectedStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selectedStatus");
      final int _cursorIndexOfProcessType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processType");
      // Declared final and assigned in both branches below, so the compiler enforces that every
      // path sets it exactly once.
      final CacheSegment _result;
      // Only the first row is copied. Any further rows the query returns are left unread and
      // discarded when the cursor closes.
      if (_cursor.moveToFirst()) {
        _result = new CacheSegment();
        // The long and flag columns are read without a null check, unlike the text columns that
        // follow, which test isNull before each getString.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.localTorneZoId = _cursor.getLong(_cursorIndexOfLocalTorneZoId);
        // A NULL text column becomes a Java null here. This mirrors the bindNull branch of the
        // insert and update adapters, so values survive a round trip.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _result.appId = null;
        } else {
          _result.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _result.orgId = null;
        } else {
          _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.code = null;
        } else {
          _result.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.issueTime = _cursor.getLong(_cursorIndexOfIssueTime);
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmp;
        // 0 reads as false and any other integer as true. For example, 1 and 2 both become true.
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _result.isEffectivity = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfReachCode)) {
          _result.reachCode = null;
        } else {
          _result.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        }
        if (_cursor.isNull(_cursorIndexOfProcessUuid)) {
          _result.processUuid = null;
        } else {
          _result.processUuid = _cursor.getString(_cursorIndexOfProcessUuid);
        }
        if (_cursor.isNull(_cursorIndexOfProcessFiles)) {
          _result.processFiles = null;
        } else {
          _result.processFiles = _cursor.getString(_cursorIndexOfProcessFiles);
        }
        if (_cursor.isNull(_cursorIndexOfProcessDesc)) {
          _result.processDesc = null;
        } else {
          _result.processDesc = _cursor.getString(_cursorIndexOfProcessDesc);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNotice);
        _result.isNotice = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNormal);
        _result.isNormal = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfOriginalSigninObjectId)) {
          _result.originalSigninObjectId = null;
        } else {
          _result.originalSigninObjectId = _cursor.getString(_cursorIndexOfOriginalSigninObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _result.address = null;
        } else {
          _result.address = _cursor.getString(_cursorIndexOfAddress);
        }
        if (_cursor.isNull(_cursorIndexOfPoiName)) {
          _result.poiName = null;
        } else {
          _result.poiName = _cursor.getString(_cursorIndexOfPoiName);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocate);
        _result.isLocate = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _result.fullName = null;
        } else {
          _result.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _result.areaCode = null;
        } else {
          _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _result.areaName = null;
        } else {
          _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _result.latitude = null;
        } else {
          _result.latitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _result.longitude = null;
        } else {
          _result.longitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _result.riverCode = null;
        } else {
          _result.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _result.riverName = null;
        } else {
          _result.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        if (_cursor.isNull(_cursorIndexOfParticipant)) {
          _result.participant = null;
        } else {
          _result.participant = _cursor.getString(_cursorIndexOfParticipant);
        }
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _result.source = null;
        } else {
          _result.source = _cursor.getString(_cursorIndexOfSource);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTop);
        _result.isTop = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfReachName)) {
          _result.reachName = null;
        } else {
          _result.reachName = _cursor.getString(_cursorIndexOfReachName);
        }
        if (_cursor.isNull(_cursorIndexOfReporterName)) {
          _result.reporterName = null;
        } else {
          _result.reporterName = _cursor.getString(_cursorIndexOfReporterName);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _result.note = null;
        } else {
          _result.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfInspectCode)) {
          _result.inspectCode = null;
        } else {
          _result.inspectCode = _cursor.getString(_cursorIndexOfInspectCode);
        }
        if (_cursor.isNull(_cursorIndexOfChiefCode)) {
          _result.chiefCode = null;
        } else {
          _result.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        }
        if (_cursor.isNull(_cursorIndexOfChiefName)) {
          _result.chiefName = null;
        } else {
          _result.chiefName = _cursor.getString(_cursorIndexOfChiefName);
        }
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUrge);
        _result.isUrge = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfComplainantName)) {
          _result.complainantName = null;
        } else {
          _result.complainantName = _cursor.getString(_cursorIndexOfComplainantName);
        }
        // processTime comes back as whatever long was stored. No conversion is applied between the
        // adapter's write and this read.
        _result.processTime = _cursor.getLong(_cursorIndexOfProcessTime);
        if (_cursor.isNull(_cursorIndexOfProcessMode)) {
          _result.processMode = null;
        } else {
          _result.processMode = _cursor.getString(_cursorIndexOfProcessMode);
        }
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _result.processStatus = null;
        } else {
          _result.processStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _result.files = null;
        } else {
          _result.files = _cursor.getString(_cursorIndexOfFiles);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfComplainantPhone)) {
          _result.complainantPhone = null;
        } else {
          _result.complainantPhone = _cursor.getString(_cursorIndexOfComplainantPhone);
        }
        _result.processLimit = _cursor.getLong(_cursorIndexOfProcessLimit);
        if (_cursor.isNull(_cursorIndexOfAssignedTo)) {
          _result.assignedTo = null;
        } else {
          _result.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        }
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _result.isCompleted = _tmp_6 != 0;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _result.isUploadSuccess = _tmp_7 != 0;
        if (_cursor.isNull(_cursorIndexOfSelectedStatus)) {
          _result.selectedStatus = null;
        } else {
          _result.selectedStatus = _cursor.getString(_cursorIndexOfSelectedStatus);
        }
        if (_cursor.isNull(_cursorIndexOfProcessType)) {
          _result.processType = null;
        } else {
          _result.processType = _cursor.getString(_cursorIndexOfProcessType);
        }
      } else {
        // When no row matches, the method returns null instead of throwing, so every caller has to
        // check for null.
        _result = null;
      }
      return _result;
    } finally {
      // Closing happens in finally, so the cursor and pooled query are released even if a column
      // lookup throws. On the normal path the return value is computed before this runs.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose localTorneZoId equals riverid, newest issueTime first. No match gives
   * an empty list, never null.
   */
  @Override
  public List<CacheSegment> findTaskRecords(final long riverid) {
    // Sorting is descending by issueTime. Times 300, 100 and 200 come back as 300, 200, 100. Rows
    // with equal times come back in an order SQLite does not guarantee.
    final String _sql = "select * from riverissue where localTorneZoId = ? order by issueTime desc";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, riverid);
    __db.assertNotSuspendingTransaction();
    // Each call opens its own cursor. The list is therefore a snapshot and does not follow later
    // writes.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Each read method repeats these 53 lookups and field copies on its own. A new column has to
      // be added to every one of them, or that method leaves the new field at its default.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalTorneZoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localTorneZoId");
      final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAppId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIssueTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issueTime");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsEffectivity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEffectivity");
      final int _cursorIndexOfReachCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reachCode");
      final int _cursorIndexOfProcessUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processUuid");
      final int _cursorIndexOfProcessFiles = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processFiles");
      final int _cursorIndexOfProcessDesc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processDesc");
      final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsNotice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNotice");
      final int _cursorIndexOfIsNormal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNormal");
      final int _cursorIndexOfOriginalSigninObjectId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalSigninObjectId");
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPoiName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
      final int _cursorIndexOfIsLocate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLocate");
      final int _cursorIndexOfFullName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfAreaCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfAreaName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRiverCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfRiverName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfParticipant = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "participant");
      final int _cursorIndexOfSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfIsTop = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfReachName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reachName");
      final int _cursorIndexOfReporterName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reporterName");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfInspectCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "inspectCode");
      final int _cursorIndexOfChiefCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chiefCode");
      final int _cursorIndexOfChiefName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chiefName");
      final int _cursorIndexOfIsUrge = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUrge");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfComplainantName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "complainantName");
      final int _cursorIndexOfProcessTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processTime");
      final int _cursorIndexOfProcessMode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processMode");
      final int _cursorIndexOfProcessStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processStatus");
      final int _cursorIndexOfFiles = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfComplainantPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "complainantPhone");
      final int _cursorIndexOfProcessLimit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processLimit");
      final int _cursorIndexOfAssignedTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfIsCompleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfIsUploadSuccess = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      final int _cursorIndexOfSelectedStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selectedStatus");
      final int _cursorIndexOfProcessType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processType");
      // The list is presized to the cursor's row count, so adding every row never has to grow it.
      final List<CacheSegment> _result = new ArrayList<CacheSegment>(_cursor.getCount());
      // The cursor starts before the first row, so each moveToNext reads exactly one row. An empty
      // result skips the loop and returns the empty list.
      while (_cursor.moveToNext()) {
        final CacheSegment _item;
        _item = new CacheSegment();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Every row here has localTorneZoId equal to riverid because of the WHERE clause.
        _item.localTorneZoId = _cursor.getLong(_cursorIndexOfLocalTorneZoId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _item.orgId = null;
        } else {
          _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        // issueTime is the value the ORDER BY used, so the list is already sorted by this field in
        // descending order.
        _item.issueTime = _cursor.getLong(_cursorIndexOfIssueTime);
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _item.isEffectivity = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfReachCode)) {
          _item.reachCode = null;
        } else {
          _item.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        }
        if (_cursor.isNull(_cursorIndexOfProcessUuid)) {
          _item.processUuid = null;
        } else {
          _item.processUuid = _cursor.getString(_cursorIndexOfProcessUuid);
        }
        if (_cursor.isNull(_cursorIndexOfProcessFiles)) {
          _item.processFiles = null;
        } else {
          _item.processFiles = _cursor.getString(_cursorIndexOfProcessFiles);
        }
        if (_cursor.isNull(_cursorIndexOfProcessDesc)) {
          _item.processDesc = null;
        } else {
          _item.processDesc = _cursor.getString(_cursorIndexOfProcessDesc);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNotice);
        _item.isNotice = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNormal);
        _item.isNormal = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfOriginalSigninObjectId)) {
          _item.originalSigninObjectId = null;
        } else {
          _item.originalSigninObjectId = _cursor.getString(_cursorIndexOfOriginalSigninObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _item.address = null;
        } else {
          _item.address = _cursor.getString(_cursorIndexOfAddress);
        }
        if (_cursor.isNull(_cursorIndexOfPoiName)) {
          _item.poiName = null;
        } else {
          _item.poiName = _cursor.getString(_cursorIndexOfPoiName);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocate);
        _item.isLocate = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _item.fullName = null;
        } else {
          _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _item.areaCode = null;
        } else {
          _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _item.areaName = null;
        } else {
          _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _item.latitude = null;
        } else {
          _item.latitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _item.longitude = null;
        } else {
          _item.longitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _item.riverCode = null;
        } else {
          _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _item.riverName = null;
        } else {
          _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        if (_cursor.isNull(_cursorIndexOfParticipant)) {
          _item.participant = null;
        } else {
          _item.participant = _cursor.getString(_cursorIndexOfParticipant);
        }
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _item.source = null;
        } else {
          _item.source = _cursor.getString(_cursorIndexOfSource);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTop);
        _item.isTop = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfReachName)) {
          _item.reachName = null;
        } else {
          _item.reachName = _cursor.getString(_cursorIndexOfReachName);
        }
        if (_cursor.isNull(_cursorIndexOfReporterName)) {
          _item.reporterName = null;
        } else {
          _item.reporterName = _cursor.getString(_cursorIndexOfReporterName);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfInspectCode)) {
          _item.inspectCode = null;
        } else {
          _item.inspectCode = _cursor.getString(_cursorIndexOfInspectCode);
        }
        if (_cursor.isNull(_cursorIndexOfChiefCode)) {
          _item.chiefCode = null;
        } else {
          _item.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        }
        if (_cursor.isNull(_cursorIndexOfChiefName)) {
          _item.chiefName = null;
        } else {
          _item.chiefName = _cursor.getString(_cursorIndexOfChiefName);
        }
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUrge);
        _item.isUrge = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfComplainantName)) {
          _item.complainantName = null;
        } else {
          _item.complainantName = _cursor.getString(_cursorIndexOfComplainantName);
        }
        // This is read as a primitive long with no null check, the same as the other long columns.
        _item.processTime = _cursor.getLong(_cursorIndexOfProcessTime);
        if (_cursor.isNull(_cursorIndexOfProcessMode)) {
          _item.processMode = null;
        } else {
          _item.processMode = _cursor.getString(_cursorIndexOfProcessMode);
        }
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _item.processStatus = null;
        } else {
          _item.processStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _item.files = null;
        } else {
          _item.files = _cursor.getString(_cursorIndexOfFiles);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfComplainantPhone)) {
          _item.complainantPhone = null;
        } else {
          _item.complainantPhone = _cursor.getString(_cursorIndexOfComplainantPhone);
        }
        _item.processLimit = _cursor.getLong(_cursorIndexOfProcessLimit);
        if (_cursor.isNull(_cursorIndexOfAssignedTo)) {
          _item.assignedTo = null;
        } else {
          _item.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        }
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _item.isCompleted = _tmp_6 != 0;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _item.isUploadSuccess = _tmp_7 != 0;
        if (_cursor.isNull(_cursorIndexOfSelectedStatus)) {
          _item.selectedStatus = null;
        } else {
          _item.selectedStatus = _cursor.getString(_cursorIndexOfSelectedStatus);
        }
        if (_cursor.isNull(_cursorIndexOfProcessType)) {
          _item.processType = null;
        } else {
          _item.processType = _cursor.getString(_cursorIndexOfProcessType);
        }
        // Each row gets its own new CacheSegment. No object is shared between list entries or
        // reused across calls.
        _result.add(_item);
      }
      // The list is returned before the finally runs. Closing the cursor afterwards does not
      // affect it, because every value was copied into the objects.
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, in the same order as the
      // single-row lookup uses.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows with localTorneZoId equal to id whose processType differs from str, newest first.
   * Under SQL's three-valued logic, != is never true when either side is NULL. So rows with a NULL
   * processType are excluded, and a null str returns an empty list. For example, with id 5 and str
   * A, processType B is kept while A and NULL are dropped.
   */
  @Override
  public List<CacheSegment> findTaskRecordsByIdAndName(final long id, final String str) {
    final String _sql = "select * from riverissue where localTorneZoId = ? and processType !=?  order by issueTime desc";
    // The query has two placeholders, so the pooled query is acquired with an argument count of 2.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first placeholder is the localTorneZoId filter. It receives the id argument, not a row
    // id.
    _statement.bindLong(_argIndex, id);
    // The index tracks the order of the ? marks in the SQL: localTorneZoId at 1, processType
    // at 2.
    _argIndex = 2;
    if (str == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, str);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the filtered, sorted query. Filtering and ordering happen in SQLite, not in Java.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalTorneZoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localTorneZoId");
      final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAppId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIssueTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issueTime");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsEffectivity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEffectivity");
      final int _cursorIndexOfReachCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reachCode");
      final int _cursorIndexOfProcessUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processUuid");
      final int _cursorIndexOfProcessFiles = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processFiles");
      final int _cursorIndexOfProcessDesc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processDesc");
      final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsNotice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNotice");
      final int _cursorIndexOfIsNormal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNormal");
      final int _cursorIndexOfOriginalSigninObjectId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalSigninObjectId");
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPoiName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
      final int _cursorIndexOfIsLocate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLocate");
      final int _cursorIndexOfFullName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfAreaCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfAreaName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRiverCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfRiverName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfParticipant = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "participant");
      final int _cursorIndexOfSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfIsTop = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfReachName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reachName");
      final int _cursorIndexOfReporterName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reporterName");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfInspectCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "inspectCode");
      final int _cursorIndexOfChiefCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chiefCode");
      final int _cursorIndexOfChiefName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chiefName");
      final int _cursorIndexOfIsUrge = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUrge");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfComplainantName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "complainantName");
      final int _cursorIndexOfProcessTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processTime");
      final int _cursorIndexOfProcessMode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processMode");
      final int _cursorIndexOfProcessStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processStatus");
      final int _cursorIndexOfFiles = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfComplainantPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "complainantPhone");
      final int _cursorIndexOfProcessLimit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processLimit");
      final int _cursorIndexOfAssignedTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfIsCompleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfIsUploadSuccess = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      final int _cursorIndexOfSelectedStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selectedStatus");
      final int _cursorIndexOfProcessType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processType");
      // Presized the same way as in the other list reads. The count already reflects both WHERE
      // conditions.
      final List<CacheSegment> _result = new ArrayList<CacheSegment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CacheSegment _item;
        _item = new CacheSegment();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.localTorneZoId = _cursor.getLong(_cursorIndexOfLocalTorneZoId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _item.orgId = null;
        } else {
          _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.issueTime = _cursor.getLong(_cursorIndexOfIssueTime);
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _item.isEffectivity = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfReachCode)) {
          _item.reachCode = null;
        } else {
          _item.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        }
        if (_cursor.isNull(_cursorIndexOfProcessUuid)) {
          _item.processUuid = null;
        } else {
          _item.processUuid = _cursor.getString(_cursorIndexOfProcessUuid);
        }
        if (_cursor.isNull(_cursorIndexOfProcessFiles)) {
          _item.processFiles = null;
        } else {
          _item.processFiles = _cursor.getString(_cursorIndexOfProcessFiles);
        }
        if (_cursor.isNull(_cursorIndexOfProcessDesc)) {
          _item.processDesc = null;
        } else {
          _item.processDesc = _cursor.getString(_cursorIndexOfProcessDesc);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNotice);
        _item.isNotice = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNormal);
        _item.isNormal = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfOriginalSigninObjectId)) {
          _item.originalSigninObjectId = null;
        } else {
          _item.originalSigninObjectId = _cursor.getString(_cursorIndexOfOriginalSigninObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _item.address = null;
        } else {
          _item.address = _cursor.getString(_cursorIndexOfAddress);
        }
        if (_cursor.isNull(_cursorIndexOfPoiName)) {
          _item.poiName = null;
        } else {
          _item.poiName = _cursor.getString(_cursorIndexOfPoiName);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocate);
        _item.isLocate = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _item.fullName = null;
        } else {
          _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _item.areaCode = null;
        } else {
          _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _item.areaName = null;
        } else {
          _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _item.latitude = null;
        } else {
          _item.latitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _item.longitude = null;
        } else {
          _item.longitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _item.riverCode = null;
        } else {
          _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _item.riverName = null;
        } else {
          _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        if (_cursor.isNull(_cursorIndexOfParticipant)) {
          _item.participant = null;
        } else {
          _item.participant = _cursor.getString(_cursorIndexOfParticipant);
        }
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _item.source = null;
        } else {
          _item.source = _cursor.getString(_cursorIndexOfSource);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTop);
        _item.isTop = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfReachName)) {
          _item.reachName = null;
        } else {
          _item.reachName = _cursor.getString(_cursorIndexOfReachName);
        }
        if (_cursor.isNull(_cursorIndexOfReporterName)) {
          _item.reporterName = null;
        } else {
          _item.reporterName = _cursor.getString(_cursorIndexOfReporterName);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfInspectCode)) {
          _item.inspectCode = null;
        } else {
          _item.inspectCode = _cursor.getString(_cursorIndexOfInspectCode);
        }
        if (_cursor.isNull(_cursorIndexOfChiefCode)) {
          _item.chiefCode = null;
        } else {
          _item.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        }
        if (_cursor.isNull(_cursorIndexOfChiefName)) {
          _item.chiefName = null;
        } else {
          _item.chiefName = _cursor.getString(_cursorIndexOfChiefName);
        }
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUrge);
        _item.isUrge = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfComplainantName)) {
          _item.complainantName = null;
        } else {
          _item.complainantName = _cursor.getString(_cursorIndexOfComplainantName);
        }
        _item.processTime = _cursor.getLong(_cursorIndexOfProcessTime);
        if (_cursor.isNull(_cursorIndexOfProcessMode)) {
          _item.processMode = null;
        } else {
          _item.processMode = _cursor.getString(_cursorIndexOfProcessMode);
        }
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _item.processStatus = null;
        } else {
          _item.processStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _item.files = null;
        } else {
          _item.files = _cursor.getString(_cursorIndexOfFiles);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfComplainantPhone)) {
          _item.complainantPhone = null;
        } else {
          _item.complainantPhone = _cursor.getString(_cursorIndexOfComplainantPhone);
        }
        _item.processLimit = _cursor.getLong(_cursorIndexOfProcessLimit);
        if (_cursor.isNull(_cursorIndexOfAssignedTo)) {
          _item.assignedTo = null;
        } else {
          _item.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        }
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _item.isCompleted = _tmp_6 != 0;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _item.isUploadSuccess = _tmp_7 != 0;
        if (_cursor.isNull(_cursorIndexOfSelectedStatus)) {
          _item.selectedStatus = null;
        } else {
          _item.selectedStatus = _cursor.getString(_cursorIndexOfSelectedStatus);
        }
        // Given the WHERE clause, processType on every returned row is non-null and differs from
        // str.
        if (_cursor.isNull(_cursorIndexOfProcessType)) {
          _item.processType = null;
        } else {
          _item.processType = _cursor.getString(_cursorIndexOfProcessType);
        }
        _result.add(_item);
      }
      // If no row passes both filters, an empty list is returned, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs an UPDATE, not an INSERT. It changes six columns on every existing row whose uuid matches
   * and creates no row when none matches. Arguments map by position: username goes to assignedTo,
   * then processStatus, processMode and processTime, op goes to status, then participant, and uuid
   * is the key. For example, uuid u1 with op done writes done into the status of each u1 row.
   */
  @Override
  public void insertTaskRecord(final String uuid, final String username, final String processStatus,
      final String processMode, final String op, final String participant, final long processTime) {
    __db.assertNotSuspendingTransaction();
    // The shared statement's SQL lists assignedTo first, which is why username is bound at index 1
    // below.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUp.acquire();
    int _argIndex = 1;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (processStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, processStatus);
    }
    _argIndex = 3;
    if (processMode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, processMode);
    }
    _argIndex = 4;
    // processTime is primitive, so it always binds as a number and has no NULL branch.
    _stmt.bindLong(_argIndex, processTime);
    _argIndex = 5;
    // op fills the status column, the fifth placeholder.
    if (op == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, op);
    }
    _argIndex = 6;
    if (participant == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, participant);
    }
    _argIndex = 7;
    // uuid is bound last because it is the WHERE key at the end of the SQL. A null uuid matches no
    // row, so nothing changes.
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    // The transaction wraps only the execute. If several rows share the uuid, they all change
    // together or none do.
    __db.beginTransaction();
    try {
      // The row count is ignored. Zero matches ends the call quietly after committing an empty
      // update.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement goes back for reuse after the transaction ends, whether it committed
      // or rolled back.
      __preparedStmtOfUp.release(_stmt);
    }
  }

  /**
   * Returns every row whose uuid equals the argument, in no stated order because the query has no
   * ORDER BY. A null argument binds NULL, uuid = NULL matches nothing, and the result is an empty
   * list.
   */
  @Override
  public List<CacheSegment> findTaskRecordsByCode(final String uuid) {
    final String _sql = "select * from riverissue where uuid = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The null branch exists only to satisfy binding. A NULL key never matches, so it never
    // selects rows that have a NULL uuid.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalTorneZoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localTorneZoId");
      final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAppId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIssueTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issueTime");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsEffectivity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEffectivity");
      final int _cursorIndexOfReachCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reachCode");
      final int _cursorIndexOfProcessUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processUuid");
      final int _cursorIndexOfProcessFiles = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processFiles");
      final int _cursorIndexOfProcessDesc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processDesc");
      final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsNotice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNotice");
      final int _cursorIndexOfIsNormal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNormal");
      final int _cursorIndexOfOriginalSigninObjectId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalSigninObjectId");
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPoiName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
      final int _cursorIndexOfIsLocate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLocate");
      final int _cursorIndexOfFullName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfAreaCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfAreaName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRiverCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfRiverName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfParticipant = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "participant");
      final int _cursorIndexOfSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfIsTop = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
      final int _cursorIndexOfReachName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reachName");
      final int _cursorIndexOfReporterName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reporterName");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfInspectCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "inspectCode");
      final int _cursorIndexOfChiefCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chiefCode");
      final int _cursorIndexOfChiefName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chiefName");
      final int _cursorIndexOfIsUrge = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUrge");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfComplainantName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "complainantName");
      final int _cursorIndexOfProcessTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processTime");
      final int _cursorIndexOfProcessMode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processMode");
      final int _cursorIndexOfProcessStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processStatus");
      final int _cursorIndexOfFiles = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfComplainantPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "complainantPhone");
      final int _cursorIndexOfProcessLimit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processLimit");
      final int _cursorIndexOfAssignedTo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfIsCompleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfIsUploadSuccess = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      final int _cursorIndexOfSelectedStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selectedStatus");
      final int _cursorIndexOfProcessType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "processType");
      // Nothing limits the result to one row, so every row sharing the uuid comes back.
      final List<CacheSegment> _result = new ArrayList<CacheSegment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CacheSegment _item;
        _item = new CacheSegment();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.localTorneZoId = _cursor.getLong(_cursorIndexOfLocalTorneZoId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          // For every returned row this equals the argument, because of the WHERE clause.
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _item.orgId = null;
        } else {
          _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.issueTime = _cursor.getLong(_cursorIndexOfIssueTime);
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _item.isEffectivity = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfReachCode)) {
          _item.reachCode = null;
        } else {
          _item.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        }
        if (_cursor.isNull(_cursorIndexOfProcessUuid)) {
          _item.processUuid = null;
        } else {
          _item.processUuid = _cursor.getString(_cursorIndexOfProcessUuid);
        }
        if (_cursor.isNull(_cursorIndexOfProcessFiles)) {
          _item.processFiles = null;
        } else {
          _item.processFiles = _cursor.getString(_cursorIndexOfProcessFiles);
        }
        if (_cursor.isNull(_cursorIndexOfProcessDesc)) {
          _item.processDesc = null;
        } else {
          _item.processDesc = _cursor.getString(_cursorIndexOfProcessDesc);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNotice);
        _item.isNotice = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNormal);
        _item.isNormal = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfOriginalSigninObjectId)) {
          _item.originalSigninObjectId = null;
        } else {
          _item.originalSigninObjectId = _cursor.getString(_cursorIndexOfOriginalSigninObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _item.address = null;
        } else {
          _item.address = _cursor.getString(_cursorIndexOfAddress);
        }
        if (_cursor.isNull(_cursorIndexOfPoiName)) {
          _item.poiName = null;
        } else {
          _item.poiName = _cursor.getString(_cursorIndexOfPoiName);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocate);
        _item.isLocate = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _item.fullName = null;
        } else {
          _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _item.areaCode = null;
        } else {
          _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _item.areaName = null;
        } else {
          _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _item.latitude = null;
        } else {
          _item.latitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _item.longitude = null;
        } else {
          _item.longitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _item.riverCode = null;
        } else {
          _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _item.riverName = null;
        } else {
          _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        if (_cursor.isNull(_cursorIndexOfParticipant)) {
          _item.participant = null;
        } else {
          _item.participant = _cursor.getString(_cursorIndexOfParticipant);
        }
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _item.source = null;
        } else {
          _item.source = _cursor.getString(_cursorIndexOfSource);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTop);
        _item.isTop = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfReachName)) {
          _item.reachName = null;
        } else {
          _item.reachName = _cursor.getString(_cursorIndexOfReachName);
        }
        if (_cursor.isNull(_cursorIndexOfReporterName)) {
          _item.reporterName = null;
        } else {
          _item.reporterName = _cursor.getString(_cursorIndexOfReporterName);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfInspectCode)) {
          _item.inspectCode = null;
        } else {
          _item.inspectCode = _cursor.getString(_cursorIndexOfInspectCode);
        }
        if (_cursor.isNull(_cursorIndexOfChiefCode)) {
          _item.chiefCode = null;
        } else {
          _item.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        }
        if (_cursor.isNull(_cursorIndexOfChiefName)) {
          _item.chiefName = null;
        } else {
          _item.chiefName = _cursor.getString(_cursorIndexOfChiefName);
        }
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUrge);
        _item.isUrge = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfComplainantName)) {
          _item.complainantName = null;
        } else {
          _item.complainantName = _cursor.getString(_cursorIndexOfComplainantName);
        }
        _item.processTime = _cursor.getLong(_cursorIndexOfProcessTime);
        if (_cursor.isNull(_cursorIndexOfProcessMode)) {
          _item.processMode = null;
        } else {
          _item.processMode = _cursor.getString(_cursorIndexOfProcessMode);
        }
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _item.processStatus = null;
        } else {
          _item.processStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _item.files = null;
        } else {
          _item.files = _cursor.getString(_cursorIndexOfFiles);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfComplainantPhone)) {
          _item.complainantPhone = null;
        } else {
          _item.complainantPhone = _cursor.getString(_cursorIndexOfComplainantPhone);
        }
        _item.processLimit = _cursor.getLong(_cursorIndexOfProcessLimit);
        if (_cursor.isNull(_cursorIndexOfAssignedTo)) {
          _item.assignedTo = null;
        } else {
          _item.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        }
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _item.isCompleted = _tmp_6 != 0;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _item.isUploadSuccess = _tmp_7 != 0;
        if (_cursor.isNull(_cursorIndexOfSelectedStatus)) {
          _item.selectedStatus = null;
        } else {
          _item.selectedStatus = _cursor.getString(_cursorIndexOfSelectedStatus);
        }
        if (_cursor.isNull(_cursorIndexOfProcessType)) {
          _item.processType = null;
        } else {
          _item.processType = _cursor.getString(_cursorIndexOfProcessType);
        }
        _result.add(_item);
      }
      // Returns a list of any length, including empty, and never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes every field of issue into the row with the same id, inside its own transaction. No
   * matching row means no change and no insert.
   */
  @Override
  public void updateTaskRecord(final CacheSegment issue) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all 54 values and executes once. An OR ABORT constraint failure throws here,
      // skipping the success mark so the transaction rolls back.
      __updateAdapterOfRiverIssue.handle(issue);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if the success mark was set; otherwise the update is undone.
      __db.endTransaction();
    }
  }

  /**
   * Inserts issue as a new row through INSERT OR ABORT, so an existing row with the same id is not
   * replaced: the insert throws and the transaction rolls back. An id of 0 gets a fresh id from
   * SQLite.
   */
  @Override
  public void replaceTaskRecord(final CacheSegment issue) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert returns nothing, so an id SQLite assigns is not written back into issue, which
      // keeps id 0. A later update or delete with that object targets id 0, not the new row.
      __insertionAdapterOfRiverIssue.insert(issue);
      __db.setTransactionSuccessful();
    } finally {
      // Closes the transaction in finally. A throwing insert leaves nothing stored.
      __db.endTransaction();
    }
  }
}
