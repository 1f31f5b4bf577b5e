/*
 * Stores patrol issues, their on-the-spot dealing records and the media of both in its own SQLite
 * file, ytinspect_issue.db, apart from the patrol track database. Every method is static and
 * reaches the database through the nested helper, which is kept once per application. Issues link
 * to their patrol by log_id, a dealing record links to its issue by issue_id, and media rows link
 * to either by related_id plus a tag of issue or process. The two inserts and delete each run in
 * one transaction, so these linked rows are written or removed together, while queryUnsent and
 * markSent track which issues still wait to go out with their patrol.
 */
package com.telrolia.module_ytinspect.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;

import java.util.ArrayList;
import java.util.List;

import app.common2.AppContext;
import entity.InspectIssue;
import entity.ProcessRecord;

/**
 * The issues reported during patrols, how they were dealt with on the spot, and the photos and
 * videos of both (tag "issue" or "process"), kept on the device; an issue is marked sent when its
 * patrol is uploaded.
 */
public class IssueDao {
    /**
     * The column order here fixes the cursor indexes read in query(), from 0 for id to 14 for lng;
     * sent is not selected because InspectIssue is filled without it.
     */
    private static final String ISSUE_COLUMNS = "SELECT id, issue_id, log_id, issue_type, point_name, villager_code, area_code, "
            + "create_time, state, description, related_id, status_groups, assign_result, lat, lng FROM issue ";

    /**
     * Version 1 of the issue database; onCreate builds its three tables the first time
     * getWritableDatabase opens the file.
     */
    private static final class Db extends SQLiteOpenHelper {
        private static Db instance;
        private final Context context;

        private Db(Context context) {
            super(context, "ytinspect_issue.db", null, 1);
            this.context = context;
        }

        /** One helper per application (a new application, e.g. in another test, opens its own). */
        static synchronized SQLiteDatabase get() {
            Context app = AppContext.getApplication();
            // The stored context is compared with the current application object, and the helper
            // is rebuilt only when they differ; otherwise the cached helper and its open database
            // are reused.
            if (instance == null || instance.context != app) {
                instance = new Db(app);
            }
            return instance.getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE issue (id TEXT PRIMARY KEY, issue_id TEXT, log_id TEXT, issue_type TEXT, point_name TEXT, "
                    + "villager_code TEXT, area_code TEXT, create_time INTEGER, state TEXT, description TEXT, related_id TEXT, "
                    + "status_groups TEXT, assign_result TEXT, lat TEXT, lng TEXT, sent INTEGER DEFAULT 0)");
            // A dealing record points at its issue by issue_id. The schema does not limit an issue
            // to one record, and queryProcess reads only the first.
            db.execSQL("CREATE TABLE process (id TEXT PRIMARY KEY, issue_id TEXT, process_time INTEGER, result TEXT)");
            // Media ids autoincrement, so ORDER BY id in queryMedia returns items in the order
            // they were inserted.
            db.execSQL("CREATE TABLE media (id INTEGER PRIMARY KEY AUTOINCREMENT, related_id TEXT, tag TEXT, type INTEGER, path TEXT, thumb TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Saves the issue with its media, all or nothing. */
    public static void insert(InspectIssue issue, List<PublishMediaItem> media) {
        SQLiteDatabase db = Db.get();
        db.beginTransaction();
        try {
            ContentValues v = new ContentValues();
            v.put("id", issue.id);
            v.put("issue_id", issue.issueId);
            // log_id takes the patrol's local inspect id. sent is not set and takes its default 0,
            // so the new issue shows up in queryUnsent.
            v.put("log_id", issue.localInspectId);
            v.put("issue_type", issue.issueType);
            v.put("point_name", issue.pointName);
            v.put("villager_code", issue.villagerCode);
            v.put("area_code", issue.areaCode);
            v.put("create_time", issue.createTime);
            v.put("state", issue.state);
            v.put("description", issue.description);
            v.put("related_id", issue.relatedId);
            v.put("status_groups", issue.statusGroups);
            v.put("assign_result", issue.assignResult);
            v.put("lat", issue.lat);
            v.put("lng", issue.lng);
            // insertOrThrow throws on a duplicate id. The exception skips
            // setTransactionSuccessful, so endTransaction rolls back the issue row and any media
            // added with it.
            db.insertOrThrow("issue", null, v);
            insertMedia(db, issue.id, "issue", media);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Saves how the issue was dealt with and the media of it, all or nothing. */
    public static void insertProcess(ProcessRecord record, List<PublishMediaItem> media) {
        SQLiteDatabase db = Db.get();
        db.beginTransaction();
        try {
            ContentValues v = new ContentValues();
            v.put("id", record.id);
            v.put("issue_id", record.issueId);
            v.put("process_time", record.processTime);
            v.put("result", record.result);
            db.insertOrThrow("process", null, v);
            // Media of a dealing record is keyed by the record's own id with tag process, not by
            // the issue id.
            insertMedia(db, record.id, "process", media);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void insertMedia(SQLiteDatabase db, String relatedId, String tag, List<PublishMediaItem> media) {
        // A null list is allowed and adds no rows. This runs inside the caller's transaction, so a
        // failing media row undoes the whole save.
        if (media == null) {
            return;
        }
        for (PublishMediaItem item : media) {
            ContentValues m = new ContentValues();
            m.put("related_id", relatedId);
            m.put("tag", tag);
            // type keeps the item's media kind and thumb its preview path; queryMedia reads both
            // back unchanged.
            m.put("type", item.type);
            m.put("path", item.path);
            m.put("thumb", item.thumbImagePath);
            db.insertOrThrow("media", null, m);
        }
    }

    public static List<InspectIssue> queryByInspect(String localInspectId) {
        return query(ISSUE_COLUMNS + "WHERE log_id = ? ORDER BY create_time", localInspectId);
    }

    /** The issues of a patrol not yet sent to the server, oldest first. */
    public static List<InspectIssue> queryUnsent(String localInspectId) {
        // sent = 0 leaves out issues already passed to markSent, and ascending create_time gives
        // oldest first.
        return query(ISSUE_COLUMNS + "WHERE log_id = ? AND sent = 0 ORDER BY create_time", localInspectId);
    }

    /** The issue has gone to the server with its patrol. */
    public static void markSent(String id) {
        ContentValues v = new ContentValues();
        v.put("sent", 1);
        // Runs outside any transaction; an id with no row updates nothing and raises no error.
        Db.get().update("issue", v, "id = ?", new String[]{id});
    }

    public static InspectIssue queryById(String id) {
        List<InspectIssue> list = query(ISSUE_COLUMNS + "WHERE id = ?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The record of how the issue was dealt with, or null if it was not. */
    public static ProcessRecord queryProcess(String issueId) {
        try (Cursor c = Db.get().rawQuery("SELECT id, issue_id, process_time, result FROM process WHERE issue_id = ?", new String[]{issueId})) {
            // When no row exists for the issue, the method returns null and the cursor is still
            // closed by try-with-resources.
            if (!c.moveToNext()) {
                return null;
            }
            ProcessRecord record = new ProcessRecord();
            record.id = c.getString(0);
            record.issueId = c.getString(1);
            record.processTime = c.getLong(2);
            record.result = c.getString(3);
            return record;
        }
    }

    /** The photos and videos of an issue ("issue") or of its dealing ("process"), in the order added. */
    public static ArrayList<PublishMediaItem> queryMedia(String relatedId, String tag) {
        ArrayList<PublishMediaItem> list = new ArrayList<>();
        try (Cursor c = Db.get().rawQuery("SELECT type, path, thumb FROM media WHERE related_id = ? AND tag = ? ORDER BY id",
                new String[]{relatedId, tag})) {
            while (c.moveToNext()) {
                PublishMediaItem item = new PublishMediaItem();
                item.type = c.getInt(0);
                item.path = c.getString(1);
                item.thumbImagePath = c.getString(2);
                list.add(item);
            }
        }
        return list;
    }

    /** Deletes the issue, its dealing record (if any) and the media of both. */
    public static void delete(String issueId, String processId) {
        SQLiteDatabase db = Db.get();
        db.beginTransaction();
        try {
            // Issue media is matched by the issue id. Dealing media can only be matched by
            // processId, so it is removed only when the caller passes one.
            db.delete("media", "related_id = ? AND tag = ?", new String[]{issueId, "issue"});
            if (processId != null) {
                db.delete("media", "related_id = ? AND tag = ?", new String[]{processId, "process"});
            }
            // The dealing row is found by issue_id, so it is removed whether or not processId was
            // given. The issue row goes last, and all deletes commit together.
            db.delete("process", "issue_id = ?", new String[]{issueId});
            db.delete("issue", "id = ?", new String[]{issueId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each caller passes SQL built on ISSUE_COLUMNS with exactly one placeholder, which is bound
     * to arg.
     */
    private static List<InspectIssue> query(String sql, String arg) {
        List<InspectIssue> list = new ArrayList<>();
        try (Cursor c = Db.get().rawQuery(sql, new String[]{arg})) {
            while (c.moveToNext()) {
                InspectIssue issue = new InspectIssue();
                issue.id = c.getString(0);
                issue.issueId = c.getString(1);
                issue.localInspectId = c.getString(2);
                issue.issueType = c.getString(3);
                issue.pointName = c.getString(4);
                issue.villagerCode = c.getString(5);
                issue.areaCode = c.getString(6);
                issue.createTime = c.getLong(7);
                issue.state = c.getString(8);
                issue.description = c.getString(9);
                issue.relatedId = c.getString(10);
                issue.statusGroups = c.getString(11);
                issue.assignResult = c.getString(12);
                issue.lat = c.getString(13);
                issue.lng = c.getString(14);
                list.add(issue);
            }
        }
        return list;
    }
}
