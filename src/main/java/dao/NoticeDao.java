/*
 * Caches notices and work notifications in notice.db and maps rows to Message2 and DateItem
 * objects. Every read and write goes through db(), which builds one framework SQLite helper on
 * first use and returns its writable database. Every query is scoped by the org sysId and user id
 * passed on each call. Notices are read through query(), which adds a caller's where clause to a
 * fixed select, and written through values(); the two must name the same columns. Work
 * notifications are replaced as a whole for each user and read back newest first.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.common2.AppContext;
import app.notice.migration.NoticeDeleteFlagMigration;
import app.notice.migration.WorkNoticeTableMigration;

import noticemodel.DateItem;
import noticemodel.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of notices (table notice) and work notifications (table worknotice), each row
 * scoped to an org sysId and a user id. Version 2 added notice.isDelete, version 3 the worknotice
 * table (app.notice.migration).
 */
public class NoticeDao {
    /**
     * Created by the first db() call and kept for the rest of the process.
     */
    public static SupportSQLiteOpenHelper helper;

    /**
     * Synchronised so that two threads cannot each build a helper. Building the helper opens
     * nothing; the file is created, opened or migrated by getWritableDatabase.
     */
    public static synchronized SupportSQLiteDatabase db() {
        if (helper == null) {
            helper = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                    .builder(AppContext.getApplication()).name("notice.db")
                    .callback(new SupportSQLiteOpenHelper.Callback(3) {
                        @Override
                        public void onCreate(SupportSQLiteDatabase db) {
                            // Creates only the version-1 notice table; the later columns and
                            // tables come from the same migrations an upgrade runs.
                            db.execSQL("CREATE TABLE IF NOT EXISTS notice (noticeId TEXT NOT NULL, sysId TEXT NOT NULL, userId TEXT NOT NULL, reserved TEXT, senderId TEXT, senderName TEXT, senderSex INTEGER NOT NULL, senderDepPath TEXT, noticeType INTEGER NOT NULL, title TEXT, content TEXT, receiptTotal INTEGER NOT NULL, needReceipt INTEGER NOT NULL, isConfirm INTEGER NOT NULL, needSms INTEGER NOT NULL, createdTime INTEGER NOT NULL, isRead INTEGER NOT NULL, tags TEXT, attas TEXT, readCount INTEGER NOT NULL, totalCount INTEGER NOT NULL, PRIMARY KEY (noticeId, sysId, userId))");
                            // A fresh database runs both migrations, so notice gains isDelete and
                            // worknotice is created as on an upgraded device. Without this call,
                            // query() and values() would meet a missing isDelete column.
                            onUpgrade(db, 1, 3);
                        }

                        @Override
                        public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            // Each step checks only the old version, so a version-1 file runs both
                            // steps and a version-2 file runs only the worknotice step. newVersion
                            // is not read.
                            if (oldVersion < 2) {
                                new NoticeDeleteFlagMigration(1, 2).migrate(db);
                            }
                            if (oldVersion < 3) {
                                new WorkNoticeTableMigration(2, 3).migrate(db);
                            }
                        }
                    }).build());
        }
        // The first call does the create or upgrade work on the calling thread.
        return helper.getWritableDatabase();
    }

    public static Message2 queryNotice(String sysId, String userId, String noticeId) {
        // The key is noticeId with sysId and userId, so at most one row matches, and null is
        // returned when none does. Rows flagged deleted are found too.
        List<Message2> list = query("sysId = ? and userId = ? and noticeId = ?", sysId, userId, noticeId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Cached notices that are not deleted, newest first.
     */
    public static List<Message2> loadMessages(String sysId, String userId) {
        // Rows with isDelete set stay in the table but are left out here and from the unread
        // count.
        return query("sysId = ? and userId = ? and isDelete = 0", sysId, userId);
    }

    public static int countUnread(String sysId, String userId) {
        // count(*) always yields one row; the moveToFirst guard falls back to 0 regardless.
        try (Cursor c = db().query("select count(*) from notice where sysId = ? and userId = ? and isDelete = 0 and isRead = 0", new Object[]{sysId, userId})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static void saveNotice(String sysId, String userId, Message2 message) {
        // The message's own sysId and userId are overwritten, so the caller's object is changed in
        // place.
        message.sysId = sysId;
        message.userId = userId;
        // CONFLICT_REPLACE on the key (noticeId, sysId, userId) rewrites the whole row, so every
        // column, isRead and isDelete included, takes the message's values.
        db().insert("notice", SQLiteDatabase.CONFLICT_REPLACE, values(message));
    }

    public static void insertMessages(List<Message2> messages) {
        // Each message is stored under the sysId and userId it already carries. No transaction
        // wraps the loop, so if an insert throws part-way, the earlier messages stay stored.
        for (Message2 message : messages) {
            saveNotice(message.sysId, message.userId, message);
        }
    }

    /**
     * Stores a notice from the server, with the receipt counts that it brings; a copy already read
     * here stays read.
     */
    public static void updateMessage(String sysId, String userId, Message2 message) {
        Message2 cached = queryNotice(sysId, userId, message.noticeId);
        // Read only ever moves from unread to read here: a cached read copy plus a server copy
        // marked unread gives read. Every other field, the deleted flag included, takes the
        // server's value.
        if (cached != null) {
            message.read = message.read || cached.read;
        }
        saveNotice(sysId, userId, message);
    }

    public static void deleteNotice(String sysId, String userId, String noticeId) {
        // Removes the row outright, unlike the isDelete flag that loadMessages filters on. A later
        // updateMessage with the same id stores it again.
        db().delete("notice", "sysId = ? and userId = ? and noticeId = ?", new Object[]{sysId, userId, noticeId});
    }

    public static void markRead(String sysId, String userId, String noticeId) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        // Only isRead changes. When no row matches, nothing changes and no error is raised.
        db().update("notice", SQLiteDatabase.CONFLICT_NONE, values, "sysId = ? and userId = ? and noticeId = ?", new Object[]{sysId, userId, noticeId});
    }

    public static void updateCounts(String sysId, String userId, String noticeId, int readCount, int totalCount) {
        ContentValues values = new ContentValues();
        values.put("readCount", readCount);
        values.put("totalCount", totalCount);
        // Sets only the two receipt counts and leaves the rest of the row as it was.
        db().update("notice", SQLiteDatabase.CONFLICT_NONE, values, "sysId = ? and userId = ? and noticeId = ?", new Object[]{sysId, userId, noticeId});
    }

    /**
     * Replaces the cached work notifications of the user with the given ones.
     */
    public static void saveWorkNotices(String sysId, String userId, List<DateItem> items) {
        // The delete and the inserts share no transaction, so readers in between see fewer rows.
        // An empty list simply clears the user's notifications.
        db().delete("worknotice", "sysId = ? and userId = ?", new Object[]{sysId, userId});
        for (DateItem item : items) {
            ContentValues values = new ContentValues();
            values.put("sysId", sysId);
            values.put("userId", userId);
            values.put("workNoticeId", item.noticeId);
            values.put("workNoticeTypeId", item.workNoticeTypeId);
            values.put("workNoticeTypeName", item.workNoticeTypeName);
            values.put("workNoticeTypeIcon", item.iconUrl);
            values.put("senderName", item.name);
            values.put("noticeUrl", item.noticeUrl);
            values.put("title", item.title);
            values.put("content", item.noticeContent);
            values.put("extraContent", item.extraContentJson);
            values.put("createdTime", item.createdTime);
            values.put("isRead", item.read ? 1 : 0);
            db().insert("worknotice", SQLiteDatabase.CONFLICT_REPLACE, values);
        }
    }

    /**
     * The newest work notification of each type, newest first.
     */
    public static List<DateItem> loadWorkNoticeTypes(String sysId, String userId) {
        List<DateItem> list = new ArrayList<>();
        List<String> types = new ArrayList<>();
        // Items arrive newest first, so the first item of a type is its newest. Example: types A,
        // B, A in descending time give A's first item and B. A null type id counts as one type of
        // its own.
        for (DateItem item : loadWorkNotices(sysId, userId)) {
            if (!types.contains(item.workNoticeTypeId)) {
                types.add(item.workNoticeTypeId);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Every cached work notification of the user, newest first (the work-notice list).
     */
    public static List<DateItem> loadWorkNotices(String sysId, String userId) {
        List<DateItem> list = new ArrayList<>();
        // Ordered by createdTime only, so rows with equal times come back in no set order.
        try (Cursor c = db().query("select * from worknotice where sysId = ? and userId = ? order by createdTime desc", new Object[]{sysId, userId})) {
            while (c.moveToNext()) {
                DateItem item = new DateItem();
                item.sysId = sysId;
                item.userId = userId;
                // Column and field names differ: workNoticeId maps to noticeId, workNoticeTypeIcon
                // to iconUrl, senderName to name, content to noticeContent and extraContent to
                // extraContentJson. saveWorkNotices writes the same mapping back.
                item.noticeId = c.getString(c.getColumnIndexOrThrow("workNoticeId"));
                item.workNoticeTypeId = c.getString(c.getColumnIndexOrThrow("workNoticeTypeId"));
                item.workNoticeTypeName = c.getString(c.getColumnIndexOrThrow("workNoticeTypeName"));
                item.iconUrl = c.getString(c.getColumnIndexOrThrow("workNoticeTypeIcon"));
                item.name = c.getString(c.getColumnIndexOrThrow("senderName"));
                item.noticeUrl = c.getString(c.getColumnIndexOrThrow("noticeUrl"));
                item.title = c.getString(c.getColumnIndexOrThrow("title"));
                item.noticeContent = c.getString(c.getColumnIndexOrThrow("content"));
                item.extraContentJson = c.getString(c.getColumnIndexOrThrow("extraContent"));
                item.createdTime = c.getLong(c.getColumnIndexOrThrow("createdTime"));
                item.read = c.getInt(c.getColumnIndexOrThrow("isRead")) != 0;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The where text is placed into the SQL as given, and its ? placeholders take args in order.
     */
    public static List<Message2> query(String where, Object... args) {
        List<Message2> list = new ArrayList<>();
        try (Cursor c = db().query("select * from notice where " + where + " order by createdTime desc", args)) {
            while (c.moveToNext()) {
                Message2 m = new Message2();
                m.noticeId = c.getString(c.getColumnIndexOrThrow("noticeId"));
                m.sysId = c.getString(c.getColumnIndexOrThrow("sysId"));
                m.userId = c.getString(c.getColumnIndexOrThrow("userId"));
                m.reserved = c.getString(c.getColumnIndexOrThrow("reserved"));
                m.senderId = c.getString(c.getColumnIndexOrThrow("senderId"));
                m.senderName = c.getString(c.getColumnIndexOrThrow("senderName"));
                m.senderSex = c.getInt(c.getColumnIndexOrThrow("senderSex"));
                m.senderDepPath = c.getString(c.getColumnIndexOrThrow("senderDepPath"));
                m.noticeType = c.getInt(c.getColumnIndexOrThrow("noticeType"));
                m.title = c.getString(c.getColumnIndexOrThrow("title"));
                m.content = c.getString(c.getColumnIndexOrThrow("content"));
                m.receiptTotal = c.getInt(c.getColumnIndexOrThrow("receiptTotal"));
                // Booleans are stored as integers, and any nonzero value reads as true.
                m.needReceipt = c.getInt(c.getColumnIndexOrThrow("needReceipt")) != 0;
                m.confirmed = c.getInt(c.getColumnIndexOrThrow("isConfirm")) != 0;
                m.deleted = c.getInt(c.getColumnIndexOrThrow("isDelete")) != 0;
                m.needSms = c.getInt(c.getColumnIndexOrThrow("needSms")) != 0;
                m.createdTime = c.getLong(c.getColumnIndexOrThrow("createdTime"));
                // timestamp is not a column; it is set to createdTime on every read.
                m.timestamp = m.createdTime;
                m.read = c.getInt(c.getColumnIndexOrThrow("isRead")) != 0;
                m.tagsJson = c.getString(c.getColumnIndexOrThrow("tags"));
                m.attasJson = c.getString(c.getColumnIndexOrThrow("attas"));
                m.readCount = c.getInt(c.getColumnIndexOrThrow("readCount"));
                m.totalCount = c.getInt(c.getColumnIndexOrThrow("totalCount"));
                list.add(m);
            }
        }
        return list;
    }

    /**
     * The key columns are included, so a REPLACE insert rewrites the full row. isDelete exists
     * only after the version-2 migration that db() runs.
     */
    public static ContentValues values(Message2 m) {
        ContentValues v = new ContentValues();
        v.put("noticeId", m.noticeId);
        v.put("sysId", m.sysId);
        v.put("userId", m.userId);
        v.put("reserved", m.reserved);
        v.put("senderId", m.senderId);
        v.put("senderName", m.senderName);
        v.put("senderSex", m.senderSex);
        v.put("senderDepPath", m.senderDepPath);
        v.put("noticeType", m.noticeType);
        v.put("title", m.title);
        v.put("content", m.content);
        v.put("receiptTotal", m.receiptTotal);
        v.put("needReceipt", m.needReceipt ? 1 : 0);
        v.put("isConfirm", m.confirmed ? 1 : 0);
        v.put("isDelete", m.deleted ? 1 : 0);
        v.put("needSms", m.needSms ? 1 : 0);
        v.put("createdTime", m.createdTime);
        v.put("isRead", m.read ? 1 : 0);
        v.put("tags", m.tagsJson);
        v.put("attas", m.attasJson);
        v.put("readCount", m.readCount);
        v.put("totalCount", m.totalCount);
        return v;
    }
}
