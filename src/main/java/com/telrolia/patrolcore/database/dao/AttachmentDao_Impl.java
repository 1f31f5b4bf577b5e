/*
 * Implements AttachmentDao on Room for the attachment table, whose rows hold id, relateId, path,
 * url, type and time. The constructor builds three entity adapters (insert, delete by id, full
 * update by id) and two reusable statements that match on relateId and path, all bound to one
 * RoomDatabase. Each write method is a suspend call through CoroutinesRoom that opens its own
 * transaction. The one read runs outside a transaction with a cancellation signal and rebuilds
 * Attachment objects from the cursor by column name.
 */
package com.telrolia.patrolcore.database.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.telrolia.patrolcore.database.entity.Attachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AttachmentDao_Impl implements AttachmentDao {
  /**
   * Every adapter and shared statement below compiles against this database, and it also supplies
   * the transactions that wrap each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  private final EntityDeletionOrUpdateAdapter<Attachment> __deletionAdapterOfAttachment;

  private final EntityDeletionOrUpdateAdapter<Attachment> __updateAdapterOfAttachment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachmentByRelateId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAttachmentUrlByPath;

  public AttachmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE skips a row that would break a key or unique constraint instead of
    // throwing. insertAttachment then gets -1 rather than a new rowid.
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `attachment` (`id`,`relateId`,`path`,`url`,`type`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Attachment entity) {
        // Slots 1 to 6 must follow the column list in createQuery. Nullable strings become SQL
        // NULL, while type and time are bound as plain numbers with no null branch.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getRelateId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRelateId());
        }
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPath());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUrl());
        }
        statement.bindLong(5, entity.getType());
        statement.bindLong(6, entity.getTime());
      }
    };
    // Deletion matches on id alone. An Attachment with a null id binds NULL, and id = NULL is
    // never true in SQL, so nothing is removed.
    this.__deletionAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `attachment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Attachment entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    // Rewrites all six columns of the row whose id matches. OR ABORT makes a constraint clash
    // throw, and that exception ends the enclosing transaction without a commit.
    this.__updateAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `attachment` SET `id` = ?,`relateId` = ?,`path` = ?,`url` = ?,`type` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Attachment entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getRelateId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRelateId());
        }
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPath());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUrl());
        }
        statement.bindLong(5, entity.getType());
        statement.bindLong(6, entity.getTime());
        // Slot 7 feeds the WHERE clause from the same getter as slot 1, so this adapter can never
        // move a row to a different id.
        if (entity.getId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getId());
        }
      }
    };
    // Shared statements are compiled once and handed out by acquire. Each method below must
    // release its statement, which it does in its finally block.
    this.__preparedStmtOfDeleteAttachmentByRelateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from attachment where relateId=?";
        return _query;
      }
    };
    // Sets the url on every row whose path equals the second parameter, so attachments that share
    // a path all change together.
    this.__preparedStmtOfUpdateAttachmentUrlByPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update attachment set url=? where path=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAttachment(final Attachment attachment,
      Continuation<? super Long> $completion) {
    // Passing true makes Room run the callable on its transaction dispatcher. The explicit begin
    // and end commit only if setTransactionSuccessful is reached, so an exception rolls the write
    // back.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new rowid, or -1 when OR IGNORE dropped a duplicate.
          final Long _result = __insertionAdapterOfAttachment.insertAndReturnId(attachment);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAttachment(final Attachment attachment,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the count of deleted rows, but it is discarded here, so deleting an
          // attachment that is not stored raises no error.
          __deletionAdapterOfAttachment.handle(attachment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAttachment(final Attachment attachment,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An Attachment whose id has no stored row updates nothing, and the zero count is not
          // passed back to the caller.
          __updateAdapterOfAttachment.handle(attachment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAttachmentByRelateId(final String relateId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens. A null relateId binds NULL, and
        // relateId = NULL matches no row, so nothing is deleted.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachmentByRelateId.acquire();
        if (relateId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, relateId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release follows endTransaction in the same finally block, so the shared statement goes
          // back to its owner even when the delete throws.
          __preparedStmtOfDeleteAttachmentByRelateId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAttachmentByRelateId(final String relateId,
      Continuation<? super List<Attachment>> $completion) {
    // Rows come back oldest first by time. Attachments with equal time have no fixed order
    // relative to each other.
    final String _sql = "select * from attachment where relateId=? order by time asc";
    // The pooled query is acquired and bound on the calling side, outside the callable. It is
    // released in the callable's finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (relateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, relateId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false keeps this read outside a transaction. The cancellation signal lets a
    // cancelled coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Attachment>>() {
      @Override
      public List<Attachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, because select * does
          // not fix them in this code. A missing column throws here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "relateId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // The list is sized to the row count, so it never regrows. No matching rows yields an
          // empty list, never null.
          final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Attachment _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpRelateId;
            if (_cursor.isNull(_cursorIndexOfRelateId)) {
              _tmpRelateId = null;
            } else {
              _tmpRelateId = _cursor.getString(_cursorIndexOfRelateId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final int _tmpType;
            // type and time are read straight as numbers with no null check, mirroring how bind
            // writes them.
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item = new Attachment(_tmpId,_tmpRelateId,_tmpPath,_tmpUrl,_tmpType,_tmpTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAttachmentUrlByPath(final String url, final String path,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttachmentUrlByPath.acquire();
        // Slot 1 is the new url and slot 2 the path filter, following the order in the SQL.
        // Swapping the two arguments would write the path into url for rows matching the url.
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
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateAttachmentUrlByPath.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empty because every column maps to a string or a number that Room stores directly, so no type
   * converter is required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
