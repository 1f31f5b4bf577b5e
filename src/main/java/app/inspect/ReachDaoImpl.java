/*
 * Implements ReachDao over Room for the `reach` table, whose rows map to Reach objects scoped by
 * an orgId and userId pair. The constructor prepares an insert adapter for all eleven columns and
 * a shared delete statement for one orgId/userId pair, and each write runs inside its own
 * transaction. findByOrgIdAndUserId binds the same pair, walks every matching row into a list, and
 * turns the stored integer lastSelected back into a boolean. The lookup and the delete use the
 * same filter, so deleting a pair removes exactly the rows the lookup would return.
 */
package app.inspect;

import android.database.Cursor;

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

import com.telrolia.module_tornezo.database.entity.Reach;

public final class ReachDaoImpl implements ReachDao {
  public final RoomDatabase db;

  public final EntityInsertionAdapter<Reach> __insertionAdapterOfReach;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByOrgIdAndUserId;

  public ReachDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfReach = new EntityInsertionAdapter<Reach>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders follow the column order listed here. INSERT OR ABORT fails the
        // statement on a constraint conflict instead of replacing the existing row.
        return "INSERT OR ABORT INTO `reach` (`id`,`orgId`,`userId`,`userTel`,`reachId`,`name`,`areaCode`,`areaName`,`type`,`projectType`,`lastSelected`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reach value) {
        // Each string field binds SQL NULL when it is null, because bindString does not accept
        // null.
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
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        if (value.userTel == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userTel);
        }
        if (value.reachId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.reachId);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.areaCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.areaCode);
        }
        if (value.areaName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.areaName);
        }
        if (value.type == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.type);
        }
        if (value.projectType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.projectType);
        }
        final int _tmp;
        // SQLite has no boolean type, so lastSelected is stored as 1 for true and 0 for false.
        _tmp = value.lastSelected ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    this.__preparedStmtOfDeleteByOrgIdAndUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must match. A null orgId or userId binds NULL, and `= NULL` is never
        // true, so that call deletes nothing.
        final String _query = "delete from reach where orgId = ? and userId = ?";
        return _query;
      }
    };
  }

  /**
   * Tells Room this DAO needs no type converters. The boolean column is converted by hand, and
   * every other column is a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Reach> findByOrgIdAndUserId(String orgId, String userId) {
    final String _sql = "select * from reach where orgId =? and userId = ?";
    // Two argument slots, bound as 1 = orgId and 2 = userId to match the order of the
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    db.assertNotSuspendingTransaction();
    // The query runs without copying the cursor into memory and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indices are resolved once by name before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserTel = CursorUtil.getColumnIndexOrThrow(_cursor, "userTel");
      final int _cursorIndexOfReachId = CursorUtil.getColumnIndexOrThrow(_cursor, "reachId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfLastSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSelected");
      // The list is presized to the row count. No match yields an empty list, never null.
      final List<Reach> _result = new ArrayList<Reach>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each matching row exactly
      // once.
      while(_cursor.moveToNext()) {
        final Reach _item;
        _item = new Reach();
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
        if (_cursor.isNull(_cursorIndexOfReachId)) {
          _item.reachId = null;
        } else {
          _item.reachId = _cursor.getString(_cursorIndexOfReachId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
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
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfProjectType)) {
          _item.projectType = null;
        } else {
          _item.projectType = _cursor.getString(_cursorIndexOfProjectType);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLastSelected);
        // Any nonzero value reads as true. For example, a stored 1 or 2 gives true and a stored 0
        // gives false.
        _item.lastSelected = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByOrgIdAndUserId(String orgId, String userId) {
    db.assertNotSuspendingTransaction();
    // Acquires the shared compiled statement. It is bound before the transaction begins and must
    // be released in finally so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOrgIdAndUserId.acquire();
    int _argIndex = 1;
    if (orgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, orgId);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // executeUpdateDelete returns a row count, which is discarded here. If it throws, the
    // transaction ends without being marked successful and rolls back.
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteByOrgIdAndUserId.release(_stmt);
    }
  }

  @Override
  public void insert(Reach reach) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // insert discards the new rowid and returns nothing, unlike insertAndReturnId.
      __insertionAdapterOfReach.insert(reach);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
