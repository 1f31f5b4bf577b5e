/*
 * Implements ReachMapDao over Room for the `reachmap` table, mapping rows to TrackTask objects
 * that have six string columns. Insert and update each run a prebuilt adapter inside their own
 * transaction, and update finds its row by id and rewrites every column. The lookup matches a row
 * by orgId and reachId together and returns the first match, or null, so a caller can choose
 * between insert and update.
 */
package app.inspect;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import com.telrolia.module_tornezo.database.entity.TrackTask;

public final class ReachMapDaoImpl implements ReachMapDao {
  public final RoomDatabase db;

  public final EntityInsertionAdapter<TrackTask> __insertionAdapterOfTrackTask;

  public final EntityDeletionOrUpdateAdapter<TrackTask> __updateAdapterOfTrackTask;

  public ReachMapDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTrackTask = new EntityInsertionAdapter<TrackTask>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT throws on a constraint conflict rather than overwriting an existing row.
        return "INSERT OR ABORT INTO `reachmap` (`id`,`orgId`,`reachId`,`name`,`type`,`mapData`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackTask value) {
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
        if (value.reachId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.reachId);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.mapData == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mapData);
        }
      }
    };
    this.__updateAdapterOfTrackTask = new EntityDeletionOrUpdateAdapter<TrackTask>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses parameter 7, which is bound to the same id as parameter 1, so the
        // id column is rewritten with its current value. A TrackTask with a null id matches no
        // row, and nothing changes.
        return "UPDATE OR ABORT `reachmap` SET `id` = ?,`orgId` = ?,`reachId` = ?,`name` = ?,`type` = ?,`mapData` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackTask value) {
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
        if (value.reachId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.reachId);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.mapData == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mapData);
        }
        // This seventh binding feeds the WHERE clause. It must repeat value.id so the row is found
        // by its own key.
        if (value.id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.id);
        }
      }
    };
  }

  /**
   * Tells Room this DAO needs no type converters, since all six columns are plain strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(TrackTask trackTask) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfTrackTask.insert(trackTask);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(TrackTask trackTask) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is discarded here. Zero rows updated is
      // not treated as an error.
      __updateAdapterOfTrackTask.handle(trackTask);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public TrackTask findByOrgIdAndReachId(String orgId, String reachId) {
    // Both orgId and reachId must match. A null argument binds NULL, and that lookup finds
    // nothing.
    final String _sql = "select * from reachmap where orgId = ? and reachId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    _argIndex = 2;
    if (reachId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reachId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfReachId = CursorUtil.getColumnIndexOrThrow(_cursor, "reachId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMapData = CursorUtil.getColumnIndexOrThrow(_cursor, "mapData");
      final TrackTask _result;
      // Only the first matching row is read. With no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new TrackTask();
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
        if (_cursor.isNull(_cursorIndexOfReachId)) {
          _result.reachId = null;
        } else {
          _result.reachId = _cursor.getString(_cursorIndexOfReachId);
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
        if (_cursor.isNull(_cursorIndexOfMapData)) {
          _result.mapData = null;
        } else {
          _result.mapData = _cursor.getString(_cursorIndexOfMapData);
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
}
