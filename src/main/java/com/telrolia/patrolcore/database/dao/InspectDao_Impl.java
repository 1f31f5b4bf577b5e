/*
 * Reads and writes Inspect rows through three helpers. __write runs an adapter inside a
 * transaction. __update binds arguments into a shared statement and runs it in a transaction.
 * __query binds arguments, runs the query with a cancellation signal, and maps the rows through
 * __entityCursorConverter_Inspect. __bindInspect fills the eleven column slots used by both the
 * insert adapter and the update adapter, so those two SQL texts must keep the same column order.
 * The constructor sets up every adapter and shared statement once, and each call reuses them.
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

import com.telrolia.patrolcore.database.entity.Inspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the `Inspect` table. Every method suspends through CoroutinesRoom.
 */
@SuppressWarnings("unchecked")
public final class InspectDao_Impl implements InspectDao {
  private final RoomDatabase __db;

  /**
   * The insert and delete/update adapters take their SQL from createQuery and bind one entity per
   * execution.
   */
  private final EntityInsertionAdapter<Inspect> __insertionAdapterOfInspect;

  private final EntityDeletionOrUpdateAdapter<Inspect> __deletionAdapterOfInspect;

  private final EntityDeletionOrUpdateAdapter<Inspect> __updateAdapterOfInspect;

  /**
   * These three shared statements back the single-purpose updates. Each one matches rows by the
   * inspectId column, not by the primary key id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateInspectEndTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInspectIsDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInspectById;

  public InspectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspect = new EntityInsertionAdapter<Inspect>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that inserting an Inspect whose id already exists replaces the
        // old row instead of failing.
        return "INSERT OR REPLACE INTO `Inspect` (`id`,`orgId`,`inspectId`,`inspectType`,`startPosition`,`endPosition`,`userInfo`,`relation`,`startTime`,`endTime`,`isDelete`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Inspect entity) {
        __bindInspect(statement, entity);
      }
    };
    this.__deletionAdapterOfInspect = new EntityDeletionOrUpdateAdapter<Inspect>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches only the primary key, so an entity with the right id is enough to
        // delete its row, whatever its other fields hold.
        return "DELETE FROM `Inspect` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Inspect entity) {
        __bindString(statement, 1, entity.getId());
      }
    };
    this.__updateAdapterOfInspect = new EntityDeletionOrUpdateAdapter<Inspect>(__db) {
      @Override
      public String createQuery() {
        // Sets all 11 columns, including id itself, from the entity, and finds the row by the id
        // bound in slot 12. When no row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `Inspect` SET `id` = ?,`orgId` = ?,`inspectId` = ?,`inspectType` = ?,`startPosition` = ?,`endPosition` = ?,`userInfo` = ?,`relation` = ?,`startTime` = ?,`endTime` = ?,`isDelete` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Inspect entity) {
        __bindInspect(statement, entity);
        __bindString(statement, 12, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateInspectEndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder takes the end time and the second takes the inspectId, in the same
        // order as updateInspectEndTime's argument array.
        return "update Inspect set endTime = ? where inspectId = ?";
      }
    };
    this.__preparedStmtOfUpdateInspectIsDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only sets the soft-delete flag. The row stays in the table, and getDeletedInspect
        // returns it from then on.
        return "update Inspect set isDelete = 1 where inspectId = ?";
      }
    };
    this.__preparedStmtOfDeleteInspectById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the matching rows outright, unlike the isDelete flag update.
        return "delete from Inspect where inspectId = ?";
      }
    };
  }

  /**
   * Inspect needs no type converters, so the database's converter map gets an empty list for this
   * DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Turns a null string into SQL NULL, so nullable fields such as inspectId never reach bindString
   * as null.
   */
  private static void __bindString(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /**
   * Slots 1 to 11 follow the column order of the INSERT and UPDATE texts. The boolean is stored
   * as 1 or 0.
   */
  private static void __bindInspect(SupportSQLiteStatement statement, Inspect entity) {
    __bindString(statement, 1, entity.getId());
    __bindString(statement, 2, entity.getOrgId());
    __bindString(statement, 3, entity.getInspectId());
    __bindString(statement, 4, entity.getInspectType());
    __bindString(statement, 5, entity.getStartPosition());
    __bindString(statement, 6, entity.getEndPosition());
    __bindString(statement, 7, entity.getUserInfo());
    __bindString(statement, 8, entity.getRelation());
    statement.bindLong(9, entity.getStartTime());
    // A null endTime stores NULL in slot 10. A non-null endTime is unboxed and passed to bindLong.
    if (entity.getEndTime() == null) {
      statement.bindNull(10);
    } else {
      statement.bindLong(10, entity.getEndTime());
    }
    statement.bindLong(11, entity.isDelete() ? 1 : 0);
  }

  /**
   * Looks up each column index by name, so it works for any SELECT that returns all Inspect
   * columns, in any order. A missing column makes getColumnIndexOrThrow throw.
   */
  private static Inspect __entityCursorConverter_Inspect(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
    final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
    final int _cursorIndexOfInspectType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectType");
    final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
    final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
    final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
    final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
    final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
    // Checks for NULL before reading, so an absent end time comes back as null rather than as a
    // number.
    final Long _tmpEndTime = _cursor.isNull(_cursorIndexOfEndTime) ? null : _cursor.getLong(_cursorIndexOfEndTime);
    // The constructor arguments follow the table's column order. isDelete reads back as true for
    // any non-zero integer.
    return new Inspect(
        _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfOrgId) ? null : _cursor.getString(_cursorIndexOfOrgId),
        _cursor.isNull(_cursorIndexOfInspectId) ? null : _cursor.getString(_cursorIndexOfInspectId),
        _cursor.isNull(_cursorIndexOfInspectType) ? null : _cursor.getString(_cursorIndexOfInspectType),
        _cursor.isNull(_cursorIndexOfStartPosition) ? null : _cursor.getString(_cursorIndexOfStartPosition),
        _cursor.isNull(_cursorIndexOfEndPosition) ? null : _cursor.getString(_cursorIndexOfEndPosition),
        _cursor.isNull(_cursorIndexOfUserInfo) ? null : _cursor.getString(_cursorIndexOfUserInfo),
        _cursor.isNull(_cursorIndexOfRelation) ? null : _cursor.getString(_cursorIndexOfRelation),
        _cursor.getLong(_cursorIndexOfStartTime),
        _tmpEndTime,
        _cursor.getInt(_cursorIndexOfIsDelete) != 0);
  }

  /**
   * Wraps an adapter call in a transaction run through CoroutinesRoom, with the flag set to true
   * for a transaction. If body throws, setTransactionSuccessful is skipped, endTransaction rolls
   * back, and the exception reaches the suspended caller.
   */
  private Object __write(final Runnable body, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          body.run();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs a shared statement with the given string arguments (null binds NULL) in a transaction,
   * releasing the statement afterwards.
   */
  private Object __update(final SharedSQLiteStatement shared, final Object[] args,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = shared.acquire();
        // Each argument must be null, a Long or a String, and it is bound to the slot after its
        // array index. For example, updateInspectEndTime("A", 1700L) binds 1700 to slot 1 with
        // bindLong and "A" to slot 2 with bindString.
        for (int i = 0; i < args.length; i++) {
          if (args[i] == null) {
            _stmt.bindNull(i + 1);
          } else if (args[i] instanceof Long) {
            _stmt.bindLong(i + 1, (Long) args[i]);
          } else {
            _stmt.bindString(i + 1, (String) args[i]);
          }
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of changed rows, and that count is dropped
          // here. The suspended call completes with Unit whether or not any row matched.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          shared.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Binds the arguments into a pooled RoomSQLiteQuery on the calling thread, then runs the query
   * through CoroutinesRoom with a cancellation signal. The single flag chooses between one entity,
   * or null, and a full list. The unchecked casts to T rely on each caller passing the matching
   * continuation type.
   */
  private <T> Object __query(String _sql, Object[] args, final boolean single,
      Continuation<? super T> continuation) {
    // args.length sets how many bind slots the pooled query reserves, so it must equal the number
    // of ? marks in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int i = 0; i < args.length; i++) {
      if (args[i] == null) {
        _statement.bindNull(i + 1);
      } else if (args[i] instanceof Long) {
        _statement.bindLong(i + 1, (Long) args[i]);
      } else {
        _statement.bindString(i + 1, (String) args[i]);
      }
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<T>() {
      @Override
      public T call() throws Exception {
        // The cursor is closed and the pooled query released in finally, even when mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if (single) {
            // A single result is the first matching row, or null when none matches.
            return (T) (_cursor.moveToFirst() ? __entityCursorConverter_Inspect(_cursor) : null);
          }
          // getCount presizes the list. When no row matches, the result is an empty list, not
          // null.
          final List<Inspect> _result = new ArrayList<Inspect>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Inspect(_cursor));
          }
          return (T) _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllInspect(Continuation<? super List<Inspect>> continuation) {
    // Returns every row, soft-deleted ones included, because the query has no isDelete filter.
    return __query("select * from Inspect", new Object[0], false, continuation);
  }

  @Override
  public Object insertInspect(final Inspect inspect, Continuation<? super Unit> continuation) {
    return __write(() -> __insertionAdapterOfInspect.insert(inspect), continuation);
  }

  @Override
  public Object updateInspect(final Inspect inspect, Continuation<? super Unit> continuation) {
    return __write(() -> __updateAdapterOfInspect.handle(inspect), continuation);
  }

  @Override
  public Object updateInspectEndTime(final String id, final long endTime,
      Continuation<? super Unit> continuation) {
    return __update(__preparedStmtOfUpdateInspectEndTime, new Object[] {endTime, id}, continuation);
  }

  @Override
  public Object deleteInspect(final Inspect inspect, Continuation<? super Unit> continuation) {
    return __write(() -> __deletionAdapterOfInspect.handle(inspect), continuation);
  }

  @Override
  public Object updateInspectIsDelete(final String id, Continuation<? super Unit> continuation) {
    return __update(__preparedStmtOfUpdateInspectIsDelete, new Object[] {id}, continuation);
  }

  @Override
  public Object deleteInspectById(final String id, Continuation<? super Unit> continuation) {
    return __update(__preparedStmtOfDeleteInspectById, new Object[] {id}, continuation);
  }

  /**
   * Matches the primary key id and also requires both position columns to be NULL. Returns null
   * when the id is unknown or when either position is set.
   */
  @Override
  public Object isInspectFinished(final String localInspectId,
      Continuation<? super Inspect> continuation) {
    return __query("select * from Inspect where id = ? and startPosition is null and endPosition is null",
        new Object[] {localInspectId}, true, continuation);
  }

  @Override
  public Object getInspectByLocalInspectId(final String localInspectId,
      Continuation<? super Inspect> continuation) {
    // Looks up by the primary key id, so at most one row can match.
    return __query("select * from Inspect where id = ?", new Object[] {localInspectId}, true, continuation);
  }

  /**
   * The values bind in placeholder order: time, then orgId, then userInfo. For example, with time
   * 150, a row with startTime 100 and endTime 0 matches, while the same row with endTime 200 does
   * not.
   */
  @Override
  public Object getUnFinishedInspectBeforeTheTime(final String orgId, final String userInfo,
      final long time, Continuation<? super List<Inspect>> continuation) {
    return __query("select * from Inspect where startTime <= ? and endTime = 0 and isDelete = 0 and orgId = ? and userInfo = ?",
        new Object[] {time, orgId, userInfo}, false, continuation);
  }

  /**
   * The startTime argument caps the row's startTime from above. The endTime argument bounds the
   * row's endTime from below, unless the row's endTime is 0. For example, arguments 100 and 50
   * match a row with startTime 80 and an endTime of either 60 or 0, but not a row starting at 120.
   * Only the first matching row is returned.
   */
  @Override
  public Object getUnFinishedInspectByTimePeriod(final String orgId, final String userInfo,
      final long startTime, final long endTime, Continuation<? super Inspect> continuation) {
    return __query("select * from Inspect where startTime < ? and (endTime = 0 or endTime > ?) and isDelete = 0 and orgId = ? and userInfo = ?",
        new Object[] {startTime, endTime, orgId, userInfo}, true, continuation);
  }

  @Override
  public Object getFinishedButNotDeleteInspect(final String orgId, final String userInfo,
      Continuation<? super List<Inspect>> continuation) {
    return __query("select * from Inspect where endTime != 0 and isDelete = 0 and orgId = ? and userInfo = ?",
        new Object[] {orgId, userInfo}, false, continuation);
  }

  /**
   * isDelete = 1 matches the flag that updateInspectIsDelete writes. Both this query and the one
   * above bind orgId first and userInfo second.
   */
  @Override
  public Object getDeletedInspect(final String orgId, final String userInfo,
      Continuation<? super List<Inspect>> continuation) {
    return __query("select * from Inspect where isDelete = 1 and orgId = ? and userInfo = ?",
        new Object[] {orgId, userInfo}, false, continuation);
  }
}
