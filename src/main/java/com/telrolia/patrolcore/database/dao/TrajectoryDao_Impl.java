/*
 * Stores and reads rows of the trajectory table in a Room SQLite database as Trajectory objects,
 * exposing each operation as a Kotlin suspend call. The constructor builds insertion, deletion and
 * update adapters plus two reusable statements, all tied to the one database passed in. Every
 * method hands a Callable to CoroutinesRoom.execute, which runs the blocking SQLite work and
 * resumes the caller's Continuation with the result. Writes run inside a transaction that commits
 * only if the statement finishes without throwing. Reads map each cursor row into a new
 * Trajectory, oldest createTime first. Upload tracking rests on the isUploaded column:
 * updateTrajectoryUploadStatus sets one row to 1, and the two unuploaded queries return only rows
 * still at 0.
 */
package com.telrolia.patrolcore.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrolia.patrolcore.database.entity.Trajectory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class TrajectoryDao_Impl implements TrajectoryDao {
  /**
   * Database that every adapter and statement below is bound to; each write method begins and ends
   * its transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes all six columns of a Trajectory; only insertTrajectory uses it.
   */
  private final EntityInsertionAdapter<Trajectory> __insertionAdapterOfTrajectory;

  /**
   * Deletes by matching id alone; only deleteTrajectory uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Trajectory> __deletionAdapterOfTrajectory;

  /**
   * Rewrites every column of the row matching the entity's id; only updateTrajectory uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Trajectory> __updateAdapterOfTrajectory;

  /**
   * Compiled once and reused through acquire/release in deleteTrajectoryByLocalInspectId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTrajectoryByLocalInspectId;

  /**
   * Compiled once and reused through acquire/release in updateTrajectoryUploadStatus.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTrajectoryUploadStatus;

  public TrajectoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrajectory = new EntityInsertionAdapter<Trajectory>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict throws instead of replacing the row, so
        // insertTrajectory's transaction is rolled back and nothing is written.
        return "INSERT OR ABORT INTO `trajectory` (`id`,`orgId`,`localInspectId`,`path`,`isUploaded`,`createTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Trajectory entity) {
        // Parameter positions 1 to 6 must follow the column order in the INSERT text; each
        // nullable string is bound as SQL NULL rather than passed through as a Java null.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getOrgId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOrgId());
        }
        if (entity.getLocalInspectId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLocalInspectId());
        }
        if (entity.getPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPath());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers below turn any
        // nonzero value back into true.
        _tmp = entity.isUploaded() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // createTime is a primitive long, so it needs no null branch.
        statement.bindLong(6, entity.getCreateTime());
      }
    };
    this.__deletionAdapterOfTrajectory = new EntityDeletionOrUpdateAdapter<Trajectory>(__db) {
      @Override
      public String createQuery() {
        // Only the id of the passed entity matters; if no row has that id, nothing is deleted and
        // no error is raised.
        return "DELETE FROM `trajectory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Trajectory entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfTrajectory = new EntityDeletionOrUpdateAdapter<Trajectory>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: once in SET and once in WHERE, so the statement takes seven
        // parameters.
        return "UPDATE OR ABORT `trajectory` SET `id` = ?,`orgId` = ?,`localInspectId` = ?,`path` = ?,`isUploaded` = ?,`createTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Trajectory entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getOrgId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOrgId());
        }
        if (entity.getLocalInspectId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLocalInspectId());
        }
        if (entity.getPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPath());
        }
        final int _tmp;
        _tmp = entity.isUploaded() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getCreateTime());
        // Parameter 7 is the WHERE id and gets the same value as parameter 1, so the entity's
        // current id picks the row; an entity with id "a" updates row "a" and writes "a" back as
        // its id.
        if (entity.getId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteTrajectoryByLocalInspectId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one inspection in a single statement; a null argument matches no
        // rows, because in SQL NULL = NULL is not true.
        final String _query = "delete from trajectory where localInspectId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTrajectoryUploadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag to 1 whatever its prior value, so repeating the call for the same id
        // changes nothing further.
        final String _query = "update trajectory set isUploaded=1 where id=?";
        return _query;
      }
    };
  }

  /**
   * Empty because every column maps to a String, boolean or long that the binding and mapping code
   * converts itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object deleteTrajectory(final Trajectory trajectory,
      Continuation<? super Unit> continuation) {
    // The transaction flag is set for every write, and the suspend call resumes only after the
    // Callable returns or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if handle does not throw; endTransaction in the
        // finally then commits, or otherwise rolls back.
        __db.beginTransaction();
        try {
          __deletionAdapterOfTrajectory.handle(trajectory);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTrajectoryByLocalInspectId(final String localInspectId,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is bound before the transaction begins and released only after
        // endTransaction, so it is not handed back while still executing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrajectoryByLocalInspectId.acquire();
        int _argIndex = 1;
        // A null id binds SQL NULL, which the WHERE clause never matches, so nothing is deleted.
        if (localInspectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localInspectId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTrajectoryByLocalInspectId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getTrajectoryByLocalInspectId(final String localInspectId,
      Continuation<? super List<Trajectory>> continuation) {
    // Returns all rows of one inspection, oldest first by createTime.
    final String _sql = "select * from trajectory where localInspectId=? order by createTime asc";
    // Pooled query sized for one argument; it must be released exactly once, which the finally in
    // call does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound here on the calling side, before the Callable runs; a null binds SQL
    // NULL and yields an empty list.
    if (localInspectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localInspectId);
    }
    // The signal is handed to CoroutinesRoom.execute, which cancels it if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Trajectory>>() {
      @Override
      public List<Trajectory> call() throws Exception {
        // The false argument means the cursor is not copied into memory first; rows are read
        // straight from it inside this try.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a missing column throws
          // rather than reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          // The list is pre-sized to the row count; with no matching rows it stays empty rather
          // than null.
          final List<Trajectory> _result = new ArrayList<Trajectory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Trajectory _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            // Any nonzero integer counts as uploaded, e.g. a stored 1 gives true and 0 gives
            // false.
            _tmpIsUploaded = _tmp != 0;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            // Constructor arguments follow the table's column order: id, orgId, localInspectId,
            // path, isUploaded, createTime.
            _item = new Trajectory(_tmpId,_tmpOrgId,_tmpLocalInspectId,_tmpPath,_tmpIsUploaded,_tmpCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is returned, and both happen even if
          // mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getUnUploadEdTrajectory(final String orgId,
      Continuation<? super List<Trajectory>> continuation) {
    // Pending rows of one organization, oldest first; rows marked by updateTrajectoryUploadStatus
    // drop out of this result.
    final String _sql = "select * from trajectory where orgId=? and isUploaded=0 order by createTime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Trajectory>>() {
      @Override
      public List<Trajectory> call() throws Exception {
        // Row mapping matches getTrajectoryByLocalInspectId line for line; a column change must be
        // made in all three readers.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final List<Trajectory> _result = new ArrayList<Trajectory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Trajectory _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp != 0;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            // Each returned item has isUploaded false, since the WHERE clause admits only rows
            // stored as 0.
            _item = new Trajectory(_tmpId,_tmpOrgId,_tmpLocalInspectId,_tmpPath,_tmpIsUploaded,_tmpCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getUnUploadedTrajectoryByLocalInspectId(final String localInspectId,
      Continuation<? super List<Trajectory>> continuation) {
    // Combines the inspection filter with the pending filter, e.g. three rows of an inspection
    // with one already marked uploaded yield two items.
    final String _sql = "select * from trajectory where localInspectId=? and isUploaded=0 order by createTime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localInspectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localInspectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Trajectory>>() {
      @Override
      public List<Trajectory> call() throws Exception {
        // Same cursor handling and row mapping as the other two readers.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final List<Trajectory> _result = new ArrayList<Trajectory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Trajectory _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp != 0;
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item = new Trajectory(_tmpId,_tmpOrgId,_tmpLocalInspectId,_tmpPath,_tmpIsUploaded,_tmpCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Release happens once here; the statement must not be used again after this point.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTrajectory(final Trajectory trajectory,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The row id that insert returns is discarded, so callers learn only of success or an
          // exception.
          __insertionAdapterOfTrajectory.insert(trajectory);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTrajectory(final Trajectory trajectory,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is discarded; an entity whose id
          // matches no row changes nothing silently.
          __updateAdapterOfTrajectory.handle(trajectory);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTrajectoryUploadStatus(final String id,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction and released in the finally
        // after it ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrajectoryUploadStatus.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          // The affected-row count is ignored, so an unknown id leaves the table unchanged without
          // error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTrajectoryUploadStatus.release(_stmt);
        }
      }
    }, continuation);
  }
}
