/*
 * Stores issue records in the SQLite table Issue through Room. The constructor builds three entity
 * adapters and two shared statements once against one RoomDatabase, and every call reuses them.
 * Each write (insert, update, delete, markUploaded) opens its own transaction, which nests inside
 * one the caller already holds. Each read binds one string argument, runs select *, and copies
 * every column of each row into a new InspectIssue. SQLite matches table names without regard to
 * case, so `Issue` and issue are the same table in every statement.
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

import com.telrolia.module_tornezo.database.entity.InspectIssue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IssueDaoImpl implements IssueDao {

    // The one database that all adapters, shared statements, transactions and queries in this
    // class are tied to.
    public final RoomDatabase __db;

    // Produces the INSERT and binds an entity to it. insertAndReturnId gives back the SQLite rowid
    // of the new row, not the string id.
    public final EntityInsertionAdapter<InspectIssue> __insertionAdapterOfInspectIssue;

    // Deletes by id alone, so the other fields of the passed entity need not match the stored row.
    public final EntityDeletionOrUpdateAdapter<InspectIssue> __deletionAdapterOfInspectIssue;

    // Rewrites all fifteen columns of the row whose id equals the entity's id.
    public final EntityDeletionOrUpdateAdapter<InspectIssue> __updateAdapterOfInspectIssue;

    // Shared compiled statement that removes every issue with one localInspectId. Whatever is
    // acquired from it has to be released again.
    public final SharedSQLiteStatement __preparedStmtOfDeleteByInspectId;

    // Shared compiled statement that sets isUploaded to 1 on every issue with one localInspectId,
    // whatever its current value.
    public final SharedSQLiteStatement __preparedStmtOfMarkUploaded;

    public IssueDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInspectIssue = new EntityInsertionAdapter<InspectIssue>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT means a constraint conflict aborts this statement and throws instead of
                // replacing the existing row. The fifteen placeholders follow the column list in
                // order.
                return "INSERT OR ABORT INTO `Issue` (`id`,`orgId`,`localInspectId`,`userName`,`userId`,`userTel`,`time`,`addr`,`lgtd`,`lttd`,`tags`,`desc`,`processType`,`assignedTo`,`isUploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholders are numbered from 1 in the order of the column list. Each nullable
            // field takes bindNull instead of a string, so the column stores SQL NULL and reads
            // back as Java null.
            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final InspectIssue entity) {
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
                if (entity.userName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.userName);
                }
                if (entity.userId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.userId);
                }
                if (entity.userTel == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.userTel);
                }
                // time is bound as a long directly, with no null branch, unlike the string fields
                // around it.
                statement.bindLong(7, entity.time);
                if (entity.addr == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.addr);
                }
                if (entity.lgtd == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.lgtd);
                }
                if (entity.lttd == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.lttd);
                }
                if (entity.tags == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.tags);
                }
                if (entity.desc == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.desc);
                }
                if (entity.processType == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.processType);
                }
                if (entity.assignedTo == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.assignedTo);
                }
                // The boolean is stored as integer 1 for true and 0 for false. Every reader below
                // turns any nonzero value back into true.
                final int _tmp;
                _tmp = entity.isUploaded ? 1 : 0;
                statement.bindLong(15, _tmp);
            }
        };
        // The DELETE adapter binds only the key. handle returns the count of rows removed.
        this.__deletionAdapterOfInspectIssue = new EntityDeletionOrUpdateAdapter<InspectIssue>(__db) {
            @Override
            public String createQuery() {
                // With a null id this binds NULL, and `id` = NULL is never true in SQL, so nothing
                // is deleted and no error is raised.
                return "DELETE FROM `Issue` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final InspectIssue entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
            }
        };
        // The UPDATE adapter binds every column and then the key a second time for the WHERE
        // clause.
        this.__updateAdapterOfInspectIssue = new EntityDeletionOrUpdateAdapter<InspectIssue>(__db) {
            @Override
            public String createQuery() {
                // There are sixteen placeholders: 1 to 15 set the columns and 16 is the WHERE key.
                // Both 1 and 16 take entity.id, so this can only rewrite a row under its existing
                // id. When no row matches, zero rows change and nothing is thrown.
                return "UPDATE OR ABORT `Issue` SET `id` = ?,`orgId` = ?,`localInspectId` = ?,`userName` = ?,`userId` = ?,`userTel` = ?,`time` = ?,`addr` = ?,`lgtd` = ?,`lttd` = ?,`tags` = ?,`desc` = ?,`processType` = ?,`assignedTo` = ?,`isUploaded` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final InspectIssue entity) {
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
                if (entity.userName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.userName);
                }
                if (entity.userId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.userId);
                }
                if (entity.userTel == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.userTel);
                }
                statement.bindLong(7, entity.time);
                if (entity.addr == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.addr);
                }
                if (entity.lgtd == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.lgtd);
                }
                if (entity.lttd == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.lttd);
                }
                if (entity.tags == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.tags);
                }
                if (entity.desc == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.desc);
                }
                if (entity.processType == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.processType);
                }
                if (entity.assignedTo == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.assignedTo);
                }
                final int _tmp;
                _tmp = entity.isUploaded ? 1 : 0;
                statement.bindLong(15, _tmp);
                // Placeholder 16 feeds the WHERE clause. It must stay after the fifteen SET values
                // to line up with the query string.
                if (entity.id == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.id);
                }
            }
        };
        // SharedSQLiteStatement keeps one compiled statement and hands it out again when it is
        // free, so the SQL is not compiled on every call.
        this.__preparedStmtOfDeleteByInspectId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from issue where localInspectId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This flags all issues of the inspect at once. Afterwards listByTask returns none
                // of them until new rows are inserted with isUploaded false.
                final String _query = "update issue set isUploaded = 1 where  localInspectId = ?";
                return _query;
            }
        };
    }

    // setTransactionSuccessful is reached only if insertAndReturnId returns. If it throws, for
    // example on an OR ABORT conflict, endTransaction in finally rolls the insert back and the
    // exception propagates.
    @Override
    public long insert(final InspectIssue issue) {
        // Room throws here if the current thread is inside a suspending coroutine transaction,
        // where a blocking call like this is not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfInspectIssue.insertAndReturnId(issue);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the issues of one localInspectId that still have isUploaded 0. Example: three rows
    // for inspect A stored with isUploaded 0, 1, 0 give a list of two. A null argument binds NULL
    // and yields an empty list.
    @Override
    public List<InspectIssue> listByTask(final String localInspectId) {
        final String _sql = "select * from issue where localInspectId = ? and isUploaded = 0";
        // Takes a pooled query object sized for one argument. release in finally returns it to the
        // pool, so it must not be touched after this method returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (localInspectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, localInspectId);
        }
        __db.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory; null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // select * does not matter. A missing column throws IllegalArgumentException.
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
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfProcessType = CursorUtil.getColumnIndexOrThrow(_cursor, "processType");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            // The list is pre-sized to the row count. Zero rows give an empty list, never null.
            final List<InspectIssue> _result = new ArrayList<InspectIssue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final InspectIssue _item;
                _item = new InspectIssue();
                // Each string column is tested with isNull first, so SQL NULL maps to Java null
                // and is not read through getString.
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
                if (_cursor.isNull(_cursorIndexOfTags)) {
                    _item.tags = null;
                } else {
                    _item.tags = _cursor.getString(_cursorIndexOfTags);
                }
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _item.desc = null;
                } else {
                    _item.desc = _cursor.getString(_cursorIndexOfDesc);
                }
                if (_cursor.isNull(_cursorIndexOfProcessType)) {
                    _item.processType = null;
                } else {
                    _item.processType = _cursor.getString(_cursorIndexOfProcessType);
                }
                if (_cursor.isNull(_cursorIndexOfAssignedTo)) {
                    _item.assignedTo = null;
                } else {
                    _item.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                }
                // Example: a stored 1 gives true, 0 gives false, and any other nonzero value also
                // gives true.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
                _item.isUploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns a single issue, or null when no row matches. A null id also gives null, because
    // comparing with NULL never matches.
    @Override
    public InspectIssue findById(final String id) {
        final String _sql = "select * from issue where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        // Same lookup and cursor handling as listByTask, except that only one row is read.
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
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfProcessType = CursorUtil.getColumnIndexOrThrow(_cursor, "processType");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            final InspectIssue _result;
            // moveToFirst is false on an empty result, which selects the null branch. If several
            // rows share the id, only the first is mapped.
            if (_cursor.moveToFirst()) {
                _result = new InspectIssue();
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
                if (_cursor.isNull(_cursorIndexOfTags)) {
                    _result.tags = null;
                } else {
                    _result.tags = _cursor.getString(_cursorIndexOfTags);
                }
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _result.desc = null;
                } else {
                    _result.desc = _cursor.getString(_cursorIndexOfDesc);
                }
                if (_cursor.isNull(_cursorIndexOfProcessType)) {
                    _result.processType = null;
                } else {
                    _result.processType = _cursor.getString(_cursorIndexOfProcessType);
                }
                if (_cursor.isNull(_cursorIndexOfAssignedTo)) {
                    _result.assignedTo = null;
                } else {
                    _result.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                }
                // The 0/1 flag is decoded as in listByTask, with any nonzero value meaning true.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
                _result.isUploaded = _tmp != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Runs the update adapter in its own transaction. handle returns the count of changed rows,
    // which is discarded here, so updating an issue whose id is not stored has no effect and
    // reports nothing.
    @Override
    public void update(final InspectIssue data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfInspectIssue.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Sets isUploaded to 1 on every issue of one localInspectId. A null argument binds NULL and
    // changes nothing.
    @Override
    public void markUploaded(final String localInspectId) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in finally after
        // endTransaction, so it is handed back even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUploaded.acquire();
        int _argIndex = 1;
        if (localInspectId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, localInspectId);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of changed rows; that number is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkUploaded.release(_stmt);
        }
    }



    // Returns every issue of one localInspectId whose processType equals one of the three string
    // literals in the SQL, whether uploaded or not. A null processType, or any other value, fails
    // all three tests and is left out.
    @Override
    public List<InspectIssue> listByProcessType(String localInspectId) {
        final String _sql = "select * from issue where localInspectId = ? and (processType = '自行处理' or processType = '上报' or processType = '指派')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (localInspectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, localInspectId);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is mapped row by row exactly as in listByTask. Only the WHERE clause differs.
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
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfProcessType = CursorUtil.getColumnIndexOrThrow(_cursor, "processType");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            // Sized to the row count. An inspect with no matching processType gives an empty list.
            final List<InspectIssue> _result = new ArrayList<InspectIssue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final InspectIssue _item;
                _item = new InspectIssue();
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
                if (_cursor.isNull(_cursorIndexOfTags)) {
                    _item.tags = null;
                } else {
                    _item.tags = _cursor.getString(_cursorIndexOfTags);
                }
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _item.desc = null;
                } else {
                    _item.desc = _cursor.getString(_cursorIndexOfDesc);
                }
                if (_cursor.isNull(_cursorIndexOfProcessType)) {
                    _item.processType = null;
                } else {
                    _item.processType = _cursor.getString(_cursorIndexOfProcessType);
                }
                if (_cursor.isNull(_cursorIndexOfAssignedTo)) {
                    _item.assignedTo = null;
                } else {
                    _item.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
                // Uploaded rows are kept here, since this query does not filter on the flag.
                _item.isUploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cleanup order is the same as in the other reads: close the cursor, then release
            // the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    // Deletes the row whose id equals entity.id, inside its own transaction. The count of removed
    // rows is ignored, so deleting an issue that is not stored is silent.
    @Override
    public void delete(InspectIssue entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfInspectIssue.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns every issue of one localInspectId, uploaded or not. This is the list that
    // IssueRepository.deleteByInspectId walks.
    @Override
    public List<InspectIssue> listByOwner(final String localInspectId) {
        final String _sql = "select * from issue where localInspectId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (localInspectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, localInspectId);
        }
        __db.assertNotSuspendingTransaction();
        // Each call queries afresh, so the result reflects writes made since any earlier call.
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
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfProcessType = CursorUtil.getColumnIndexOrThrow(_cursor, "processType");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            // The list holds one new InspectIssue per row, in cursor order, so it shares no
            // objects with earlier results.
            final List<InspectIssue> _result = new ArrayList<InspectIssue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final InspectIssue _item;
                _item = new InspectIssue();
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
                if (_cursor.isNull(_cursorIndexOfTags)) {
                    _item.tags = null;
                } else {
                    _item.tags = _cursor.getString(_cursorIndexOfTags);
                }
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _item.desc = null;
                } else {
                    _item.desc = _cursor.getString(_cursorIndexOfDesc);
                }
                if (_cursor.isNull(_cursorIndexOfProcessType)) {
                    _item.processType = null;
                } else {
                    _item.processType = _cursor.getString(_cursorIndexOfProcessType);
                }
                if (_cursor.isNull(_cursorIndexOfAssignedTo)) {
                    _item.assignedTo = null;
                } else {
                    _item.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
                // The flag is decoded as in the other reads, so a caller can tell uploaded rows
                // apart within this list.
                _item.isUploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to its pool on both the normal and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }

    // Reports no type converters, because every column above is bound and read directly as a
    // string, a long or a 0/1 integer.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
