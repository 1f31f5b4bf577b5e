/*
 * Stores and reads inspectTrajectory rows through Room, mapping each TrackRecord field to the
 * column of the same name and each boolean to 1 or 0. Writes go through adapters and shared
 * statements built once in the constructor and reused on every call, and each write runs in its
 * own transaction that rolls back if the statement throws. Reads bind the id, walk the cursor into
 * new TrackRecord objects ordered by startTime, and close the cursor and release the pooled query
 * in every case. getNotUploadedTrajectories and markUploadSuccess work as a pair: once an id is
 * marked, its rows drop out of the unuploaded query, while getTrajectories still returns them.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.TrackRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InspectTrajectoryDaoImpl implements InspectTrajectoryDao {
  /**
   * Database that every statement runs against; it also owns the transactions that the write
   * methods begin and end.
   */
  public final RoomDatabase __db;

  /**
   * Built once and shared by insertTrajectory; each insert acquires the compiled statement, binds
   * one entity and releases the statement again.
   */
  public final EntityInsertionAdapter<TrackRecord> __insertionAdapterOfTrackRecord;

  public final EntityDeletionOrUpdateAdapter<TrackRecord> __updateAdapterOfTrackRecord;

  /**
   * A single compiled statement that is reused while idle, so every acquire must be paired with a
   * release, which the finally block in markUploadSuccess guarantees.
   */
  public final SharedSQLiteStatement __preparedStmtOfMarkUploadSuccess;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByInspectId;

  public InspectTrajectoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackRecord = new EntityInsertionAdapter<TrackRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw and undo this statement. nullif turns an id of 0
        // into NULL so the database chooses the key: a new TrackRecord with id 0 gets a key picked
        // by the database, while one with id 7 is stored as 7 and aborts if 7 already exists.
        return "INSERT OR ABORT INTO `inspectTrajectory` (`id`,`localTorneZoId`,`appId`,`orgId`,`path`,`groupId`,`startTime`,`endTime`,`isFinish`,`isUploadSuccess`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final TrackRecord entity) {
        // Placeholders are 1-based and follow the column list in the INSERT above, so adding a
        // column means shifting every later index.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.localTorneZoId);
        // Null strings take the bindNull branch because bindString rejects null.
        if (entity.appId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.appId);
        }
        if (entity.orgId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.orgId);
        }
        if (entity.path == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.path);
        }
        if (entity.groupId == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.groupId);
        }
        statement.bindLong(7, entity.startTime);
        statement.bindLong(8, entity.endTime);
        // SQLite has no boolean type, so flags are stored as 1 or 0, and the readers turn any
        // nonzero value back into true.
        final int _tmp = entity.isFinish ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1 = entity.isUploadSuccess ? 1 : 0;
        statement.bindLong(10, _tmp_1);
      }
    };
    this.__updateAdapterOfTrackRecord = new EntityDeletionOrUpdateAdapter<TrackRecord>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten. The eleventh placeholder matches the row by the
        // entity's current id, and if no row has that id nothing changes and no error is raised.
        return "UPDATE OR ABORT `inspectTrajectory` SET `id` = ?,`localTorneZoId` = ?,`appId` = ?,`orgId` = ?,`path` = ?,`groupId` = ?,`startTime` = ?,`endTime` = ?,`isFinish` = ?,`isUploadSuccess` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final TrackRecord entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.localTorneZoId);
        if (entity.appId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.appId);
        }
        if (entity.orgId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.orgId);
        }
        if (entity.path == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.path);
        }
        if (entity.groupId == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.groupId);
        }
        statement.bindLong(7, entity.startTime);
        statement.bindLong(8, entity.endTime);
        final int _tmp = entity.isFinish ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1 = entity.isUploadSuccess ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        // The same id goes to the WHERE clause, and because SET receives the same value, an update
        // can never move a row to a different id.
        statement.bindLong(11, entity.id);
      }
    };
    this.__preparedStmtOfMarkUploadSuccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks every row of the id at once, including rows inserted after a caller last read
        // them.
        final String _query = "update inspectTrajectory set isUploadSuccess = 1 where localTorneZoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByInspectId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all trajectory rows for the id; an id that has no rows is not an error.
        final String _query = "delete from inspectTrajectory where localTorneZoId = ?";
        return _query;
      }
    };
  }

  @Override
  public void markUploadSuccess(final long localErId) {
    // Throws when called from inside a suspending transaction instead of running this blocking
    // statement there.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUploadSuccess.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, localErId);
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the change back; the finally block returns the shared statement in either case.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkUploadSuccess.release(_stmt);
    }
  }

  @Override
  public List<TrackRecord> getNotUploadedTrajectories(final long localErId) {
    // Only rows with the flag at 0 qualify, so after markUploadSuccess for the same id this
    // returns an empty list. Rows that share a startTime come back in no fixed order.
    final String _sql = "select * from inspectTrajectory where localTorneZoId = ? and isUploadSuccess = 0 order by startTime asc";
    // Pooled query object sized for one argument; the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localErId);
    __db.assertNotSuspendingTransaction();
    // Runs outside a transaction and without copying, so rows are read straight from the open
    // cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so a renamed or missing column throws
      // here rather than partway through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalTorneZoId = CursorUtil.getColumnIndexOrThrow(_cursor, "localTorneZoId");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinish");
      final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      // getCount presizes the list; no matching rows gives an empty list, never null.
      final List<TrackRecord> _result = new ArrayList<TrackRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackRecord _item;
        _item = new TrackRecord();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.localTorneZoId = _cursor.getLong(_cursorIndexOfLocalTorneZoId);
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
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.path = null;
        } else {
          _item.path = _cursor.getString(_cursorIndexOfPath);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFinish);
        // Any nonzero value reads as true, matching the 1 or 0 that the adapters write.
        _item.isFinish = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _item.isUploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByInspectId(final long localErId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByInspectId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, localErId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByInspectId.release(_stmt);
    }
  }

  @Override
  public void updateTrajectory(final TrackRecord inspectTrajectory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of updated rows, but it is discarded here, so an id that matches
      // no row passes silently.
      __updateAdapterOfTrackRecord.handle(inspectTrajectory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TrackRecord> getTrajectories(final long localErId) {
    // Same mapping as getNotUploadedTrajectories but without the upload filter, so uploaded and
    // pending rows both appear, earliest startTime first.
    final String _sql = "select * from inspectTrajectory where localTorneZoId = ? order by startTime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localErId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocalTorneZoId = CursorUtil.getColumnIndexOrThrow(_cursor, "localTorneZoId");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinish");
      final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      final List<TrackRecord> _result = new ArrayList<TrackRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackRecord _item;
        _item = new TrackRecord();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.localTorneZoId = _cursor.getLong(_cursorIndexOfLocalTorneZoId);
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
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.path = null;
        } else {
          _item.path = _cursor.getString(_cursorIndexOfPath);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFinish);
        _item.isFinish = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _item.isUploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertTrajectory(final TrackRecord inspectTrajectory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert neither returns the new key nor writes it back into the entity, so a record
      // inserted with id 0 still holds 0 afterwards, and updateTrajectory on that object matches
      // no row until it is read again.
      __insertionAdapterOfTrackRecord.insert(inspectTrajectory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Room asks for the type converters this DAO needs; it needs none, so this returns an immutable
   * empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
