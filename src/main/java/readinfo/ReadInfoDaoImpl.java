/*
 * Implements ReadInfoDao on a Room database. Inserts go through an EntityInsertionAdapter built
 * once in the constructor, which maps the thirteen ReadInfo fields onto positional placeholders.
 * Each insert runs in its own transaction. A lookup binds the three key values to a pooled
 * RoomSQLiteQuery and copies the first matching row, column by column, into a new ReadInfo. It
 * then closes the cursor and releases the query. Both operations first assert that no suspending
 * transaction is open on the calling thread.
 */
package readinfo;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import readinfo.model.ReadInfo;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReadInfoDaoImpl implements ReadInfoDao {
    // Shared by both operations: it opens the insert transaction and runs the lookup query.
    public final RoomDatabase __db;

    // Created once per DAO and reused for every insert; it holds the INSERT text below and binds
    // one ReadInfo into it per call.
    public final EntityInsertionAdapter<ReadInfo> __insertionAdapterOfReadInfo;

    public ReadInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReadInfo = new EntityInsertionAdapter<ReadInfo>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder positions that bind uses. OR ABORT
                // makes a constraint violation abort the statement and throw, so insertReadInfo
                // never marks its transaction successful and the row is rolled back.
                return "INSERT OR ABORT INTO `ReadInfo` (`id`,`orgId`,`userId`,`news_id`,`class_id`,`class_name`,`news_title`,`is_top`,`publish_time`,`publish_format`,`redirect_url`,`praise_num`,`browse_num`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReadInfo value) {
                // Each nullable String field is checked so that a Java null is stored as SQL NULL;
                // position 1 is the `id` column.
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
                if (value.userId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.userId);
                }
                // Primitive int fields are bound as longs with no null check, so an unset field is
                // stored as 0, not NULL.
                stmt.bindLong(4, value.newsId);
                stmt.bindLong(5, value.classId);
                if (value.className == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.className);
                }
                if (value.newsTitle == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.newsTitle);
                }
                final int _tmp;
                // The boolean is stored as 1 for true and 0 for false; findReadInfo reverses this
                // with != 0.
                _tmp = value.isTop ? 1 : 0;
                stmt.bindLong(8, _tmp);
                if (value.publishTime == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.publishTime);
                }
                if (value.publishFormat == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.publishFormat);
                }
                if (value.redirectUrl == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.redirectUrl);
                }
                // Positions 12 and 13 are the last two placeholders, praise_num and browse_num.
                stmt.bindLong(12, value.praiseNum);
                stmt.bindLong(13, value.browseNum);
            }
        };
    }

    @Override
    public void insertReadInfo(final ReadInfo readInfo) {
        // Refuses to run this blocking insert inside a suspending transaction on the current
        // thread.
        __db.assertNotSuspendingTransaction();
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached. An exception from insert therefore rolls back and propagates to the caller.
        __db.beginTransaction();
        try {
            __insertionAdapterOfReadInfo.insert(readInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ReadInfo findReadInfo(String orgId, String userId, int newsId) {
        // Matches on the three key columns only. If several rows match, only the first row the
        // cursor returns is used, and no ORDER BY fixes which row that is.
        final String _sql = "select * from ReadInfo where orgId = ? and userId = ? and  news_id=?";
        // Takes a pooled query sized for three arguments; it must be released in the finally block
        // so it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null orgId binds NULL, and in SQL `orgId = NULL` is never true. So a null orgId or
        // userId finds no row, and the method returns null.
        if (orgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, orgId);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        // newsId is a primitive, so it is bound directly as a long with no null branch.
        _statement.bindLong(_argIndex, newsId);
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory; null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before any row is read.
            // getColumnIndexOrThrow fails if the result set lacks a named column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_id");
            final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
            final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
            final int _cursorIndexOfNewsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "news_title");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
            final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_time");
            final int _cursorIndexOfPublishFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_format");
            final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirect_url");
            final int _cursorIndexOfPraiseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "praise_num");
            final int _cursorIndexOfBrowseNum = CursorUtil.getColumnIndexOrThrow(_cursor, "browse_num");
            final ReadInfo _result;
            // moveToFirst is false on an empty result, which is the not-found case.
            if (_cursor.moveToFirst()) {
                _result = new ReadInfo();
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
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                // Numeric columns are read without null checks, matching the primitive fields they
                // fill.
                _result.newsId = _cursor.getInt(_cursorIndexOfNewsId);
                _result.classId = _cursor.getInt(_cursorIndexOfClassId);
                if (_cursor.isNull(_cursorIndexOfClassName)) {
                    _result.className = null;
                } else {
                    _result.className = _cursor.getString(_cursorIndexOfClassName);
                }
                if (_cursor.isNull(_cursorIndexOfNewsTitle)) {
                    _result.newsTitle = null;
                } else {
                    _result.newsTitle = _cursor.getString(_cursorIndexOfNewsTitle);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsTop);
                // Any nonzero stored value reads back as true: 1 written by bind above, or 2, both
                // give true.
                _result.isTop = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfPublishTime)) {
                    _result.publishTime = null;
                } else {
                    _result.publishTime = _cursor.getString(_cursorIndexOfPublishTime);
                }
                if (_cursor.isNull(_cursorIndexOfPublishFormat)) {
                    _result.publishFormat = null;
                } else {
                    _result.publishFormat = _cursor.getString(_cursorIndexOfPublishFormat);
                }
                if (_cursor.isNull(_cursorIndexOfRedirectUrl)) {
                    _result.redirectUrl = null;
                } else {
                    _result.redirectUrl = _cursor.getString(_cursorIndexOfRedirectUrl);
                }
                _result.praiseNum = _cursor.getInt(_cursorIndexOfPraiseNum);
                _result.browseNum = _cursor.getInt(_cursorIndexOfBrowseNum);
            } else {
                // Callers learn that no record matches from this null, not from an exception.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Lists no type converters, since every ReadInfo field maps directly to a String, int or
    // boolean column.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
