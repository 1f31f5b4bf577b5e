/*
 * Persists and reads InspectRecord rows in the SQLite table `inspect` through a Room database,
 * mapping every one of the fifteen record fields to a column of the same name. Writes go through
 * three entity adapters built once in the constructor: one inserts, one deletes by id and one
 * rewrites a whole row by id. Each write runs inside its own transaction, so a failure rolls back
 * that single call. Reads bind their arguments to a pooled query, walk the cursor into new
 * InspectRecord objects, and always close the cursor and return the query in a finally block.
 * Query methods return lists, possibly empty, or a single record that is null when nothing
 * matches.
 */
package app.inspect;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.telrolia.module_tornezo.database.entity.InspectRecord;

/**
 * Implements IssueDao2 on top of one RoomDatabase; all adapters and shared statements are created
 * against that database in the constructor and reused for the life of the object, so an instance
 * must not outlive or switch databases.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InspectDaoImpl implements IssueDao2 {
  // The database every adapter, transaction and query in this class runs against; it is set once
  // and never replaced.
  public final RoomDatabase __db;

  // Holds the compiled INSERT statement and the binding of an InspectRecord's fields to its
  // fifteen placeholders; reused by every insert call.
  public final EntityInsertionAdapter<InspectRecord> __insertionAdapterOfInspectRecord;

  // Holds the DELETE statement keyed on id; its handle call returns how many rows were removed,
  // which delete passes back to the caller.
  public final EntityDeletionOrUpdateAdapter<InspectRecord> __deletionAdapterOfInspectRecord;

  // Shared by update and updateCount, so both methods write exactly the same columns with exactly
  // the same bindings.
  public final EntityDeletionOrUpdateAdapter<InspectRecord> __updateAdapterOfInspectRecord;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public final SharedSQLiteStatement __preparedStmtOfUpdateEndTime;

  public final SharedSQLiteStatement __preparedStmtOfUpdateIsDelete;

  // Builds every statement holder up front; the SQL text itself is supplied lazily through
  // createQuery, so no statement is compiled until it is first used.
  public InspectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspectRecord = new EntityInsertionAdapter<InspectRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint conflict, for example a second row with an existing key,
        // aborts the statement with an exception instead of replacing the old row; insert then
        // skips setTransactionSuccessful, and its transaction rolls back.
        return "INSERT OR ABORT INTO `inspect` (`id`,`orgId`,`inspectId`,`userName`,`userId`,`userTel`,`relationCode`,`relationAreaCode`,`relationName`,`relationType`,`relationProjectType`,`startTime`,`endTime`,`isDelete`,`agent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectRecord value) {
        // Placeholder positions follow the column list in the INSERT text one to one: id is 1,
        // orgId 2 and so on up to agent at 15. Reordering either side alone would silently store
        // values in the wrong columns.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.orgId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.orgId);
        }
        if (value.inspectId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.inspectId);
        }
        if (value.userName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userName);
        }
        if (value.userId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userId);
        }
        if (value.userTel == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userTel);
        }
        if (value.relationCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.relationCode);
        }
        if (value.relationAreaCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.relationAreaCode);
        }
        if (value.relationName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.relationName);
        }
        if (value.relationType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.relationType);
        }
        if (value.relationProjectType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.relationProjectType);
        }
        // startTime and endTime are bound as primitives with no null branch, so they are always
        // written as integers, never as SQL NULL; the read methods depend on this when they filter
        // on endTime = 0 or endTime != 0.
        stmt.bindLong(12, value.startTime);
        stmt.bindLong(13, value.endTime);
        final int _tmp;
        // SQLite has no boolean type, so isDelete is stored as 1 for true and 0 for false; the
        // isDelete = 0 and isDelete = 1 filters in the queries below rely on exactly these two
        // values.
        _tmp = value.isDelete ? 1 : 0;
        stmt.bindLong(14, _tmp);
        if (value.agent == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.agent);
        }
      }
    };
    this.__deletionAdapterOfInspectRecord = new EntityDeletionOrUpdateAdapter<InspectRecord>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row; every other field of the passed record is ignored. A
        // record whose id is null binds NULL here, and since id = NULL is never true in SQL,
        // nothing is deleted and the count is 0.
        return "DELETE FROM `inspect` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectRecord value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfInspectRecord = new EntityDeletionOrUpdateAdapter<InspectRecord>(__db) {
      @Override
      public String createQuery() {
        // Every column, including id, is overwritten from the record. Because position 1 and
        // position 16 both take the same id, the SET never changes a row's id; a record whose id
        // is not in the table updates nothing and raises no error.
        return "UPDATE OR ABORT `inspect` SET `id` = ?,`orgId` = ?,`inspectId` = ?,`userName` = ?,`userId` = ?,`userTel` = ?,`relationCode` = ?,`relationAreaCode` = ?,`relationName` = ?,`relationType` = ?,`relationProjectType` = ?,`startTime` = ?,`endTime` = ?,`isDelete` = ?,`agent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectRecord value) {
        // Positions 1 to 15 mirror the insert binding, so the same field-to-column order must be
        // kept in both adapters when a column is added or moved.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.orgId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.orgId);
        }
        if (value.inspectId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.inspectId);
        }
        if (value.userName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userName);
        }
        if (value.userId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userId);
        }
        if (value.userTel == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userTel);
        }
        if (value.relationCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.relationCode);
        }
        if (value.relationAreaCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.relationAreaCode);
        }
        if (value.relationName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.relationName);
        }
        if (value.relationType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.relationType);
        }
        if (value.relationProjectType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.relationProjectType);
        }
        stmt.bindLong(12, value.startTime);
        stmt.bindLong(13, value.endTime);
        final int _tmp;
        _tmp = value.isDelete ? 1 : 0;
        stmt.bindLong(14, _tmp);
        if (value.agent == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.agent);
        }
        // the id again, for the WHERE clause
        if (value.id == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.id);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from inspect  where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update inspect set endTime = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update inspect set isDelete = 1 where id = ?";
        return _query;
      }
    };
  }

  // Reports to Room that this DAO needs no type converter classes; every field maps directly to
  // TEXT or INTEGER through the bindings above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final InspectRecord record) {
    // Fails fast if the call comes from inside a coroutine transaction on this database, where a
    // blocking call on this thread could deadlock.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert all-or-nothing: if the adapter throws,
    // setTransactionSuccessful is never reached and endTransaction in the finally block rolls the
    // work back.
    __db.beginTransaction();
    try {
      // Any SQLException from the insert, for example a constraint conflict under OR ABORT,
      // propagates to the caller after the rollback; insert itself returns nothing.
      __insertionAdapterOfInspectRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final InspectRecord record) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE affected: 1 when a row with that id existed,
      // 0 when none did.
      _total +=__deletionAdapterOfInspectRecord.handle(record);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs the finally block, so the transaction is committed
      // and ended before the count reaches the caller.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InspectRecord> findByInspectAndKey(final String wxKey, final String employeeKey) {
    // The first argument is matched against orgId and the second against userId; only rows with a
    // non-zero endTime and isDelete of 0 qualify, sorted newest startTime first. For stored
    // startTimes 100, 300 and 200 the result order is 300, 200, 100.
    final String _sql = "select * from inspect where orgId = ? and userId = ? and endTime !=0 and isDelete = 0 order by startTime desc";
    // acquire takes a query object from Room's pool sized for two arguments; it must be handed
    // back with release, which the finally block below does even when reading fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and orgId = NULL is never true, so passing null for
    // either key returns an empty list rather than matching rows whose column is null.
    if (wxKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wxKey);
    }
    _argIndex = 2;
    if (employeeKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, employeeKey);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread, without copying the cursor and with no cancellation
    // signal, so the caller must not be on a thread where blocking disk access is forbidden.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop rather than per row;
      // getColumnIndexOrThrow throws if the table lacks any of the fifteen columns, which surfaces
      // a schema mismatch immediately.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserTel = CursorUtil.getColumnIndexOrThrow(_cursor, "userTel");
      final int _cursorIndexOfRelationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "relationCode");
      final int _cursorIndexOfRelationAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "relationAreaCode");
      final int _cursorIndexOfRelationName = CursorUtil.getColumnIndexOrThrow(_cursor, "relationName");
      final int _cursorIndexOfRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationType");
      final int _cursorIndexOfRelationProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationProjectType");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "agent");
      // The list is pre-sized to the cursor's row count; when no rows match it stays empty and is
      // returned as an empty list, never null.
      final List<InspectRecord> _result = new ArrayList<InspectRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectRecord _item;
        _item = new InspectRecord();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _item.orgId = null;
        } else {
          _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfInspectId)) {
          _item.inspectId = null;
        } else {
          _item.inspectId = _cursor.getString(_cursorIndexOfInspectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _item.userName = null;
        } else {
          _item.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUserTel)) {
          _item.userTel = null;
        } else {
          _item.userTel = _cursor.getString(_cursorIndexOfUserTel);
        }
        if (_cursor.isNull(_cursorIndexOfRelationCode)) {
          _item.relationCode = null;
        } else {
          _item.relationCode = _cursor.getString(_cursorIndexOfRelationCode);
        }
        if (_cursor.isNull(_cursorIndexOfRelationAreaCode)) {
          _item.relationAreaCode = null;
        } else {
          _item.relationAreaCode = _cursor.getString(_cursorIndexOfRelationAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfRelationName)) {
          _item.relationName = null;
        } else {
          _item.relationName = _cursor.getString(_cursorIndexOfRelationName);
        }
        if (_cursor.isNull(_cursorIndexOfRelationType)) {
          _item.relationType = null;
        } else {
          _item.relationType = _cursor.getString(_cursorIndexOfRelationType);
        }
        if (_cursor.isNull(_cursorIndexOfRelationProjectType)) {
          _item.relationProjectType = null;
        } else {
          _item.relationProjectType = _cursor.getString(_cursorIndexOfRelationProjectType);
        }
        // getLong has no null check here because the insert and update bindings never write NULL
        // into startTime or endTime.
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        // Any non-zero stored value reads back as true, so a 1 becomes true and a 0 becomes false,
        // mirroring the 1/0 encoding used on write.
        _item.isDelete = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfAgent)) {
          _item.agent = null;
        } else {
          _item.agent = _cursor.getString(_cursorIndexOfAgent);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool; both run even if
      // building a record throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InspectRecord> findByKeys(final String wxKey, final String employeeKey) {
    // Selects rows for the given orgId and userId that have isDelete set to 1, oldest startTime
    // first; unlike findByInspectAndKey it applies no endTime filter, so rows with endTime 0 are
    // included.
    final String _sql = "select * from inspect where orgId =? and userId =? and isDelete = 1 order by startTime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // As in the other lookups, a null key binds SQL NULL and therefore matches no row at all.
    if (wxKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wxKey);
    }
    _argIndex = 2;
    if (employeeKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, employeeKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserTel = CursorUtil.getColumnIndexOrThrow(_cursor, "userTel");
      final int _cursorIndexOfRelationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "relationCode");
      final int _cursorIndexOfRelationAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "relationAreaCode");
      final int _cursorIndexOfRelationName = CursorUtil.getColumnIndexOrThrow(_cursor, "relationName");
      final int _cursorIndexOfRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationType");
      final int _cursorIndexOfRelationProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationProjectType");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "agent");
      // Each row becomes a fresh InspectRecord; nothing is cached, so callers may modify returned
      // objects without affecting later reads.
      final List<InspectRecord> _result = new ArrayList<InspectRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectRecord _item;
        _item = new InspectRecord();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _item.orgId = null;
        } else {
          _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfInspectId)) {
          _item.inspectId = null;
        } else {
          _item.inspectId = _cursor.getString(_cursorIndexOfInspectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _item.userName = null;
        } else {
          _item.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUserTel)) {
          _item.userTel = null;
        } else {
          _item.userTel = _cursor.getString(_cursorIndexOfUserTel);
        }
        if (_cursor.isNull(_cursorIndexOfRelationCode)) {
          _item.relationCode = null;
        } else {
          _item.relationCode = _cursor.getString(_cursorIndexOfRelationCode);
        }
        if (_cursor.isNull(_cursorIndexOfRelationAreaCode)) {
          _item.relationAreaCode = null;
        } else {
          _item.relationAreaCode = _cursor.getString(_cursorIndexOfRelationAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfRelationName)) {
          _item.relationName = null;
        } else {
          _item.relationName = _cursor.getString(_cursorIndexOfRelationName);
        }
        if (_cursor.isNull(_cursorIndexOfRelationType)) {
          _item.relationType = null;
        } else {
          _item.relationType = _cursor.getString(_cursorIndexOfRelationType);
        }
        if (_cursor.isNull(_cursorIndexOfRelationProjectType)) {
          _item.relationProjectType = null;
        } else {
          _item.relationProjectType = _cursor.getString(_cursorIndexOfRelationProjectType);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        // isDelete is decoded the same way in every read method, so in this list every record
        // comes back with isDelete true.
        _item.isDelete = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfAgent)) {
          _item.agent = null;
        } else {
          _item.agent = _cursor.getString(_cursorIndexOfAgent);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InspectRecord> findByKeysAndTime(final String wxKey, final String employeeKey,
      final long startTime) {
    // Finds rows for the given orgId and userId whose endTime equals 0 and whose startTime is
    // strictly before the given time, newest first, capped at two. With stored startTimes 100, 400
    // and 450 and an argument of 500 it returns 450 then 400; with an argument of 400 only 100
    // qualifies. isDelete is not checked here.
    final String _sql = "select * from inspect where orgId =? and userId = ?  and startTime < ? and endTime = 0 order by startTime desc limit 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (wxKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wxKey);
    }
    _argIndex = 2;
    if (employeeKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, employeeKey);
    }
    _argIndex = 3;
    // The time bound is compared numerically against the stored integer startTime, so the caller
    // must pass a value in the same unit that was stored.
    _statement.bindLong(_argIndex, startTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserTel = CursorUtil.getColumnIndexOrThrow(_cursor, "userTel");
      final int _cursorIndexOfRelationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "relationCode");
      final int _cursorIndexOfRelationAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "relationAreaCode");
      final int _cursorIndexOfRelationName = CursorUtil.getColumnIndexOrThrow(_cursor, "relationName");
      final int _cursorIndexOfRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationType");
      final int _cursorIndexOfRelationProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationProjectType");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "agent");
      // Because of limit 2 the returned list holds zero, one or two records, never more.
      final List<InspectRecord> _result = new ArrayList<InspectRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectRecord _item;
        _item = new InspectRecord();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _item.orgId = null;
        } else {
          _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfInspectId)) {
          _item.inspectId = null;
        } else {
          _item.inspectId = _cursor.getString(_cursorIndexOfInspectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _item.userName = null;
        } else {
          _item.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUserTel)) {
          _item.userTel = null;
        } else {
          _item.userTel = _cursor.getString(_cursorIndexOfUserTel);
        }
        if (_cursor.isNull(_cursorIndexOfRelationCode)) {
          _item.relationCode = null;
        } else {
          _item.relationCode = _cursor.getString(_cursorIndexOfRelationCode);
        }
        if (_cursor.isNull(_cursorIndexOfRelationAreaCode)) {
          _item.relationAreaCode = null;
        } else {
          _item.relationAreaCode = _cursor.getString(_cursorIndexOfRelationAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfRelationName)) {
          _item.relationName = null;
        } else {
          _item.relationName = _cursor.getString(_cursorIndexOfRelationName);
        }
        if (_cursor.isNull(_cursorIndexOfRelationType)) {
          _item.relationType = null;
        } else {
          _item.relationType = _cursor.getString(_cursorIndexOfRelationType);
        }
        if (_cursor.isNull(_cursorIndexOfRelationProjectType)) {
          _item.relationProjectType = null;
        } else {
          _item.relationProjectType = _cursor.getString(_cursorIndexOfRelationProjectType);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.isDelete = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfAgent)) {
          _item.agent = null;
        } else {
          _item.agent = _cursor.getString(_cursorIndexOfAgent);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final InspectRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped; a record whose id matches no row leaves the
      // table unchanged and the caller gets no signal. updateCount runs the same write and returns
      // that count.
      __updateAdapterOfInspectRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateCount(final InspectRecord record) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 when a row with the record's id was rewritten and 0 when none exists, which lets
      // a caller fall back to insert for a record not yet stored.
      _total +=__updateAdapterOfInspectRecord.handle(record);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public InspectRecord findOne(final String wxKey, final String userId, final long start,
      final long end) {
    // The table name is written Inspect here, but SQLite matches table names case-insensitively,
    // so this reads the same inspect table as the other queries. Both time bounds are strict and
    // only rows with endTime 0 qualify; the newest match wins.
    final String _sql = "select * from Inspect where  orgId =? and userId = ?  and startTime > ? and startTime < ? and endTime = 0 order by startTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (wxKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wxKey);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    // With start 100 and end 200, rows whose startTime is 150 match, while rows at exactly 100 or
    // exactly 200 are excluded by the strict comparisons.
    _statement.bindLong(_argIndex, start);
    _argIndex = 4;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserTel = CursorUtil.getColumnIndexOrThrow(_cursor, "userTel");
      final int _cursorIndexOfRelationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "relationCode");
      final int _cursorIndexOfRelationAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "relationAreaCode");
      final int _cursorIndexOfRelationName = CursorUtil.getColumnIndexOrThrow(_cursor, "relationName");
      final int _cursorIndexOfRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationType");
      final int _cursorIndexOfRelationProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationProjectType");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "agent");
      final InspectRecord _result;
      // Only the first row is read; with limit 1 in the query there is at most one, so no loop is
      // needed.
      if(_cursor.moveToFirst()) {
        _result = new InspectRecord();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _result.orgId = null;
        } else {
          _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfInspectId)) {
          _result.inspectId = null;
        } else {
          _result.inspectId = _cursor.getString(_cursorIndexOfInspectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _result.userName = null;
        } else {
          _result.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUserTel)) {
          _result.userTel = null;
        } else {
          _result.userTel = _cursor.getString(_cursorIndexOfUserTel);
        }
        if (_cursor.isNull(_cursorIndexOfRelationCode)) {
          _result.relationCode = null;
        } else {
          _result.relationCode = _cursor.getString(_cursorIndexOfRelationCode);
        }
        if (_cursor.isNull(_cursorIndexOfRelationAreaCode)) {
          _result.relationAreaCode = null;
        } else {
          _result.relationAreaCode = _cursor.getString(_cursorIndexOfRelationAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfRelationName)) {
          _result.relationName = null;
        } else {
          _result.relationName = _cursor.getString(_cursorIndexOfRelationName);
        }
        if (_cursor.isNull(_cursorIndexOfRelationType)) {
          _result.relationType = null;
        } else {
          _result.relationType = _cursor.getString(_cursorIndexOfRelationType);
        }
        if (_cursor.isNull(_cursorIndexOfRelationProjectType)) {
          _result.relationProjectType = null;
        } else {
          _result.relationProjectType = _cursor.getString(_cursorIndexOfRelationProjectType);
        }
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _result.isDelete = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfAgent)) {
          _result.agent = null;
        } else {
          _result.agent = _cursor.getString(_cursorIndexOfAgent);
        }
      } else {
        // No matching row yields null rather than an empty record, so callers must check the
        // result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public InspectRecord findById(final String id) {
    // Looks up the row whose id equals the argument; a null id binds SQL NULL and always finds
    // nothing.
    final String _sql = "select * from inspect where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserTel = CursorUtil.getColumnIndexOrThrow(_cursor, "userTel");
      final int _cursorIndexOfRelationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "relationCode");
      final int _cursorIndexOfRelationAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "relationAreaCode");
      final int _cursorIndexOfRelationName = CursorUtil.getColumnIndexOrThrow(_cursor, "relationName");
      final int _cursorIndexOfRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationType");
      final int _cursorIndexOfRelationProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationProjectType");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "agent");
      final InspectRecord _result;
      // If more than one row carried the same id only the first returned by SQLite would be
      // mapped; the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new InspectRecord();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _result.orgId = null;
        } else {
          _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfInspectId)) {
          _result.inspectId = null;
        } else {
          _result.inspectId = _cursor.getString(_cursorIndexOfInspectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _result.userName = null;
        } else {
          _result.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUserTel)) {
          _result.userTel = null;
        } else {
          _result.userTel = _cursor.getString(_cursorIndexOfUserTel);
        }
        if (_cursor.isNull(_cursorIndexOfRelationCode)) {
          _result.relationCode = null;
        } else {
          _result.relationCode = _cursor.getString(_cursorIndexOfRelationCode);
        }
        if (_cursor.isNull(_cursorIndexOfRelationAreaCode)) {
          _result.relationAreaCode = null;
        } else {
          _result.relationAreaCode = _cursor.getString(_cursorIndexOfRelationAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfRelationName)) {
          _result.relationName = null;
        } else {
          _result.relationName = _cursor.getString(_cursorIndexOfRelationName);
        }
        if (_cursor.isNull(_cursorIndexOfRelationType)) {
          _result.relationType = null;
        } else {
          _result.relationType = _cursor.getString(_cursorIndexOfRelationType);
        }
        if (_cursor.isNull(_cursorIndexOfRelationProjectType)) {
          _result.relationProjectType = null;
        } else {
          _result.relationProjectType = _cursor.getString(_cursorIndexOfRelationProjectType);
        }
        // As in the list queries, the two times are read without null checks because they are
        // always written as integers.
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _result.isDelete = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfAgent)) {
          _result.agent = null;
        } else {
          _result.agent = _cursor.getString(_cursorIndexOfAgent);
        }
      } else {
        // Null signals that no row has this id; callers must handle it before touching fields.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every path, including when the
      // row has been mapped and when none was found.
      _cursor.close();
      _statement.release();
    }
  }
}
