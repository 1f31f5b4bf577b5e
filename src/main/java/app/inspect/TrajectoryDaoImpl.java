/*
 * Stores location-track rows of the `trajectory` table as InspectRecord2 objects through Room. The
 * constructor prepares one insert, one update and one delete-by-id adapter plus two shared SQL
 * statements, all bound to the same RoomDatabase, and the DAO methods reuse them instead of
 * compiling SQL per call. Each write runs inside its own transaction that commits only if no
 * exception was thrown. Each query binds one string argument, where null becomes SQL NULL and so
 * matches no row under `=`. It maps the seven columns by name into fresh objects and closes the
 * cursor and releases the statement in a finally block.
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

import com.telrolia.module_tornezo.database.entity.InspectRecord2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrajectoryDaoImpl implements InspectDao2 {
  // The database every adapter and statement is created against. Each DAO method first asserts it
  // is not running inside a suspending Room transaction, then opens its own transaction or query.
  public final RoomDatabase __db;

  // Uses INSERT OR ABORT, so inserting a record whose id already exists throws and the surrounding
  // transaction in insertInspect rolls back.
  public final EntityInsertionAdapter<InspectRecord2> __insertionAdapterOfInspectRecord;

  public final EntityDeletionOrUpdateAdapter<InspectRecord2> __deletionAdapterOfInspectRecord;

  // Rewrites every column of the row whose id equals the entity's own id. Changing an entity's id
  // therefore targets the row with the new id, not the old one.
  public final EntityDeletionOrUpdateAdapter<InspectRecord2> __updateAdapterOfInspectRecord;

  // SharedSQLiteStatement keeps one compiled statement that acquire hands out and release returns,
  // so calls must pair them.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByInspectIdQuery;

  public final SharedSQLiteStatement __preparedStmtOfMarkUploadedQuery;

  public TrajectoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspectRecord = new EntityInsertionAdapter<InspectRecord2>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 7 used in bind below. Any new column
        // must be added to both places in the same position.
        return "INSERT OR ABORT INTO `trajectory` (`id`,`orgId`,`localInspectId`,`path`,`point`,`isUploaded`,`createTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InspectRecord2 entity) {
        // Null strings are bound as SQL NULL rather than skipped, because every placeholder must
        // receive a value.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.orgId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.orgId);
        }
        if (entity.localInspectId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.localInspectId);
        }
        if (entity.path == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.path);
        }
        if (entity.point == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.point);
        }
        // SQLite has no boolean type, so the flag is stored as 0 or 1. The query mapping reads any
        // nonzero value back as true.
        final int _tmp = entity.isUploaded ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.createTime);
      }
    };
    this.__deletionAdapterOfInspectRecord = new EntityDeletionOrUpdateAdapter<InspectRecord2>(__db) {
      @Override
      public String createQuery() {
        // Matching is by id only. A record with a null id binds NULL, which matches no row, so
        // nothing is deleted.
        return "DELETE FROM `trajectory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InspectRecord2 entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
      }
    };
    this.__updateAdapterOfInspectRecord = new EntityDeletionOrUpdateAdapter<InspectRecord2>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `trajectory` SET `id` = ?,`orgId` = ?,`localInspectId` = ?,`path` = ?,`point` = ?,`isUploaded` = ?,`createTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InspectRecord2 entity) {
        // Indexes 1 to 7 set the new values in the same order as the insert query.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.orgId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.orgId);
        }
        if (entity.localInspectId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.localInspectId);
        }
        if (entity.path == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.path);
        }
        if (entity.point == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.point);
        }
        final int _tmp = entity.isUploaded ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.createTime);
        // Index 8 is the WHERE parameter and takes the same id as index 1. The row is located by
        // the id the entity carries now.
        if (entity.id == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.id);
        }
      }
    };
    this.__preparedStmtOfDeleteByInspectIdQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given localInspectId, not a single row.
        return "delete from trajectory where localInspectId = ?";
      }
    };
    this.__preparedStmtOfMarkUploadedQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag to 1 on the row with the given id only, leaving all other columns
        // unchanged.
        return "update trajectory set isUploaded = 1 where id = ?";
      }
    };
  }

  @Override
  public void insertInspect(final InspectRecord2 record) {
    // Without setTransactionSuccessful, endTransaction rolls back. An exception from insert
    // therefore undoes the write and propagates to the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInspectRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInspect(final InspectRecord2 record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded. Deleting a record that is not in the
      // table changes nothing and raises no error.
      __deletionAdapterOfInspectRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateInspect(final InspectRecord2 record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no matching row updates zero rows silently. OR ABORT makes a constraint
      // violation throw and roll back instead.
      __updateAdapterOfInspectRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInspectById(final String localId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction starts. The statement is released only in
    // finally, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByInspectIdQuery.acquire();
    int _argIndex = 1;
    if (localId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is not handed out again while this
      // transaction is still open.
      __preparedStmtOfDeleteByInspectIdQuery.release(_stmt);
    }
  }

  @Override
  public List<InspectRecord2> listPendingInspects(final String localInspectId) {
    // Only rows not yet uploaded, oldest createTime first, with no row limit.
    final String _sql = "select * from trajectory where localInspectId = ? and isUploaded = 0 order by createTime asc";
    // Takes a pooled query object sized for one argument. It is released in the finally block
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localInspectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localInspectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the mapping does not depend on the table's column order.
      // A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // Presized to the cursor's row count, so filling the list does not grow the backing array.
      final List<InspectRecord2> _result = new ArrayList<InspectRecord2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InspectRecord2 _item;
        _item = new InspectRecord2();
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
        if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
          _item.localInspectId = null;
        } else {
          _item.localInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.path = null;
        } else {
          _item.path = _cursor.getString(_cursorIndexOfPath);
        }
        if (_cursor.isNull(_cursorIndexOfPoint)) {
          _item.point = null;
        } else {
          _item.point = _cursor.getString(_cursorIndexOfPoint);
        }
        // Converts the stored 0/1 integer back to the boolean field; any nonzero value gives true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _item.isUploaded = _tmp != 0;
        // createTime is read as a long to match how insert and update bind it.
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InspectRecord2> listInspectsByInspectId(final String orgId) {
    // Filters on the orgId column for rows still pending upload, returning the 100 oldest by
    // createTime at most.
    final String _sql = "select * from trajectory where orgId=? and isUploaded = 0 order by createTime asc limit 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<InspectRecord2> _result = new ArrayList<InspectRecord2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InspectRecord2 _item;
        _item = new InspectRecord2();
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
        if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
          _item.localInspectId = null;
        } else {
          _item.localInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.path = null;
        } else {
          _item.path = _cursor.getString(_cursorIndexOfPath);
        }
        if (_cursor.isNull(_cursorIndexOfPoint)) {
          _item.point = null;
        } else {
          _item.point = _cursor.getString(_cursorIndexOfPoint);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _item.isUploaded = _tmp != 0;
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InspectRecord2> listInspectsByKey(final String localId) {
    // Returns rows for the localInspectId whether uploaded or not, oldest first and capped at 100.
    // With 150 matching rows, only the 100 oldest come back.
    final String _sql = "select * from trajectory where localInspectId = ? order by createTime asc limit 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // Every returned row becomes a new InspectRecord2. An empty result gives an empty list,
      // never null.
      final List<InspectRecord2> _result = new ArrayList<InspectRecord2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InspectRecord2 _item;
        _item = new InspectRecord2();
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
        if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
          _item.localInspectId = null;
        } else {
          _item.localInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.path = null;
        } else {
          _item.path = _cursor.getString(_cursorIndexOfPath);
        }
        if (_cursor.isNull(_cursorIndexOfPoint)) {
          _item.point = null;
        } else {
          _item.point = _cursor.getString(_cursorIndexOfPoint);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _item.isUploaded = _tmp != 0;
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to a String, long or boolean, which need no
  // type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
