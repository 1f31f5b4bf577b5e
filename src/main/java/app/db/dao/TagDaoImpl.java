/*
 * Reads and writes tags in the tags table for TagDao. The constructor prepares an insertion
 * adapter and a shared delete statement on the given RoomDatabase. insertAll writes a list in one
 * transaction. deleteByAppAndOrg clears every tag for one appId and orgId pair in a separate
 * transaction. queryFirstByGroup returns the lowest-sorted tag of one group, or null.
 */
package app.db.dao;

import android.database.Cursor;

import model.Tag;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TagDaoImpl implements TagDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Tag> __insertionAdapterOfTag;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByAppAndOrg;

  public TagDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is sent as NULL, so the table supplies the key; with OR ABORT a conflicting
        // key throws instead of replacing the row.
        return "INSERT OR ABORT INTO `tags` (`id`,`appId`,`orgId`,`objectId`,`groupName`,`tagName`,`customize`,`sort`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        stmt.bindLong(1, value.id);
        if (value.appId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appId);
        }
        if (value.orgId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.orgId);
        }
        if (value.objectId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.objectId);
        }
        if (value.groupName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.groupName);
        }
        if (value.tagName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.tagName);
        }
        if (value.customize == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.customize);
        }
        // sort is bound as a number with no null branch; queryFirstByGroup orders by it ascending.
        stmt.bindLong(8, value.sort);
      }
    };
    this.__preparedStmtOfDeleteByAppAndOrg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold; a null for either argument matches no row, since = NULL is
        // never true.
        return "delete  from tags where appId = ? and orgId = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(List<Tag> tags) {
    __db.assertNotSuspendingTransaction();
    // All tags go in one transaction. An abort on the fourth of ten rolls back the first three as
    // well, because endTransaction runs without setTransactionSuccessful.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTag.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByAppAndOrg(String appId, String orgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAppAndOrg.acquire();
    int _argIndex = 1;
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    // Placeholders are filled by position, appId first and orgId second, in the order they appear
    // in the SQL.
    _argIndex = 2;
    if (orgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, orgId);
    }
    // The delete runs in its own transaction and removes every matching row, however many there
    // are.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is returned in finally, so a failed delete does not keep it from
      // later calls.
      __preparedStmtOfDeleteByAppAndOrg.release(_stmt);
    }
  }

  @Override
  public Tag queryFirstByGroup(String appId, String orgId, String groupName) {
    // order by sort asc limit 1 picks the smallest sort: if a group holds tags with sort 3, 1 and
    // 2, the one with 1 is returned. Ties between equal sort values are settled by SQLite, not by
    // this code.
    final String _sql = "select * from tags where appId = ? and orgId = ? and groupName = ? order by sort asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    _argIndex = 3;
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once; a missing column throws rather than misreading a
      // field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
      final int _cursorIndexOfCustomize = CursorUtil.getColumnIndexOrThrow(_cursor, "customize");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final Tag _result;
      if(_cursor.moveToFirst()) {
        _result = new Tag();
        _result.id = _cursor.getLong(_cursorIndexOfId);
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
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _result.objectId = null;
        } else {
          _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _result.groupName = null;
        } else {
          _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        if (_cursor.isNull(_cursorIndexOfTagName)) {
          _result.tagName = null;
        } else {
          _result.tagName = _cursor.getString(_cursorIndexOfTagName);
        }
        if (_cursor.isNull(_cursorIndexOfCustomize)) {
          _result.customize = null;
        } else {
          _result.customize = _cursor.getString(_cursorIndexOfCustomize);
        }
        _result.sort = _cursor.getInt(_cursorIndexOfSort);
      } else {
        // An empty group, or a null argument, gives null rather than an empty Tag.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
