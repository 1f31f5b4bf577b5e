/*
 * Implements TaskDao over Room for the `process` table, mapping each row to a Task with id,
 * issueId, desc and time columns. The constructor builds the reusable insert and delete-by-id
 * statements once per database, and each write method wraps one of them in its own transaction.
 * The two lookups bind a single string argument, read at most the first matching row through a
 * cursor, and return null when nothing matches. The cursor and the pooled query are released in a
 * finally block, so they are freed even when mapping throws.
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

import java.util.Collections;
import java.util.List;

import com.telrolia.module_tornezo.database.entity.Task;

public final class ProcessDaoImpl implements TaskDao {
  public final RoomDatabase db;

  public final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  public final EntityDeletionOrUpdateAdapter<Task> __deletionAdapterOfTask;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByIssueId;

  public ProcessDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a row that breaks a table constraint fail the statement with an
        // exception, instead of replacing or skipping that row.
        return "INSERT OR ABORT INTO `process` (`id`,`issueId`,`desc`,`time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        // A null field is bound as SQL NULL because bindString does not accept null. Parameter
        // positions 1 to 4 follow the column list in the query above.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.issueId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.issueId);
        }
        if (value.desc == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.desc);
        }
        // time is a primitive long, so it needs no null check and is always bound as a number.
        stmt.bindLong(4, value.time);
      }
    };
    this.__deletionAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // The row to delete is chosen only by id. A Task with a null id binds NULL, and `id =
        // NULL` matches no row.
        return "DELETE FROM `process` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    // Reusable delete-by-id statement. SharedSQLiteStatement compiles it lazily and hands out one
    // cached instance between acquire and release.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from process where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIssueId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from process where issueId = ?";
        return _query;
      }
    };
  }

  /**
   * Tells Room this DAO needs no type converters, since every column maps directly to a string or
   * a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Task findById(String id) {
    final String _sql = "select * from process where id = ?";
    // Takes a pooled query with one argument slot. The release in the finally block returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Room guard that throws if this blocking call runs while a suspending transaction is open on
    // another coroutine context.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, so the row copy below does not depend on the
      // column order of select *. A missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueId");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final Task _result;
      // Only the first row is read. With no match the method returns null rather than an empty
      // Task.
      if(_cursor.moveToFirst()) {
        _result = new Task();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfIssueId)) {
          _result.issueId = null;
        } else {
          _result.issueId = _cursor.getString(_cursorIndexOfIssueId);
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _result.desc = null;
        } else {
          _result.desc = _cursor.getString(_cursorIndexOfDesc);
        }
        _result.time = _cursor.getLong(_cursorIndexOfTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(Task process) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // This runs the delete adapter, so calling update removes the row whose id equals
      // process.id. If the delete throws, setTransactionSuccessful is skipped and endTransaction
      // rolls the transaction back.
      __deletionAdapterOfTask.handle(process);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public long insert(Task process) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the SQLite rowid of the new row. The transaction commits only if the insert did
      // not throw, for example on an OR ABORT constraint failure.
      long _result = __insertionAdapterOfTask.insertAndReturnId(process);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Task findByCode(String code) {
    // Filters on the issueId column, with the argument named code. When several rows share an
    // issueId, only the one the cursor returns first is mapped.
    final String _sql = "select * from process where issueId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueId");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final Task _result;
      if(_cursor.moveToFirst()) {
        _result = new Task();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfIssueId)) {
          _result.issueId = null;
        } else {
          _result.issueId = _cursor.getString(_cursorIndexOfIssueId);
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _result.desc = null;
        } else {
          _result.desc = _cursor.getString(_cursorIndexOfDesc);
        }
        _result.time = _cursor.getLong(_cursorIndexOfTime);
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
