/*
 * Room-style data access for the snapshot table. Each write wraps an entity adapter or a shared
 * compiled statement in a database transaction. Each read binds its one parameter into a pooled
 * query, walks the cursor and copies every column into a new SnapShot. The constructor builds all
 * statement holders once on the shared RoomDatabase, and the public methods reuse them instead of
 * building SQL per call. The method names do not match their SQL: update deletes the row by id,
 * and deleteById sets isUploaded on every row of a localInspectId, which is how SnapshotHelper
 * uses them.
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

import com.telrolia.module_tornezo.database.entity.SnapShot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements TaskDao2 for SnapShot entities with every column mapped by hand, so a new SnapShot
 * field needs matching edits in both full-column adapters and in all three cursor readers.
 */
public final class SnapshotDaoImpl implements TaskDao2 {

    /**
     * Database that every adapter, statement and transaction in this class runs against.
     */
    public final RoomDatabase __db;

    /**
     * Inserts one SnapShot with all twelve columns; INSERT OR ABORT makes a constraint violation
     * throw instead of replacing an existing row.
     */
    public final EntityInsertionAdapter<SnapShot> __insertionAdapterOfSnapShot;

    /**
     * Deletes by id alone; update() is the only method that calls it.
     */
    public final EntityDeletionOrUpdateAdapter<SnapShot> __deletionAdapterOfSnapShot;

    /**
     * Rewrites all twelve columns of the row whose id matches the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<SnapShot> __updateAdapterOfSnapShot;

    /**
     * One compiled statement, reused across calls, that sets isUploaded to 1 for a given
     * localInspectId; deleteById acquires and releases it.
     */
    public final SharedSQLiteStatement __preparedStmtOfMarkUploaded ;

    /**
     * Only builds the adapter and statement holders; no SQL is executed while constructing.
     */
    public SnapshotDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSnapShot = new EntityInsertionAdapter<SnapShot>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes parameter indexes 1 to 12 in bind below, so
                // reordering one side means reordering the other.
                return "INSERT OR ABORT INTO `snapshot` (`id`,`orgId`,`localInspectId`,`userName`,`userId`,`userTel`,`time`,`addr`,`lgtd`,`lttd`,`desc`,`isUploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SnapShot value) {
                // Each nullable string field binds SQL NULL when it is null, because bindString
                // does not accept a null value.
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
                if (value.localInspectId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.localInspectId);
                }
                if (value.userName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.userName);
                }
                if (value.userId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.userId);
                }
                if (value.userTel == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.userTel);
                }
                // time is bound directly as a long with no null branch, so rows written here
                // always carry a time.
                stmt.bindLong(7, value.time);
                if (value.addr == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.addr);
                }
                if (value.lgtd == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.lgtd);
                }
                if (value.lttd == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.lttd);
                }
                if (value.desc == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.desc);
                }
                final int _tmp;
                // Booleans are stored as integers: true becomes 1 and false becomes 0, which the
                // isUploaded = 0 filter in findAllByOwner depends on.
                _tmp = value.isUploaded ? 1 : 0;
                stmt.bindLong(12, _tmp);
            }
        };
        this.__deletionAdapterOfSnapShot = new EntityDeletionOrUpdateAdapter<SnapShot>(__db) {
            @Override
            public String createQuery() {
                // Only the id takes part in matching; every other field of the passed SnapShot is
                // ignored.
                return "DELETE FROM `snapshot` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SnapShot value) {
                // A null id binds NULL, and id = NULL matches no row in SQL, so nothing is
                // deleted.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
            }
        };
        this.__updateAdapterOfSnapShot = new EntityDeletionOrUpdateAdapter<SnapShot>(__db) {
            @Override
            public String createQuery() {
                // The id column appears twice, in SET as parameter 1 and in WHERE as parameter 13,
                // both taken from the same field, so this statement never changes a row's id.
                return "UPDATE OR ABORT `snapshot` SET `id` = ?,`orgId` = ?,`localInspectId` = ?,`userName` = ?,`userId` = ?,`userTel` = ?,`time` = ?,`addr` = ?,`lgtd` = ?,`lttd` = ?,`desc` = ?,`isUploaded` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SnapShot value) {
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
                if (value.localInspectId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.localInspectId);
                }
                if (value.userName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.userName);
                }
                if (value.userId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.userId);
                }
                if (value.userTel == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.userTel);
                }
                stmt.bindLong(7, value.time);
                if (value.addr == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.addr);
                }
                if (value.lgtd == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.lgtd);
                }
                if (value.lttd == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.lttd);
                }
                if (value.desc == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.desc);
                }
                final int _tmp;
                _tmp = value.isUploaded ? 1 : 0;
                stmt.bindLong(12, _tmp);
                // Parameter 13 feeds the WHERE clause and must stay the last binding.
                if (value.id == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.id);
                }
            }
        };
        this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on localInspectId, not on id, so one call can flag several rows: an
                // inspect id with three snapshots gets all three set to 1.
                final String _query = "update snapshot set isUploaded = 1 where  localInspectId = ?";
                return _query;
            }
        };
    }

    /**
     * No type converters are needed, because every column maps to a String, a long or an
     * int-encoded boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns the SQLite rowid of the new row from insertAndReturnId. setTransactionSuccessful is
     * reached only when the insert did not throw, so a failed insert is rolled back when
     * endTransaction runs in finally.
     */
    @Override
    public long insert(final SnapShot snapShot) {
        // Guards against calling this blocking method from inside a suspending transaction on this
        // thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfSnapShot.insertAndReturnId(snapShot);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction commits only when the transaction was marked successful, and
            // otherwise rolls it back.
            __db.endTransaction();
        }
    }

    /**
     * Returns the first row whose id equals the argument, or null when none exists. A null
     * argument binds NULL, which never compares equal, so it also returns null.
     */
    @Override
    public SnapShot findById(final String id) {
        final String _sql = "select * from snapshot where id = ?";
        // Pooled query with one argument slot; it must be released in finally so it goes back to
        // the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        // false requests no in-memory copy of the cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once, before any row is read; a missing column
            // throws instead of silently reading the wrong one.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
            final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUserTel = CursorUtil.getColumnIndexOrThrow(_cursor, "userTel");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
            final int _cursorIndexOfLgtd = CursorUtil.getColumnIndexOrThrow(_cursor, "lgtd");
            final int _cursorIndexOfLttd = CursorUtil.getColumnIndexOrThrow(_cursor, "lttd");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            final SnapShot _result;
            // Only the first row is read, and any further rows with the same id are ignored.
            if (_cursor.moveToFirst()) {
                _result = new SnapShot();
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
                if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
                    _result.localInspectId = null;
                } else {
                    _result.localInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
                }
                if (_cursor.isNull(_cursorIndexOfUserName)) {
                    _result.userName = null;
                } else {
                    _result.userName = _cursor.getString(_cursorIndexOfUserName);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfUserTel)) {
                    _result.userTel = null;
                } else {
                    _result.userTel = _cursor.getString(_cursorIndexOfUserTel);
                }
                // time is read with no null check, matching how both adapters always bind it.
                _result.time = _cursor.getLong(_cursorIndexOfTime);
                if (_cursor.isNull(_cursorIndexOfAddr)) {
                    _result.addr = null;
                } else {
                    _result.addr = _cursor.getString(_cursorIndexOfAddr);
                }
                if (_cursor.isNull(_cursorIndexOfLgtd)) {
                    _result.lgtd = null;
                } else {
                    _result.lgtd = _cursor.getString(_cursorIndexOfLgtd);
                }
                if (_cursor.isNull(_cursorIndexOfLttd)) {
                    _result.lttd = null;
                } else {
                    _result.lttd = _cursor.getString(_cursorIndexOfLttd);
                }
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _result.desc = null;
                } else {
                    _result.desc = _cursor.getString(_cursorIndexOfDesc);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
                // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
                _result.isUploaded = _tmp != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the mark-uploaded statement rather than a delete: every row whose localInspectId equals
     * the argument gets isUploaded = 1, and no row is removed. A null argument matches no row.
     */
    @Override
    public void deleteById(final String inspectId) {
        __db.assertNotSuspendingTransaction();
        // Acquires the shared statement before the transaction opens. It is released in finally
        // after endTransaction, so the next caller can reuse it even after a failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUploaded.acquire();
        int _argIndex = 1;
        if (inspectId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, inspectId);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the affected row count, which is discarded here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkUploaded.release(_stmt);
        }
    }

    /**
     * Lists the rows of one localInspectId that still have isUploaded = 0, oldest time first. Rows
     * flagged by deleteById drop out of this list, and a null argument yields an empty list.
     */
    @Override
    public List<SnapShot> findAllByOwner(final String inspectId) {
        final String _sql = "select * from snapshot where localInspectId = ? and isUploaded = 0 order by time asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (inspectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, inspectId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
            final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUserTel = CursorUtil.getColumnIndexOrThrow(_cursor, "userTel");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
            final int _cursorIndexOfLgtd = CursorUtil.getColumnIndexOrThrow(_cursor, "lgtd");
            final int _cursorIndexOfLttd = CursorUtil.getColumnIndexOrThrow(_cursor, "lttd");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            // The list is presized from the cursor's row count; no matching rows gives an empty
            // list, never null.
            final List<SnapShot> _result = new ArrayList<SnapShot>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (_cursor.moveToNext()) {
                final SnapShot _item;
                _item = new SnapShot();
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
                if (_cursor.isNull(_cursorIndexOfUserName)) {
                    _item.userName = null;
                } else {
                    _item.userName = _cursor.getString(_cursorIndexOfUserName);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfUserTel)) {
                    _item.userTel = null;
                } else {
                    _item.userTel = _cursor.getString(_cursorIndexOfUserTel);
                }
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                if (_cursor.isNull(_cursorIndexOfAddr)) {
                    _item.addr = null;
                } else {
                    _item.addr = _cursor.getString(_cursorIndexOfAddr);
                }
                if (_cursor.isNull(_cursorIndexOfLgtd)) {
                    _item.lgtd = null;
                } else {
                    _item.lgtd = _cursor.getString(_cursorIndexOfLgtd);
                }
                if (_cursor.isNull(_cursorIndexOfLttd)) {
                    _item.lttd = null;
                } else {
                    _item.lttd = _cursor.getString(_cursorIndexOfLttd);
                }
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _item.desc = null;
                } else {
                    _item.desc = _cursor.getString(_cursorIndexOfDesc);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
                _item.isUploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the row whose id equals the passed record's id through the deletion adapter, and
     * rewrites no column. SnapshotHelper.deleteSnapshotWithPhotos relies on this to remove a
     * snapshot row.
     */
    @Override
    public void update(final SnapShot inspectRecord) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows removed, which is dropped, so an id with no row is
            // not treated as an error.
            __deletionAdapterOfSnapShot.handle(inspectRecord);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Uses the same row mapping as findAllByOwner but without the isUploaded filter. Uploaded and
     * pending rows of the localInspectId are both returned, in ascending time order.
     */
    @Override
    public List<SnapShot> findAllByGroup(final String inspectId) {
        final String _sql = "select * from snapshot where localInspectId = ? order by time asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (inspectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, inspectId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
            final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUserTel = CursorUtil.getColumnIndexOrThrow(_cursor, "userTel");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
            final int _cursorIndexOfLgtd = CursorUtil.getColumnIndexOrThrow(_cursor, "lgtd");
            final int _cursorIndexOfLttd = CursorUtil.getColumnIndexOrThrow(_cursor, "lttd");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            final List<SnapShot> _result = new ArrayList<SnapShot>(_cursor.getCount());
            // Rows arrive sorted by time ascending; rows with equal times come back in whatever
            // order SQLite produces.
            while (_cursor.moveToNext()) {
                final SnapShot _item;
                _item = new SnapShot();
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
                if (_cursor.isNull(_cursorIndexOfUserName)) {
                    _item.userName = null;
                } else {
                    _item.userName = _cursor.getString(_cursorIndexOfUserName);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfUserTel)) {
                    _item.userTel = null;
                } else {
                    _item.userTel = _cursor.getString(_cursorIndexOfUserTel);
                }
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                if (_cursor.isNull(_cursorIndexOfAddr)) {
                    _item.addr = null;
                } else {
                    _item.addr = _cursor.getString(_cursorIndexOfAddr);
                }
                if (_cursor.isNull(_cursorIndexOfLgtd)) {
                    _item.lgtd = null;
                } else {
                    _item.lgtd = _cursor.getString(_cursorIndexOfLgtd);
                }
                if (_cursor.isNull(_cursorIndexOfLttd)) {
                    _item.lttd = null;
                } else {
                    _item.lttd = _cursor.getString(_cursorIndexOfLttd);
                }
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _item.desc = null;
                } else {
                    _item.desc = _cursor.getString(_cursorIndexOfDesc);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
                _item.isUploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
