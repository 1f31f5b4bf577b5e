/*
 * Persists User rows in the user table through Room, using an insert adapter and an update adapter
 * built once in the constructor, plus two single-row lookups. Inserts replace any conflicting row,
 * and updates rewrite every column of the row whose id matches. Each write runs in its own
 * transaction that rolls back if the statement throws. The lookups filter on one key column plus
 * appId and orgId, map the first matching row field by field into a new User, and return null when
 * nothing matches. Null string fields are written and read back as SQL NULL.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.User;

import java.util.Collections;
import java.util.List;

public final class UserDaoImpl implements UserDao {
  public final RoomDatabase __db;

  /**
   * Shared by insert; it binds the ten columns in the order of the column list in its SQL.
   */
  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  public UserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a clash on a unique or primary key deletes the existing row and inserts
        // this one, so inserting a User whose id already exists overwrites that row instead of
        // throwing. nullif turns an id of 0 into NULL so the database picks the key.
        return "INSERT OR REPLACE INTO `user` (`id`,`appId`,`orgId`,`userId`,`userName`,`fullName`,`riverChiefCode`,`areaCode`,`areaName`,`lastSelectedReach`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final User entity) {
        // Placeholder indexes follow the column list, and each nullable string needs the bindNull
        // branch because bindString rejects null.
        statement.bindLong(1, entity.id);
        if (entity.appId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.appId);
        }
        if (entity.orgId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.orgId);
        }
        if (entity.userId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.userId);
        }
        if (entity.userName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.userName);
        }
        if (entity.fullName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.fullName);
        }
        if (entity.riverChiefCode == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.riverChiefCode);
        }
        if (entity.areaCode == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.areaCode);
        }
        if (entity.areaName == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.areaName);
        }
        if (entity.lastSelectedReach == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.lastSelectedReach);
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final User entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT undoes the statement on a constraint clash. The row is found by the entity's
        // own id, so an id that is absent from the table changes nothing and raises no error.
        return "UPDATE OR ABORT `user` SET `id` = ?,`appId` = ?,`orgId` = ?,`userId` = ?,`userName` = ?,`fullName` = ?,`riverChiefCode` = ?,`areaCode` = ?,`areaName` = ?,`lastSelectedReach` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final User entity) {
        // Indexes 1 to 10 must stay in step with the SET list; index 11 belongs to the WHERE
        // clause.
        statement.bindLong(1, entity.id);
        if (entity.appId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.appId);
        }
        if (entity.orgId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.orgId);
        }
        if (entity.userId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.userId);
        }
        if (entity.userName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.userName);
        }
        if (entity.fullName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.fullName);
        }
        if (entity.riverChiefCode == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.riverChiefCode);
        }
        if (entity.areaCode == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.areaCode);
        }
        if (entity.areaName == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.areaName);
        }
        if (entity.lastSelectedReach == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.lastSelectedReach);
        }
        // The id is repeated for the WHERE clause, and since SET receives the same value, an
        // update never changes a row's id.
        statement.bindLong(11, entity.id);
      }
    };
  }

  @Override
  public void update(final User user) {
    // Throws when called from inside a suspending transaction rather than running this blocking
    // write there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is dropped, so a caller cannot tell an update that matched
      // nothing from one that matched a row.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      // Rolls back unless setTransactionSuccessful was reached, so a throwing update leaves the
      // table as it was.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new key is neither returned nor stored in the entity, so the passed User keeps its old
      // id after this call.
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public User findByUserName(final String appId, final String orgId, final String userName) {
    // The placeholder order is userName, appId, orgId, which differs from the parameter order, so
    // the binds below follow the SQL and not the signature. limit 1 with no order by returns an
    // arbitrary one of several matching rows.
    final String _sql = "select * from user where userName = ? and appId = ? and orgId = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null argument becomes the condition userName = NULL, which SQL never treats as true, so a
    // null key always ends in a null result.
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 2;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 3;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    __db.assertNotSuspendingTransaction();
    // Read runs outside any transaction and without copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name before any row is read; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfRiverChiefCode = CursorUtil.getColumnIndexOrThrow(_cursor, "riverChiefCode");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfLastSelectedReach = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSelectedReach");
      final User _result;
      // moveToFirst is false on an empty cursor, and that is the only path to a null result.
      if (_cursor.moveToFirst()) {
        _result = new User();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        // Each string column keeps NULL as Java null rather than an empty string, so callers must
        // null-check these fields.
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
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _result.userName = null;
        } else {
          _result.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _result.fullName = null;
        } else {
          _result.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfRiverChiefCode)) {
          _result.riverChiefCode = null;
        } else {
          _result.riverChiefCode = _cursor.getString(_cursorIndexOfRiverChiefCode);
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
        if (_cursor.isNull(_cursorIndexOfLastSelectedReach)) {
          _result.lastSelectedReach = null;
        } else {
          _result.lastSelectedReach = _cursor.getString(_cursorIndexOfLastSelectedReach);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including a throw during mapping, so the cursor is closed and the
      // pooled query returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public User findByUserId(final String appId, final String orgId, final String userId) {
    // Same shape as findByUserName but keyed on userId; UserHelper.saveUser uses this lookup to
    // choose between update and insert.
    final String _sql = "select * from user where userId = ? and appId = ? and orgId = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null userId likewise compares as NULL and never matches, so the method returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 3;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfRiverChiefCode = CursorUtil.getColumnIndexOrThrow(_cursor, "riverChiefCode");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfLastSelectedReach = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSelectedReach");
      final User _result;
      // No match returns null from here; UserHelper turns that into an empty User.
      if (_cursor.moveToFirst()) {
        _result = new User();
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
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _result.userName = null;
        } else {
          _result.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _result.fullName = null;
        } else {
          _result.fullName = _cursor.getString(_cursorIndexOfFullName);
        }
        if (_cursor.isNull(_cursorIndexOfRiverChiefCode)) {
          _result.riverChiefCode = null;
        } else {
          _result.riverChiefCode = _cursor.getString(_cursorIndexOfRiverChiefCode);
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
        if (_cursor.isNull(_cursorIndexOfLastSelectedReach)) {
          _result.lastSelectedReach = null;
        } else {
          _result.lastSelectedReach = _cursor.getString(_cursorIndexOfLastSelectedReach);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, so Room gets an immutable empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
