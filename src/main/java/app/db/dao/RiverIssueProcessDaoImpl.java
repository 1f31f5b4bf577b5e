/*
 * Stores and reads IssueLog rows in the riverissueprocess table for StoredItemDao. The constructor
 * prepares one insertion adapter and several shared statements on the given RoomDatabase, and the
 * methods reuse them. insertStoredItems and deleteStoredItems each run in their own transaction.
 * The two readers build a pooled RoomSQLiteQuery, run it through DBUtil.query and copy every
 * column of a cursor row into a new IssueLog. They turn SQL NULL into Java null and the stored 0/1
 * flag into a boolean. Cursors and queries are released in finally blocks, so an exception partway
 * through a read leaves nothing held.
 */
package app.db.dao;

import android.database.Cursor;

import app.db.entity.IssueLog;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class RiverIssueProcessDaoImpl implements StoredItemDao {
  // The database every method runs against; the adapters and shared statements are created on this
  // same instance, so they share its connection and transactions.
  public final RoomDatabase __db;

  // Built once in the constructor and reused by insertStoredItems for every list it is given.
  public final EntityInsertionAdapter<IssueLog> __insertionAdapterOfIssueLog;

  // Shared statement for deleteStoredItems; the acquire and release pair in that method lets one
  // compiled statement serve repeated deletes.
  public final SharedSQLiteStatement __preparedStmtOfDeleteStoredItems;

  public final SharedSQLiteStatement __preparedStmtOfUpdateIssueCode;

  public final SharedSQLiteStatement __preparedStmtOfUpdateUploadStatus;

  public RiverIssueProcessDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIssueLog = new EntityInsertionAdapter<IssueLog>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is sent through nullif as NULL, so an entity whose id is still 0 gets its key
        // from the table instead of storing 0; any other id is written as given. OR ABORT makes a
        // constraint conflict, such as a repeated id, fail with an exception rather than replace
        // the row.
        return "INSERT OR ABORT INTO `riverissueprocess` (`id`,`issueUuid`,`uuid`,`appId`,`orgId`,`userId`,`issueCode`,`assignedTo`,`description`,`username`,`mode`,`note`,`status`,`files`,`operatorName`,`processTime`,`isUploadSucess`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IssueLog value) {
        // Parameter positions follow the column order in createQuery exactly; moving a column
        // there means renumbering every bind below.
        stmt.bindLong(1, value.id);
        // Each nullable string takes an explicit bindNull branch, so a missing value is stored as
        // SQL NULL.
        if (value.issueUuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.issueUuid);
        }
        if (value.uuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uuid);
        }
        if (value.appId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.appId);
        }
        if (value.orgId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.orgId);
        }
        if (value.userId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userId);
        }
        if (value.issueCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.issueCode);
        }
        if (value.assignedTo == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.assignedTo);
        }
        if (value.description == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.description);
        }
        if (value.username == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.username);
        }
        if (value.mode == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mode);
        }
        if (value.note == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.note);
        }
        if (value.status == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.status);
        }
        if (value.files == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.files);
        }
        if (value.operatorName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.operatorName);
        }
        stmt.bindLong(16, value.processTime);
        final int _tmp;
        // The flag is stored as an integer: true becomes 1 and false 0, and both readers turn it
        // back with != 0.
        _tmp = value.isUploadSucess ? 1 : 0;
        stmt.bindLong(17, _tmp);
      }
    };
    this.__preparedStmtOfDeleteStoredItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null key binds NULL, and issueUuid = NULL is never true in SQL, so deleting with null
        // removes nothing.
        return "delete from riverissueprocess where issueUuid = ?";
      }
    };
    this.__preparedStmtOfUpdateIssueCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update riverissueprocess  set issueCode = ?  where issueUuid = ?";
      }
    };
    this.__preparedStmtOfUpdateUploadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update riverissueprocess set isUploadSucess = 1 where issueUuid = ?";
      }
    };
  }

  // No type converters are needed; every column is bound and read with plain string and integer
  // calls.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertStoredItems(List<IssueLog> files) {
    // Room's thread check runs first, before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction. If the third of five rows aborts on a
    // conflict, the exception skips setTransactionSuccessful and endTransaction rolls back, so
    // none of the five stay stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIssueLog.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike; without it the transaction would stay open on this
      // connection.
      __db.endTransaction();
    }
  }

  @Override
  public IssueLog findStoredItem(long id) {
    final String _sql = "select * from riverissueprocess where id=?";
    // The query object comes from Room's pool; the release in finally hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a column missing from
      // the result makes getColumnIndexOrThrow throw instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIssueUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "issueUuid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIssueCode = CursorUtil.getColumnIndexOrThrow(_cursor, "issueCode");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
      final int _cursorIndexOfProcessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "processTime");
      final int _cursorIndexOfIsUploadSucess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSucess");
      final IssueLog _result;
      // Only the first matching row is used; if no row has this id, the method returns null rather
      // than an empty IssueLog.
      if(_cursor.moveToFirst()) {
        _result = new IssueLog();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        // The isNull check keeps a stored NULL as Java null, so callers can tell an absent value
        // from empty text.
        if (_cursor.isNull(_cursorIndexOfIssueUuid)) {
          _result.issueUuid = null;
        } else {
          _result.issueUuid = _cursor.getString(_cursorIndexOfIssueUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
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
        if (_cursor.isNull(_cursorIndexOfIssueCode)) {
          _result.issueCode = null;
        } else {
          _result.issueCode = _cursor.getString(_cursorIndexOfIssueCode);
        }
        if (_cursor.isNull(_cursorIndexOfAssignedTo)) {
          _result.assignedTo = null;
        } else {
          _result.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _result.mode = null;
        } else {
          _result.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _result.note = null;
        } else {
          _result.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _result.files = null;
        } else {
          _result.files = _cursor.getString(_cursorIndexOfFiles);
        }
        if (_cursor.isNull(_cursorIndexOfOperatorName)) {
          _result.operatorName = null;
        } else {
          _result.operatorName = _cursor.getString(_cursorIndexOfOperatorName);
        }
        _result.processTime = _cursor.getLong(_cursorIndexOfProcessTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploadSucess);
        // Any nonzero value counts as uploaded, which matches the 1 written on insert.
        _result.isUploadSucess = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IssueLog> findStoredItemsByKey(String issue_uuid) {
    // Rows come back with the highest id first: stored ids 3, 7 and 5 for one issueUuid are
    // returned as 7, 5, 3.
    final String _sql = "select * from riverissueprocess where issueUuid = ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null key the comparison is never true in SQL, so the result is an empty list.
    if (issue_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issue_uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIssueUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "issueUuid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIssueCode = CursorUtil.getColumnIndexOrThrow(_cursor, "issueCode");
      final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
      final int _cursorIndexOfProcessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "processTime");
      final int _cursorIndexOfIsUploadSucess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSucess");
      // The list is sized from the row count; when nothing matches it is returned empty, never
      // null.
      final List<IssueLog> _result = new ArrayList<IssueLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IssueLog _item;
        _item = new IssueLog();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfIssueUuid)) {
          _item.issueUuid = null;
        } else {
          _item.issueUuid = _cursor.getString(_cursorIndexOfIssueUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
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
        if (_cursor.isNull(_cursorIndexOfIssueCode)) {
          _item.issueCode = null;
        } else {
          _item.issueCode = _cursor.getString(_cursorIndexOfIssueCode);
        }
        if (_cursor.isNull(_cursorIndexOfAssignedTo)) {
          _item.assignedTo = null;
        } else {
          _item.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.mode = null;
        } else {
          _item.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _item.files = null;
        } else {
          _item.files = _cursor.getString(_cursorIndexOfFiles);
        }
        if (_cursor.isNull(_cursorIndexOfOperatorName)) {
          _item.operatorName = null;
        } else {
          _item.operatorName = _cursor.getString(_cursorIndexOfOperatorName);
        }
        _item.processTime = _cursor.getLong(_cursorIndexOfProcessTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploadSucess);
        _item.isUploadSucess = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteStoredItems(String uuid) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement for this call; the finally block must release it so the shared
    // copy can be handed out again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStoredItems.acquire();
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    // The delete runs in its own transaction, and executeUpdateDelete removes every row with that
    // issueUuid, however many there are.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so a failed delete still returns the
      // statement.
      __preparedStmtOfDeleteStoredItems.release(_stmt);
    }
  }
}
