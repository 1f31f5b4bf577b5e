/*
 * Implements FileDao on the `file` table through Room, mapping the columns id, relateId, path,
 * url, type and time to InspectItem fields. Each read binds one argument into a RoomSQLiteQuery
 * and copies every cursor row into a new InspectItem. Each write reuses an adapter or prepared
 * statement built once in the constructor. Writes run in a transaction that commits only when the
 * statement returns without throwing. Every DAO method first asserts that it is not running inside
 * a suspending transaction.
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

import com.telrolia.module_tornezo.database.entity.InspectItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDaoImpl implements FileDao {
  // Database that every query and transaction below runs on; each adapter and shared statement is
  // bound to it in the constructor.
  public final RoomDatabase __db;

  // Builds and binds the INSERT OR ABORT statement used by insert(), so a constraint violation
  // aborts the statement and throws instead of replacing an existing row.
  public final EntityInsertionAdapter<InspectItem> __insertionAdapterOfInspectItem;

  public final EntityDeletionOrUpdateAdapter<InspectItem> __deletionAdapterOfInspectItem;

  public final EntityDeletionOrUpdateAdapter<InspectItem> __updateAdapterOfInspectItem;

  // Prepared statements are reused across calls through acquire() and release() instead of being
  // compiled each time.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByRelateId;

  public final SharedSQLiteStatement __preparedStmtOfUpdateUrl;

  public FileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspectItem = new EntityInsertionAdapter<InspectItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `file` (`id`,`relateId`,`path`,`url`,`type`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectItem value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.relateId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.relateId);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        stmt.bindLong(5, value.type);
        stmt.bindLong(6, value.time);
      }
    };
    this.__deletionAdapterOfInspectItem = new EntityDeletionOrUpdateAdapter<InspectItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `file` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectItem value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfInspectItem = new EntityDeletionOrUpdateAdapter<InspectItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `file` SET `id` = ?,`relateId` = ?,`path` = ?,`url` = ?,`type` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectItem value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.relateId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.relateId);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        stmt.bindLong(5, value.type);
        stmt.bindLong(6, value.time);
        // The id is bound twice: position 1 writes the new id and position 7 selects the row by
        // that same id, so the key itself never changes.
        if (value.id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteByRelateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose relateId matches; a null argument binds NULL, and `relateId =
        // NULL` is never true in SQL, so nothing is deleted.
        final String _query = "delete from file where  relateId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Updates every row that shares the path, not one row by id; a null path matches nothing
        // because `path = NULL` is never true.
        final String _query = "update  file set url = ? where path =?";
        return _query;
      }
    };
  }

  // Always returns the shared immutable empty list, so any attempt to add to it throws
  // UnsupportedOperationException.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public List<InspectItem> findByInspectId(String inspectId) {
    // Starts from the inspect row with the given id and left-joins its issues, its snapshots and
    // the processes of those issues. It then keeps the file rows whose relateId equals any of
    // those ids. Snapshots join independently of issues, so one file can appear in several
    // combined rows; with three snapshots, an issue's file appears three times until GROUP BY
    // d.path reduces it to one. `path is not null` drops join rows that have no file, and `url is
    // null` keeps only files without a url. When distinct files share a path, SQLite returns just
    // one of them.
    final String _sql = "select d.*\n" +
            "from inspect a left join issue b on a.id = b.localInspectId \n" +
            "left JOIN snapshot e on a.id = e.localInspectId\n" +
            "left join process f on f.issueId = b.id\n" +
            "left join file d on b.id  = d.relateId or e.id = d.relateId or d.relateId = f.id \n" +
            "where path is not null and a.id = ? and url is null \n" +
            "GROUP BY d.path";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null inspectId binds NULL, and `a.id = NULL` never matches, so the result is an empty
    // list.
    if (inspectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so each row is read by
      // index; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "relateId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Sized from the row count; with no rows the method returns an empty list, never null.
      final List<InspectItem> _result = new ArrayList<InspectItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InspectItem _item;
        _item = new InspectItem();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfRelateId)) {
          _item.relateId = null;
        } else {
          _item.relateId = _cursor.getString(_cursorIndexOfRelateId);
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.path = null;
        } else {
          _item.path = _cursor.getString(_cursorIndexOfPath);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        // Read without null checks because the entity holds type and time as primitives.
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(InspectItem record) {
    // The adapter returns the new row's id. The transaction commits only once
    // setTransactionSuccessful has run, and endTransaction in finally rolls it back if the insert
    // throws, for example on an aborted constraint violation.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfInspectItem.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InspectItem> findByRelateId(String relateId) {
    // Uses the same row mapping as findByInspectId, but returns the files attached directly to one
    // relateId, oldest time first; rows with equal time come back in no defined order.
    final String _sql = "select * from file where relateId = ? order by time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (relateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, relateId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "relateId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<InspectItem> _result = new ArrayList<InspectItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InspectItem _item;
        _item = new InspectItem();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfRelateId)) {
          _item.relateId = null;
        } else {
          _item.relateId = _cursor.getString(_cursorIndexOfRelateId);
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.path = null;
        } else {
          _item.path = _cursor.getString(_cursorIndexOfPath);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateUrl(String url, String path) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in finally, so later calls can reuse
    // it even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUrl.acquire();
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    _argIndex = 2;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so callers cannot tell whether any path matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUrl.release(_stmt);
    }
  }

  @Override
  public void deleteByRelateId(String relateId) {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, bind, transaction and release order as updateUrl.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRelateId.acquire();
    int _argIndex = 1;
    if (relateId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, relateId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRelateId.release(_stmt);
    }
  }
}
