/*
 * Reads and writes RiverMap entries in the rivermap table for RiverMapDao. The constructor
 * prepares an insertion adapter and an update adapter on the given RoomDatabase. insertMap and
 * updateMap each make one adapter call inside their own transaction. queryByIdid reads at most one
 * row back into a RiverMap, mapping SQL NULL columns to null fields, and closes the cursor and
 * pooled query in finally.
 */
package app.db.dao;

import android.database.Cursor;

import model.RiverMap;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RiverMapDaoImpl implements RiverMapDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RiverMap> __insertionAdapterOfRiverMap;

  public final EntityDeletionOrUpdateAdapter<RiverMap> __updateAdapterOfRiverMap;

  public RiverMapDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRiverMap = new EntityInsertionAdapter<RiverMap>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 goes in as NULL through nullif, leaving the key to the table; OR ABORT turns
        // a constraint conflict into an exception rather than an overwrite.
        return "INSERT OR ABORT INTO `rivermap` (`id`,`idid`,`name`,`type`,`map`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiverMap value) {
        stmt.bindLong(1, value.id);
        if (value.idid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.idid);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        if (value.map == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.map);
        }
      }
    };
    this.__updateAdapterOfRiverMap = new EntityDeletionOrUpdateAdapter<RiverMap>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten and the row is found by id, so the entity's id must already
        // match a stored row; a map whose id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `rivermap` SET `id` = ?,`idid` = ?,`name` = ?,`type` = ?,`map` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiverMap value) {
        stmt.bindLong(1, value.id);
        if (value.idid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.idid);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        if (value.map == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.map);
        }
        // Parameter 6 is the WHERE key; because it is the same id as parameter 1, the key itself
        // stays unchanged.
        stmt.bindLong(6, value.id);
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertMap(RiverMap map) {
    __db.assertNotSuspendingTransaction();
    // The single insert runs in a transaction, so a failure in the adapter is rolled back when
    // endTransaction runs without setTransactionSuccessful.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRiverMap.insert(map);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMap(RiverMap map) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded here, so callers cannot tell
      // an update that matched no row from one that did.
      __updateAdapterOfRiverMap.handle(map);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RiverMap queryByIdid(String idid) {
    // There is no ORDER BY: if several rows share one idid, which one moveToFirst lands on is up
    // to SQLite.
    final String _sql = "select * from rivermap where idid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null idid never compares equal in SQL, so it finds no row and the method returns null.
    if (idid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdid = CursorUtil.getColumnIndexOrThrow(_cursor, "idid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMap = CursorUtil.getColumnIndexOrThrow(_cursor, "map");
      final RiverMap _result;
      if(_cursor.moveToFirst()) {
        _result = new RiverMap();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfIdid)) {
          _result.idid = null;
        } else {
          _result.idid = _cursor.getString(_cursorIndexOfIdid);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfMap)) {
          _result.map = null;
        } else {
          _result.map = _cursor.getString(_cursorIndexOfMap);
        }
      } else {
        // No match yields null, not an empty RiverMap.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
