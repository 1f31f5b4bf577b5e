/*
 * Implements IssueFileDao over a Room database for the issuefiles table. It prepares one statement
 * per write in the constructor and builds each read query when it is called. Batch writes and the
 * two path-matched updates each run in their own transaction on __db. The work is marked
 * successful only after it finishes, so an exception skips setTransactionSuccessful and
 * endTransaction rolls the work back. Reads bind their arguments, run the query outside a
 * transaction and map each cursor row into a new Attachment2 column by column, keeping SQL NULL as
 * Java null.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.Attachment2;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IssueFileDaoImpl implements IssueFileDao {
  /**
   * Database that owns every statement below; every transaction in this class is begun and ended
   * on it.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertIssueFiles for every row of a batch.
   */
  public final EntityInsertionAdapter<Attachment2> __insertionAdapterOfAttachment2;

  /**
   * Deletes by primary key alone; deleteIssueFiles hands it the whole list.
   */
  public final EntityDeletionOrUpdateAdapter<Attachment2> __deletionAdapterOfAttachment2;

  /**
   * Rewrites every column of the row matched by the entity's own id.
   */
  public final EntityDeletionOrUpdateAdapter<Attachment2> __updateAdapterOfAttachment2;

  /**
   * Backs updateIssueFileUrl; acquire and release let each call reuse the compiled statement.
   */
  public final SharedSQLiteStatement __updateAdapterOfAttachment2_1;

  /**
   * Backs updateIssueFilePath with the same acquire and release pattern.
   */
  public final SharedSQLiteStatement __updateAdapterOfAttachment2_2;

  public IssueFileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment2 = new EntityInsertionAdapter<Attachment2>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new Attachment2 with id 0 reaches SQLite without
        // an id, while id 5 is stored as 5. OR ABORT makes a conflict throw, which rolls back the
        // whole batch in insertIssueFiles.
        return "INSERT OR ABORT INTO `issuefiles` (`id`,`uuid`,`path`,`url`,`type`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          Attachment2 entity) {
        // Positions 1 to 6 must follow the column list in createQuery. id is a primitive and is
        // always bound as a number.
        statement.bindLong(1, entity.id);
        // Null strings need bindNull because bindString throws on null.
        if (entity.uuid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.uuid);
        }
        if (entity.path == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.path);
        }
        if (entity.url == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.url);
        }
        if (entity.type == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.type);
        }
        // time is a boxed Long, so a missing timestamp is stored as NULL, not 0.
        if (entity.time == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.time);
        }
      }
    };
    this.__deletionAdapterOfAttachment2 = new EntityDeletionOrUpdateAdapter<Attachment2>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the passed objects have no effect on
        // which row is removed.
        return "DELETE FROM `issuefiles` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          Attachment2 entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfAttachment2 = new EntityDeletionOrUpdateAdapter<Attachment2>(__db) {
      @Override
      public String createQuery() {
        // Position 7 repeats the id for the WHERE clause, while positions 1 to 6 overwrite every
        // column, including id with its own value.
        return "UPDATE OR ABORT `issuefiles` SET `id` = ?,`uuid` = ?,`path` = ?,`url` = ?,`type` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          Attachment2 entity) {
        statement.bindLong(1, entity.id);
        if (entity.uuid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.uuid);
        }
        if (entity.path == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.path);
        }
        if (entity.url == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.url);
        }
        if (entity.type == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.type);
        }
        if (entity.time == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.time);
        }
        statement.bindLong(7, entity.id);
      }
    };
    this.__updateAdapterOfAttachment2_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row with the given path is changed, not just one. The url is bound first and the
        // path second.
        final String _query = "update issuefiles set url = ? where path = ?";
        return _query;
      }
    };
    this.__updateAdapterOfAttachment2_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update issuefiles set path = ? where path = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertIssueFiles(List<Attachment2> issueFileList) {
    // Fails fast if the caller is inside a suspending transaction on this database, where a
    // blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each element in list order with the same statement. If any row throws, the next
      // line is skipped and endTransaction undoes the rows already written.
      __insertionAdapterOfAttachment2.insert(issueFileList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteIssueFiles(List<Attachment2> issueFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per element. An object whose id matches no row just affects zero rows
      // and raises no error.
      __deletionAdapterOfAttachment2.handleMultiple(issueFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIssueFileUrl(String path, String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAdapterOfAttachment2_1.acquire();
    // The SQL puts url at position 1 and path at position 2, the reverse of this method's
    // parameter order. Swapping them would write the path into url.
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    _argIndex = 2;
    // A null path binds NULL, and because NULL = NULL is not true in SQL, the update then matches
    // no row.
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    // All arguments are bound before the transaction opens. The statement is shared, so every
    // position must be set again on each call.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction, so the statement returns to its shared slot even
      // when the update throws.
      __updateAdapterOfAttachment2_1.release(_stmt);
    }
  }

  @Override
  public void updateIssueFilePath(String srcPath, String newPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAdapterOfAttachment2_2.acquire();
    // Example: srcPath a/1.jpg and newPath b/1.jpg bind b/1.jpg at 1 and a/1.jpg at 2, moving
    // every row that pointed at a/1.jpg.
    int _argIndex = 1;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    _argIndex = 2;
    if (srcPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, srcPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateAdapterOfAttachment2_2.release(_stmt);
    }
  }

  @Override
  public List<Attachment2> findIssueFilesByUuid(String uuid) {
    final String _sql = "select * from issuefiles where uuid = ?";
    // Borrows a pooled query object sized for one argument. It must be released in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL, which equals nothing in SQL, so the result is then an empty list.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once before the loop, so the order in which select * returns
      // them does not matter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
      // Sized from the row count; no rows give an empty list, never null.
      final List<Attachment2> _result = new ArrayList<Attachment2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Attachment2 _item;
        _item = new Attachment2();
        // id is read directly with getLong, without the null check the other columns get.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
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
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Attachment2> findIssueFiles(String uuid, String type) {
    final String _sql = "select * from issuefiles where uuid = ? and type=?";
    // Two arguments, uuid then type. Both must match, and a null in either yields no rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
      final List<Attachment2> _result = new ArrayList<Attachment2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Attachment2 _item;
        _item = new Attachment2();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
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
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No column of issuefiles needs a type converter, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
