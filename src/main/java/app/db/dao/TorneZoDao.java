/*
 * Stores and reads inspection records in the tornezo table through Room, behind the SignInDao
 * interface. Whole-record writes go through two entity adapters: one binds every InspectRecord
 * field into an INSERT, the other into an UPDATE keyed by id. Single-column writes each use a
 * shared compiled statement that is acquired, bound, run inside a transaction and then released.
 * Reads bind their filters into a pooled RoomSQLiteQuery and copy each cursor row, column by
 * column, into a new InspectRecord. The lookups for single records only match rows whose endTime
 * is 0, while the listing only matches rows whose endTime is nonzero.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.InspectRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes rows of the tornezo table for SignInDao. Every write runs in its own
 * transaction, so a failed statement leaves no partial change. The single-row updates affect at
 * most the row with the given id and silently do nothing when that id is missing.
 */
public final class TorneZoDao implements SignInDao {
  /**
   * Database that every method runs against. It opens and ends the transactions, compiles the
   * statements held below and runs the read queries. Every holder built in the constructor is tied
   * to it.
   */
  public final RoomDatabase __db;

  /**
   * Full-row insert, used only by updateSignInRecord. Despite that method's name, it adds a row
   * rather than changing one.
   */
  public final EntityInsertionAdapter<InspectRecord> __insertionAdapterOfTornezo;

  /**
   * Full-row overwrite matched on id, used only by updateSignInRecords. Each element is handled as
   * a separate execution of the same bound statement.
   */
  public final EntityDeletionOrUpdateAdapter<InspectRecord> __updateAdapterOfTornezo;

  /**
   * Writes duration and lastDurationSavedTime in one statement for updateSignInTypeAndTime, so the
   * two values change together or not at all.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateDuration;

  /**
   * Sets isPause to 1 for one id. Used by pauseSignIn.
   */
  public final SharedSQLiteStatement __preparedStmtOfPause;

  /**
   * Sets isPause back to 0 for one id. Used by resumeSignIn.
   */
  public final SharedSQLiteStatement __preparedStmtOfResume;

  /**
   * Overwrites distance for one id. Used by updateSignInState.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateDistance;

  /**
   * Overwrites endTime for one id. Used by updateSignInTime, and it decides which read queries the
   * row matches from then on.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateEndTime;

  /**
   * Adds to issueTotal rather than replacing it. Used by updateSignInStatus.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateIssueTotal;

  /**
   * Adds to issueProcessedTotal rather than replacing it. Used by updateSignInFlag.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateIssueProcessedTotal;

  /**
   * Overwrites the code column for one id. Used by updateSignInRecordRemark.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateCode;

  /**
   * Hard delete that removes the row itself. Used by deleteSignInRecord.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Soft delete that only sets isDelete to 1 and keeps the row. Used by clearSignInRecordsForTask.
   */
  public final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  /**
   * Only creates the statement holders and runs no SQL. Each holder's createQuery supplies the
   * text that Room compiles when a statement is first needed. Every holder shares the one database
   * passed in.
   */
  public TorneZoDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTornezo = new EntityInsertionAdapter<InspectRecord>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the meaning of positions 1 to 29 in bind below, so adding or
        // moving a column means renumbering every bind after it. nullif turns a bound id of 0 into
        // NULL, so a record whose id was left at 0 is inserted without an explicit key value; any
        // other id is written as given. With OR ABORT, a constraint clash such as a duplicate id
        // stops the statement with an exception.
        return "INSERT OR ABORT INTO `tornezo` (`id`,`objectId`,`isEffectivity`,`isLocale`,`duration`,`distance`,`inspectorName`,`userId`,`reachCode`,`orgId`,`appId`,`code`,`startTime`,`endTime`,`username`,`type`,`riverCode`,`reachName`,`note`,`areaName`,`issueProcessedTotal`,`issueTotal`,`areaCode`,`riverName`,`isPause`,`lastDurationSavedTime`,`isUpload2OtherServer`,`isDelete`,`projectType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectRecord value) {
        // Position 1 pairs with nullif in the query: an id of 0 reaches the table as NULL, and for
        // example an id of 7 is stored as 7.
        stmt.bindLong(1, value.id);
        // bindString does not take null, so each nullable String column is split into bindNull or
        // bindString. A null field is stored as SQL NULL and comes back as null on read.
        if (value.objectId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.objectId);
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers turn any nonzero value back into true.
        _tmp = value.isEffectivity ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLocale ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // The int fields duration and distance widen to long for binding, so no value is lost.
        stmt.bindLong(5, value.duration);
        stmt.bindLong(6, value.distance);
        if (value.inspectorName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.inspectorName);
        }
        if (value.userId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.userId);
        }
        if (value.reachCode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.reachCode);
        }
        if (value.orgId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.orgId);
        }
        if (value.appId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.appId);
        }
        if (value.code == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.code);
        }
        // startTime and endTime are bound as long values exactly as held. The read queries compare
        // them numerically and treat an endTime of 0 as a marker.
        stmt.bindLong(13, value.startTime);
        stmt.bindLong(14, value.endTime);
        if (value.username == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.username);
        }
        if (value.type == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.type);
        }
        if (value.riverCode == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.riverCode);
        }
        if (value.reachName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.reachName);
        }
        if (value.note == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.note);
        }
        if (value.areaName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.areaName);
        }
        // Positions 21 and 22 follow the column list, where issueProcessedTotal comes before
        // issueTotal. Swapping them here would silently exchange the two counts in every inserted
        // row.
        stmt.bindLong(21, value.issueProcessedTotal);
        stmt.bindLong(22, value.issueTotal);
        if (value.areaCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.areaCode);
        }
        if (value.riverName == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.riverName);
        }
        final int _tmp_2;
        _tmp_2 = value.isPause ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        // Position 26 must stay the long timestamp that updateSignInTypeAndTime also writes
        // alongside duration.
        stmt.bindLong(26, value.lastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = value.isUpload2OtherServer ? 1 : 0;
        stmt.bindLong(27, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isDelete ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
        // Position 29 is the last placeholder of the 29 in the query. Any extra column needs a
        // placeholder there and a bind here.
        if (value.projectType == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.projectType);
        }
      }
    };
    this.__updateAdapterOfTornezo = new EntityDeletionOrUpdateAdapter<InspectRecord>(__db) {
      @Override
      public String createQuery() {
        // Sets all 29 columns, including id, then matches the row by a 30th placeholder in WHERE.
        // OR ABORT makes a constraint clash throw instead of changing the row.
        return "UPDATE OR ABORT `tornezo` SET `id` = ?,`objectId` = ?,`isEffectivity` = ?,`isLocale` = ?,`duration` = ?,`distance` = ?,`inspectorName` = ?,`userId` = ?,`reachCode` = ?,`orgId` = ?,`appId` = ?,`code` = ?,`startTime` = ?,`endTime` = ?,`username` = ?,`type` = ?,`riverCode` = ?,`reachName` = ?,`note` = ?,`areaName` = ?,`issueProcessedTotal` = ?,`issueTotal` = ?,`areaCode` = ?,`riverName` = ?,`isPause` = ?,`lastDurationSavedTime` = ?,`isUpload2OtherServer` = ?,`isDelete` = ?,`projectType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectRecord value) {
        // Position 1 writes id back into the id column. Because position 30 binds the same value,
        // a row keeps its key through the update.
        stmt.bindLong(1, value.id);
        if (value.objectId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.objectId);
        }
        final int _tmp;
        _tmp = value.isEffectivity ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLocale ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.duration);
        stmt.bindLong(6, value.distance);
        if (value.inspectorName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.inspectorName);
        }
        if (value.userId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.userId);
        }
        if (value.reachCode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.reachCode);
        }
        if (value.orgId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.orgId);
        }
        if (value.appId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.appId);
        }
        if (value.code == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.code);
        }
        stmt.bindLong(13, value.startTime);
        stmt.bindLong(14, value.endTime);
        if (value.username == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.username);
        }
        if (value.type == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.type);
        }
        if (value.riverCode == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.riverCode);
        }
        if (value.reachName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.reachName);
        }
        if (value.note == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.note);
        }
        if (value.areaName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.areaName);
        }
        stmt.bindLong(21, value.issueProcessedTotal);
        stmt.bindLong(22, value.issueTotal);
        if (value.areaCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.areaCode);
        }
        if (value.riverName == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.riverName);
        }
        final int _tmp_2;
        _tmp_2 = value.isPause ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        stmt.bindLong(26, value.lastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = value.isUpload2OtherServer ? 1 : 0;
        stmt.bindLong(27, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isDelete ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
        if (value.projectType == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.projectType);
        }
        // Position 30 is the WHERE key. If value.id matches no row, the statement changes nothing
        // and raises no error.
        stmt.bindLong(30, value.id);
      }
    };
    this.__preparedStmtOfUpdateDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is duration, then lastDurationSavedTime, then id, and
        // updateSignInTypeAndTime binds in that order.
        final String _query = "update tornezo set duration = ?, lastDurationSavedTime = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfPause = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The pause flag is a literal, so the only argument is the id; running it twice leaves the
        // same state.
        final String _query = "update tornezo set isPause = 1 where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResume = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets the same flag that pauseSignIn sets, so the two calls toggle one column for one
        // row.
        final String _query = "update tornezo set isPause = 0 where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDistance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Arguments are distance first and id second, which is the reverse of the order of
        // updateSignInState's parameters.
        final String _query = "update tornezo set distance = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches column names without regard to case, so endtime here refers to the
        // endTime column that the reads filter on.
        final String _query = "update tornezo set endtime = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIssueTotal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new value is added to the stored count inside SQLite, so no read is needed first.
        // For example, a stored 3 with an argument of 2 becomes 5, and an argument of -1 lowers it
        // by one.
        final String _query = "update tornezo set issuetotal= issuetotal+? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIssueProcessedTotal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same additive pattern as issueTotal, applied to issueProcessedTotal; the lowercase
        // spelling still matches the column.
        final String _query = "update tornezo set issueProcessedtotal= issueProcessedtotal+? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null argument, bound by updateSignInRecordRemark, stores SQL NULL in code.
        final String _query = "update tornezo set code = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row outright. After this, no read method returns it, including the listing
        // filtered on isDelete.
        final String _query = "delete from tornezo where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps the row and only flags it. findSignInRecordsByType with an argument of 1 can still
        // return it.
        final String _query = "update tornezo set isDelete = 1 where id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts river as a new row through the insertion adapter rather than updating an existing one.
   * An id of 0 lets the table assign the key. An id already present makes the insert throw, so the
   * transaction is not marked successful and ends without any change.
   */
  @Override
  public void updateSignInRecord(final InspectRecord river) {
    // Blocking DAO calls must not run inside a coroutine suspending transaction, and Room checks
    // this before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, the next line is skipped, and endTransaction in finally ends the
      // transaction without committing.
      __insertionAdapterOfTornezo.insert(river);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path. It commits only when setTransactionSuccessful was reached and
      // otherwise rolls the transaction back.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every element's row by id inside one transaction, so either all rows change or, if
   * any statement throws, none do. Elements whose id is missing are skipped. An empty list commits
   * a transaction that changed nothing.
   */
  @Override
  public void updateSignInRecords(final List<InspectRecord> river) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update statement once per element. It also returns the count of
      // rows changed, which is dropped here.
      __updateAdapterOfTornezo.handleMultiple(river);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes duration and lastDurationSavedTime for the row with this id, despite the method's name.
   * Arguments are bound before the transaction opens, so a failure while binding never leaves a
   * transaction open.
   */
  @Override
  public void updateSignInTypeAndTime(int duration, long lastDurationSavedTime, long id) {
    __db.assertNotSuspendingTransaction();
    // The statement comes from the shared holder and must go back through release, which finally
    // does even when execution throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDuration.acquire();
    int _argIndex = 1;
    // The int duration widens to long, and the two long values are bound unchanged.
    _stmt.bindLong(_argIndex, duration);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lastDurationSavedTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed; it is discarded, so callers cannot
      // tell whether the id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is never handed out again while its
      // own transaction is still open.
      __preparedStmtOfUpdateDuration.release(_stmt);
    }
  }

  /**
   * Sets isPause to 1 for this id and leaves every other column alone. Calling it on an already
   * paused row changes nothing visible.
   */
  @Override
  public void pauseSignIn(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfPause.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfPause.release(_stmt);
    }
  }

  /**
   * Sets isPause to 0 for this id, undoing pauseSignIn. An unknown id changes no row.
   */
  @Override
  public void resumeSignIn(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResume.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResume.release(_stmt);
    }
  }

  /**
   * Writes distance for this id, despite the method's name. Note that the parameters arrive as id
   * then distance, but the SQL binds distance to position 1.
   */
  @Override
  public void updateSignInState(long id, int distance) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDistance.acquire();
    int _argIndex = 1;
    // Binding order follows the SQL, not the parameter list: position 1 is distance and position 2
    // is id.
    _stmt.bindLong(_argIndex, distance);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDistance.release(_stmt);
    }
  }

  /**
   * Writes endTime for this id. Setting it to a nonzero value, for example 1700, moves the row out
   * of the endTime = 0 lookups and into findSignInRecordsByType. Setting it back to 0 reverses
   * that.
   */
  @Override
  public void updateSignInTime(long id, long endTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEndTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, endTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEndTime.release(_stmt);
    }
  }

  /**
   * Adds issueTotal to the stored count for this id rather than replacing it. For example, calling
   * it twice with 1 on a row holding 0 leaves 2, so repeated calls accumulate.
   */
  @Override
  public void updateSignInStatus(long id, int issueTotal) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueTotal.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, issueTotal);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIssueTotal.release(_stmt);
    }
  }

  /**
   * Adds issueProcessedTotal to the stored count for this id. For example, a stored 4 with an
   * argument of 1 becomes 5, so retrying a call counts twice.
   */
  @Override
  public void updateSignInFlag(long id, int issueProcessedTotal) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueProcessedTotal.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, issueProcessedTotal);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIssueProcessedTotal.release(_stmt);
    }
  }

  /**
   * Writes the code column for this id, despite the method's name. A null code stores NULL, and
   * such a row can then never be matched by findLatestSignInRecord, since comparing with NULL
   * never matches.
   */
  @Override
  public void updateSignInRecordRemark(long id, String code) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCode.acquire();
    int _argIndex = 1;
    if (code == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, code);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCode.release(_stmt);
    }
  }

  /**
   * Permanently removes the row with this id inside its own transaction. Unlike
   * clearSignInRecordsForTask, nothing is left for the isDelete filter to find.
   */
  @Override
  public void deleteSignInRecord(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns the row whose id equals the argument, copied into a new InspectRecord, or null when no
   * row has that id.
   */
  @Override
  public InspectRecord findSignInRecordById(long id) {
    // select * returns columns in table order, so the positions are looked up by name below rather
    // than assumed.
    final String _sql = "select * from tornezo where id = ?";
    // Takes a pooled query object sized for one argument. release in finally hands it back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened directly on the database, and every path below must close it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the table lacks a named column, which stops the read before any row is copied.
      // Each index is resolved once and reused for every field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfIsEffectivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isEffectivity");
      final int _cursorIndexOfIsLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocale");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfInspectorName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfReachCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reachCode");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRiverCode = CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfReachName = CursorUtil.getColumnIndexOrThrow(_cursor, "reachName");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfIssueProcessedTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "issueProcessedTotal");
      final int _cursorIndexOfIssueTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "issueTotal");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfRiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfIsPause = CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfLastDurationSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDurationSavedTime");
      final int _cursorIndexOfIsUpload2OtherServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload2OtherServer");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final InspectRecord _result;
      // With no match, moveToFirst returns false and the method returns null rather than an empty
      // record.
      if(_cursor.moveToFirst()) {
        _result = new InspectRecord();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        // Nullable columns are checked first, so a stored NULL becomes a null field.
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _result.objectId = null;
        } else {
          _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        final int _tmp;
        // Any nonzero stored value reads back as true. For example, a stored 2 still gives
        // isEffectivity = true.
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _result.isEffectivity = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocale);
        _result.isLocale = _tmp_1 != 0;
        // duration and distance are read as int, matching the int fields that the writers bind.
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.distance = _cursor.getInt(_cursorIndexOfDistance);
        if (_cursor.isNull(_cursorIndexOfInspectorName)) {
          _result.inspectorName = null;
        } else {
          _result.inspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfReachCode)) {
          _result.reachCode = null;
        } else {
          _result.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _result.orgId = null;
        } else {
          _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _result.appId = null;
        } else {
          _result.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.code = null;
        } else {
          _result.code = _cursor.getString(_cursorIndexOfCode);
        }
        // Timestamps are read as long. An endTime of 0 here is the value that the range lookups
        // match.
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _result.riverCode = null;
        } else {
          _result.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfReachName)) {
          _result.reachName = null;
        } else {
          _result.reachName = _cursor.getString(_cursorIndexOfReachName);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _result.note = null;
        } else {
          _result.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _result.areaName = null;
        } else {
          _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        _result.issueProcessedTotal = _cursor.getInt(_cursorIndexOfIssueProcessedTotal);
        _result.issueTotal = _cursor.getInt(_cursorIndexOfIssueTotal);
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _result.areaCode = null;
        } else {
          _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _result.riverName = null;
        } else {
          _result.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPause);
        _result.isPause = _tmp_2 != 0;
        _result.lastDurationSavedTime = _cursor.getLong(_cursorIndexOfLastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUpload2OtherServer);
        _result.isUpload2OtherServer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        _result.isDelete = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfProjectType)) {
          _result.projectType = null;
        } else {
          _result.projectType = _cursor.getString(_cursorIndexOfProjectType);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when a missing column
      // throws above.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row for this app, org and user whose endTime is still 0 and whose startTime
   * lies strictly between the two bounds, or null when none does. The endTime parameter bounds
   * startTime; it is not compared with the endTime column.
   */
  @Override
  public InspectRecord findSignInRecordInRange(String appId, String orgId, String userId,
      final long startTime, final long endTime) {
    // Both bounds are exclusive. For example, with startTime 100 and endTime 200, rows starting at
    // 100 or 200 are skipped; if open rows start at 120 and 180, the one at 180 is returned.
    final String _sql = "select * from tornezo where appId =? and orgId =? and userId = ?  and startTime > ? and startTime < ? and endTime = 0 order by startTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Binding NULL makes appId = NULL false for every row, so a null appId, orgId or userId always
    // yields null.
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
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    // Positions 4 and 5 hold the lower and upper bound on the startTime column, in that order.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 5;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfIsEffectivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isEffectivity");
      final int _cursorIndexOfIsLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocale");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfInspectorName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfReachCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reachCode");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRiverCode = CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfReachName = CursorUtil.getColumnIndexOrThrow(_cursor, "reachName");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfIssueProcessedTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "issueProcessedTotal");
      final int _cursorIndexOfIssueTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "issueTotal");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfRiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfIsPause = CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfLastDurationSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDurationSavedTime");
      final int _cursorIndexOfIsUpload2OtherServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload2OtherServer");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final InspectRecord _result;
      // The query has limit 1, so at most one row exists and only the first is read.
      if(_cursor.moveToFirst()) {
        _result = new InspectRecord();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _result.objectId = null;
        } else {
          _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _result.isEffectivity = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocale);
        _result.isLocale = _tmp_1 != 0;
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.distance = _cursor.getInt(_cursorIndexOfDistance);
        if (_cursor.isNull(_cursorIndexOfInspectorName)) {
          _result.inspectorName = null;
        } else {
          _result.inspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfReachCode)) {
          _result.reachCode = null;
        } else {
          _result.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _result.orgId = null;
        } else {
          _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _result.appId = null;
        } else {
          _result.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.code = null;
        } else {
          _result.code = _cursor.getString(_cursorIndexOfCode);
        }
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _result.riverCode = null;
        } else {
          _result.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfReachName)) {
          _result.reachName = null;
        } else {
          _result.reachName = _cursor.getString(_cursorIndexOfReachName);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _result.note = null;
        } else {
          _result.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _result.areaName = null;
        } else {
          _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        _result.issueProcessedTotal = _cursor.getInt(_cursorIndexOfIssueProcessedTotal);
        _result.issueTotal = _cursor.getInt(_cursorIndexOfIssueTotal);
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _result.areaCode = null;
        } else {
          _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _result.riverName = null;
        } else {
          _result.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPause);
        _result.isPause = _tmp_2 != 0;
        _result.lastDurationSavedTime = _cursor.getLong(_cursorIndexOfLastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUpload2OtherServer);
        _result.isUpload2OtherServer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        _result.isDelete = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfProjectType)) {
          _result.projectType = null;
        } else {
          _result.projectType = _cursor.getString(_cursorIndexOfProjectType);
        }
      } else {
        _result = null;
      }
      // Returns null if the cursor was empty, otherwise the single copied row.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the largest id among those matching appId, orgId and code, whatever their
   * endTime or isDelete, or null when none match.
   */
  @Override
  public InspectRecord findLatestSignInRecord(String appId, String orgId, String code) {
    // order by id desc with limit 1 picks the highest id. For example, among ids 3, 9 and 5, the
    // row with id 9 is returned.
    final String _sql = "select * from tornezo where appId = ? and orgId = ? and code = ?  order by id desc limit 1 ";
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
    // A null code binds NULL, so no row matches and the method returns null.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfIsEffectivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isEffectivity");
      final int _cursorIndexOfIsLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocale");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfInspectorName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfReachCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reachCode");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRiverCode = CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfReachName = CursorUtil.getColumnIndexOrThrow(_cursor, "reachName");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfIssueProcessedTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "issueProcessedTotal");
      final int _cursorIndexOfIssueTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "issueTotal");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfRiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfIsPause = CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfLastDurationSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDurationSavedTime");
      final int _cursorIndexOfIsUpload2OtherServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload2OtherServer");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final InspectRecord _result;
      if(_cursor.moveToFirst()) {
        _result = new InspectRecord();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _result.objectId = null;
        } else {
          _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _result.isEffectivity = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocale);
        _result.isLocale = _tmp_1 != 0;
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.distance = _cursor.getInt(_cursorIndexOfDistance);
        if (_cursor.isNull(_cursorIndexOfInspectorName)) {
          _result.inspectorName = null;
        } else {
          _result.inspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfReachCode)) {
          _result.reachCode = null;
        } else {
          _result.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _result.orgId = null;
        } else {
          _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _result.appId = null;
        } else {
          _result.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.code = null;
        } else {
          _result.code = _cursor.getString(_cursorIndexOfCode);
        }
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _result.riverCode = null;
        } else {
          _result.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfReachName)) {
          _result.reachName = null;
        } else {
          _result.reachName = _cursor.getString(_cursorIndexOfReachName);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _result.note = null;
        } else {
          _result.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _result.areaName = null;
        } else {
          _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        _result.issueProcessedTotal = _cursor.getInt(_cursorIndexOfIssueProcessedTotal);
        _result.issueTotal = _cursor.getInt(_cursorIndexOfIssueTotal);
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _result.areaCode = null;
        } else {
          _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _result.riverName = null;
        } else {
          _result.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPause);
        _result.isPause = _tmp_2 != 0;
        _result.lastDurationSavedTime = _cursor.getLong(_cursorIndexOfLastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUpload2OtherServer);
        _result.isUpload2OtherServer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        _result.isDelete = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfProjectType)) {
          _result.projectType = null;
        } else {
          _result.projectType = _cursor.getString(_cursorIndexOfProjectType);
        }
      } else {
        _result = null;
      }
      // The result is null when nothing matched; otherwise it holds every column of the row with
      // the largest id.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the open rows for this app, org and user that started before sinceTimeStamp. Because
   * the SQL has limit 1, the list holds at most the latest one, and it is empty when none match.
   */
  @Override
  public List<InspectRecord> findSignInRecordsSince(String appId, String orgId, String userId,
      final long sinceTimeStamp) {
    // Only the upper bound applies: startTime < ?. For example, with sinceTimeStamp 500, open rows
    // starting at 300 and 450 qualify and only the one at 450 is returned.
    final String _sql = "select * from tornezo where appId =? and orgId =? and userId = ?  and startTime < ? and endTime = 0 order by startTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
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
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    // Position 4 is the only time argument and bounds startTime from above.
    _statement.bindLong(_argIndex, sinceTimeStamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfIsEffectivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isEffectivity");
      final int _cursorIndexOfIsLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocale");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfInspectorName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfReachCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reachCode");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRiverCode = CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfReachName = CursorUtil.getColumnIndexOrThrow(_cursor, "reachName");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfIssueProcessedTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "issueProcessedTotal");
      final int _cursorIndexOfIssueTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "issueTotal");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfRiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfIsPause = CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfLastDurationSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDurationSavedTime");
      final int _cursorIndexOfIsUpload2OtherServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload2OtherServer");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      // The list is sized from the cursor's row count, which is 0 or 1 here because of limit 1.
      final List<InspectRecord> _result = new ArrayList<InspectRecord>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty cursor skips the loop and returns an
      // empty list rather than null.
      while(_cursor.moveToNext()) {
        final InspectRecord _item;
        _item = new InspectRecord();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _item.objectId = null;
        } else {
          _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _item.isEffectivity = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocale);
        _item.isLocale = _tmp_1 != 0;
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.distance = _cursor.getInt(_cursorIndexOfDistance);
        if (_cursor.isNull(_cursorIndexOfInspectorName)) {
          _item.inspectorName = null;
        } else {
          _item.inspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfReachCode)) {
          _item.reachCode = null;
        } else {
          _item.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _item.orgId = null;
        } else {
          _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _item.riverCode = null;
        } else {
          _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfReachName)) {
          _item.reachName = null;
        } else {
          _item.reachName = _cursor.getString(_cursorIndexOfReachName);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _item.areaName = null;
        } else {
          _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        _item.issueProcessedTotal = _cursor.getInt(_cursorIndexOfIssueProcessedTotal);
        _item.issueTotal = _cursor.getInt(_cursorIndexOfIssueTotal);
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _item.areaCode = null;
        } else {
          _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _item.riverName = null;
        } else {
          _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPause);
        _item.isPause = _tmp_2 != 0;
        _item.lastDurationSavedTime = _cursor.getLong(_cursorIndexOfLastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUpload2OtherServer);
        _item.isUpload2OtherServer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.isDelete = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfProjectType)) {
          _item.projectType = null;
        } else {
          _item.projectType = _cursor.getString(_cursorIndexOfProjectType);
        }
        // Each row becomes a new InspectRecord, added in the cursor's startTime-descending order.
        _result.add(_item);
      }
      // Never returns null; no match gives an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row for this app, org and user whose endTime is nonzero, newest startTime first.
   * The rows are filtered by isDelete rather than by the type column, despite the parameter's
   * name.
   */
  @Override
  public List<InspectRecord> findSignInRecordsByType(String appId, String orgId, String userId,
      final int type) {
    // endTime != 0 excludes every row that the endTime = 0 lookups would return. The list has no
    // limit, so it grows with the table.
    final String _sql = "select * from tornezo where appId = ? and orgId = ? and userId = ?  and endTime !=0  and isDelete = ? order by startTime desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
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
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    // type is compared with isDelete, which holds 1 or 0. Passing 0 returns rows not soft-deleted,
    // 1 returns rows flagged by clearSignInRecordsForTask, and any other value returns nothing.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfIsEffectivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isEffectivity");
      final int _cursorIndexOfIsLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocale");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfInspectorName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfReachCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reachCode");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRiverCode = CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfReachName = CursorUtil.getColumnIndexOrThrow(_cursor, "reachName");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfIssueProcessedTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "issueProcessedTotal");
      final int _cursorIndexOfIssueTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "issueTotal");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfRiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfIsPause = CursorUtil.getColumnIndexOrThrow(_cursor, "isPause");
      final int _cursorIndexOfLastDurationSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDurationSavedTime");
      final int _cursorIndexOfIsUpload2OtherServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload2OtherServer");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      // Capacity comes from the cursor's count, so large results allocate once.
      final List<InspectRecord> _result = new ArrayList<InspectRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectRecord _item;
        _item = new InspectRecord();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _item.objectId = null;
        } else {
          _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _item.isEffectivity = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocale);
        _item.isLocale = _tmp_1 != 0;
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.distance = _cursor.getInt(_cursorIndexOfDistance);
        if (_cursor.isNull(_cursorIndexOfInspectorName)) {
          _item.inspectorName = null;
        } else {
          _item.inspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfReachCode)) {
          _item.reachCode = null;
        } else {
          _item.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _item.orgId = null;
        } else {
          _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _item.username = null;
        } else {
          _item.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _item.riverCode = null;
        } else {
          _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfReachName)) {
          _item.reachName = null;
        } else {
          _item.reachName = _cursor.getString(_cursorIndexOfReachName);
        }
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _item.areaName = null;
        } else {
          _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        _item.issueProcessedTotal = _cursor.getInt(_cursorIndexOfIssueProcessedTotal);
        _item.issueTotal = _cursor.getInt(_cursorIndexOfIssueTotal);
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _item.areaCode = null;
        } else {
          _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _item.riverName = null;
        } else {
          _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPause);
        _item.isPause = _tmp_2 != 0;
        _item.lastDurationSavedTime = _cursor.getLong(_cursorIndexOfLastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUpload2OtherServer);
        _item.isUpload2OtherServer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.isDelete = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfProjectType)) {
          _item.projectType = null;
        } else {
          _item.projectType = _cursor.getString(_cursorIndexOfProjectType);
        }
        // Rows are appended in startTime-descending order, as sorted by the query.
        _result.add(_item);
      }
      // An empty cursor gives an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Flags the row with this id as deleted without removing it, inside its own transaction. The row
   * stays readable by id and stops matching findSignInRecordsByType called with 0.
   */
  @Override
  public void clearSignInRecordsForTask(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeleted.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The count of flagged rows is dropped, so an unknown id passes without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeleted.release(_stmt);
    }
  }

  /**
   * Every column maps directly to a long, int, boolean or String field, so the adapters need no
   * type converters and this list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
