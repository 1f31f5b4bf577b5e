/*
 * Implements IssueDao on Room for the issue table, where each row has an id, a localInspectId that
 * groups issues, position, time, issueJson, relationData, reportType and an isUploaded flag stored
 * as 0 or 1. Writes go through three entity adapters keyed on id and two shared statements keyed
 * on localInspectId, each wrapped in its own transaction by CoroutinesRoom. Reads use pooled
 * queries with a cancellation signal and map each cursor row back to an Issue by column name. The
 * upload flow depends on updateIssueUploadStatus setting isUploaded to 1, which drops those rows
 * from getUnUploadedIssueByLocalInspectId.
 */
package com.telrolia.patrolcore.database.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.telrolia.patrolcore.database.entity.Issue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class IssueDao_Impl implements IssueDao {
  /**
   * Every adapter and statement compiles against this database, and it provides the transactions
   * that wrap each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Issue> __insertionAdapterOfIssue;

  private final EntityDeletionOrUpdateAdapter<Issue> __deletionAdapterOfIssue;

  private final EntityDeletionOrUpdateAdapter<Issue> __updateAdapterOfIssue;

  /**
   * Both shared statements are compiled once and reused. Each method acquires one and returns it
   * in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIssueUploadStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIssueByLocalInspectId;

  public IssueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes a clash on id, or on any other constraint, throw. insertIssue then
    // never reaches setTransactionSuccessful, so the transaction rolls back and the exception
    // reaches the caller.
    this.__insertionAdapterOfIssue = new EntityInsertionAdapter<Issue>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `issue` (`id`,`localInspectId`,`position`,`time`,`issueJson`,`relationData`,`reportType`,`isUploaded`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Slots 1 to 8 follow the column list above. Nullable strings become SQL NULL, while time
      // and reportType are bound as numbers with no null branch.
      @Override
      public void bind(SupportSQLiteStatement statement, Issue entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getLocalInspectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocalInspectId());
        }
        if (entity.getPosition() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPosition());
        }
        statement.bindLong(4, entity.getTime());
        if (entity.getIssueJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIssueJson());
        }
        if (entity.getRelationData() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRelationData());
        }
        statement.bindLong(7, entity.getReportType());
        // isUploaded is stored as an integer, with true as 1 and false as 0. These are the values
        // updateIssueUploadStatus writes and getUnUploadedIssueByLocalInspectId filters on.
        final int _tmp;
        _tmp = entity.isUploaded() ? 1 : 0;
        statement.bindLong(8, _tmp);
      }
    };
    // Deletes by id only. A null id binds NULL, and id = NULL matches nothing, so the call does
    // nothing and reports nothing.
    this.__deletionAdapterOfIssue = new EntityDeletionOrUpdateAdapter<Issue>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `issue` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Issue entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    // Overwrites all eight columns of the row whose id matches. OR ABORT makes a constraint clash
    // throw and roll back the enclosing transaction.
    this.__updateAdapterOfIssue = new EntityDeletionOrUpdateAdapter<Issue>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `issue` SET `id` = ?,`localInspectId` = ?,`position` = ?,`time` = ?,`issueJson` = ?,`relationData` = ?,`reportType` = ?,`isUploaded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Issue entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getLocalInspectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocalInspectId());
        }
        if (entity.getPosition() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPosition());
        }
        statement.bindLong(4, entity.getTime());
        if (entity.getIssueJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIssueJson());
        }
        if (entity.getRelationData() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRelationData());
        }
        statement.bindLong(7, entity.getReportType());
        // The update uses the same 1/0 encoding as insert. Updating an uploaded issue whose object
        // has isUploaded false puts it back in the unuploaded set.
        final int _tmp;
        _tmp = entity.isUploaded() ? 1 : 0;
        statement.bindLong(8, _tmp);
        // Slot 9 feeds the WHERE clause from the same getter as slot 1, so an update never moves a
        // row to a new id.
        if (entity.getId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getId());
        }
      }
    };
    // Marks every issue of one localInspectId as uploaded in a single statement. Nothing in this
    // class resets the flag to 0 except a full updateIssue.
    this.__preparedStmtOfUpdateIssueUploadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update issue set isUploaded=1 where localInspectId=?";
        return _query;
      }
    };
    // Removes every issue that shares the given localInspectId, whether uploaded or not.
    this.__preparedStmtOfDeleteIssueByLocalInspectId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from issue where localInspectId=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertIssue(final Issue issue, Continuation<? super Unit> $completion) {
    // Passing true makes Room run the callable on its transaction dispatcher. insert returns no
    // rowid, so the caller learns only success or an exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfIssue.insert(issue);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateIssue(final Issue issue, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of matched rows is discarded, so updating an Issue with no stored row goes
          // unnoticed.
          __updateAdapterOfIssue.handle(issue);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteIssue(final Issue issue, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle reports how many rows were removed, but the count is dropped, so deleting an
          // issue that is not stored raises no error.
          __deletionAdapterOfIssue.handle(issue);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateIssueUploadStatus(final String localInspectId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction begins. A null localInspectId binds NULL,
        // which matches no row under =, so no flag changes.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueUploadStatus.acquire();
        if (localInspectId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, localInspectId);
        }
        __db.beginTransaction();
        try {
          // Example: issues A and B under inspect X both have isUploaded 0. One call with X sets
          // both to 1, and a later getUnUploadedIssueByLocalInspectId(X) returns an empty list.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction in the same finally block, so the shared statement is
          // handed back even when the update throws.
          __preparedStmtOfUpdateIssueUploadStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteIssueByLocalInspectId(final String localInspectId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A null localInspectId deletes nothing, since localInspectId = NULL is never true.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIssueByLocalInspectId.acquire();
        if (localInspectId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, localInspectId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // The transaction ends before the statement is released, in the same order the
          // upload-status method uses.
          __db.endTransaction();
          __preparedStmtOfDeleteIssueByLocalInspectId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getIssueByLocalInspectId(final String localInspectId,
      Continuation<? super List<Issue>> $completion) {
    // There is no ORDER BY, so the list follows whatever order SQLite scans the rows. Callers that
    // need time order have to sort the list themselves.
    final String _sql = "select * from issue where localInspectId=?";
    // The pooled query is acquired and bound on the calling side. It is released inside the
    // callable once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localInspectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localInspectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false keeps this read outside a transaction. The signal lets coroutine cancellation
    // stop a query that is still running.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Issue>>() {
      @Override
      public List<Issue> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once, before the loop, because select * leaves
          // them to the table layout. A missing column throws here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIssueJson = CursorUtil.getColumnIndexOrThrow(_cursor, "issueJson");
          final int _cursorIndexOfRelationData = CursorUtil.getColumnIndexOrThrow(_cursor, "relationData");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          // The list is sized to the row count. No match yields an empty list rather than null.
          final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Issue _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpIssueJson;
            if (_cursor.isNull(_cursorIndexOfIssueJson)) {
              _tmpIssueJson = null;
            } else {
              _tmpIssueJson = _cursor.getString(_cursorIndexOfIssueJson);
            }
            final String _tmpRelationData;
            if (_cursor.isNull(_cursorIndexOfRelationData)) {
              _tmpRelationData = null;
            } else {
              _tmpRelationData = _cursor.getString(_cursorIndexOfRelationData);
            }
            final int _tmpReportType;
            // reportType and time are read directly as numbers with no null branch, matching how
            // bind writes them.
            _tmpReportType = _cursor.getInt(_cursorIndexOfReportType);
            final boolean _tmpIsUploaded;
            final int _tmp;
            // Any nonzero stored value reads as true, so the 1 written by either insert or
            // updateIssueUploadStatus maps to uploaded.
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp != 0;
            _item = new Issue(_tmpId,_tmpLocalInspectId,_tmpPosition,_tmpTime,_tmpIssueJson,_tmpRelationData,_tmpReportType,_tmpIsUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getIssueById(final String id, Continuation<? super Issue> $completion) {
    final String _sql = "select * from issue where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which no row matches, so the call returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Issue>() {
      @Override
      public Issue call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIssueJson = CursorUtil.getColumnIndexOrThrow(_cursor, "issueJson");
          final int _cursorIndexOfRelationData = CursorUtil.getColumnIndexOrThrow(_cursor, "relationData");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final Issue _result;
          // Only the first row is read. Since delete and update treat id as the row key, at most
          // one row is expected, and an empty cursor gives null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpIssueJson;
            if (_cursor.isNull(_cursorIndexOfIssueJson)) {
              _tmpIssueJson = null;
            } else {
              _tmpIssueJson = _cursor.getString(_cursorIndexOfIssueJson);
            }
            final String _tmpRelationData;
            if (_cursor.isNull(_cursorIndexOfRelationData)) {
              _tmpRelationData = null;
            } else {
              _tmpRelationData = _cursor.getString(_cursorIndexOfRelationData);
            }
            final int _tmpReportType;
            _tmpReportType = _cursor.getInt(_cursorIndexOfReportType);
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            // Decoded like the list queries: a nonzero value becomes true.
            _tmpIsUploaded = _tmp != 0;
            _result = new Issue(_tmpId,_tmpLocalInspectId,_tmpPosition,_tmpTime,_tmpIssueJson,_tmpRelationData,_tmpReportType,_tmpIsUploaded);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUnUploadedIssueByLocalInspectId(final String localInspectId,
      Continuation<? super List<Issue>> $completion) {
    // Filters on the 0 that bind writes for false. Rows marked by updateIssueUploadStatus for the
    // same localInspectId drop out of this result.
    final String _sql = "select * from issue where localInspectId=? and isUploaded=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localInspectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localInspectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Issue>>() {
      @Override
      public List<Issue> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIssueJson = CursorUtil.getColumnIndexOrThrow(_cursor, "issueJson");
          final int _cursorIndexOfRelationData = CursorUtil.getColumnIndexOrThrow(_cursor, "relationData");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          // An empty list here means either every issue of this inspect id is uploaded or none
          // exists. The two cases look the same to the caller.
          final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Issue _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpIssueJson;
            if (_cursor.isNull(_cursorIndexOfIssueJson)) {
              _tmpIssueJson = null;
            } else {
              _tmpIssueJson = _cursor.getString(_cursorIndexOfIssueJson);
            }
            final String _tmpRelationData;
            if (_cursor.isNull(_cursorIndexOfRelationData)) {
              _tmpRelationData = null;
            } else {
              _tmpRelationData = _cursor.getString(_cursorIndexOfRelationData);
            }
            final int _tmpReportType;
            _tmpReportType = _cursor.getInt(_cursorIndexOfReportType);
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            // The same nonzero test as the other reads. Every row here passed isUploaded=0, so
            // this flag is false.
            _tmpIsUploaded = _tmp != 0;
            _item = new Issue(_tmpId,_tmpLocalInspectId,_tmpPosition,_tmpTime,_tmpIssueJson,_tmpRelationData,_tmpReportType,_tmpIsUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Empty because strings, ints, longs and the 0/1 boolean are all stored natively, so Room needs
   * no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
