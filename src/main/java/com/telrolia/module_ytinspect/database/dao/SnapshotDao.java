/*
 * Reads and writes patrol snapshots and their photo paths in the snapshot and snapshot_photo
 * tables of the patrol database opened through YtInspectDb.get(). A snapshot is tied to a patrol
 * by log_id, which holds the local inspect id, and each photo to its snapshot by snapshot_id.
 * insert writes a snapshot and its photos in one transaction, and delete removes the photo rows
 * before the snapshot row.
 */
package com.telrolia.module_ytinspect.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import bean.SnapShotItem;
import bean.SnapShotPhoto;

/** The snapshots of the patrols and their photos. */
public class SnapshotDao {
    /**
     * The column order fixes the indexes read in query(): lttd at index 5 becomes latitude and
     * lgtd at index 6 becomes longitude, both read as doubles.
     */
    private static final String COLUMNS = "SELECT id, log_id, description, address, time, lttd, lgtd FROM snapshot ";

    /** The patrol's snapshots, newest first. */
    public static List<SnapShotItem> queryByLog(String logId) {
        // Descending time puts the newest snapshot first; a log id with no snapshots gives an
        // empty list.
        return query(COLUMNS + "WHERE log_id = ? ORDER BY time DESC", logId);
    }

    public static SnapShotItem queryById(String id) {
        List<SnapShotItem> list = query(COLUMNS + "WHERE id = ?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<SnapShotPhoto> queryPhotos(String snapshotId) {
        List<SnapShotPhoto> list = new ArrayList<>();
        // Photo rows autoincrement their id, so ordering by it keeps the order in which the paths
        // were given to insert.
        try (Cursor c = YtInspectDb.get().rawQuery("SELECT snapshot_id, path FROM snapshot_photo WHERE snapshot_id = ? ORDER BY id", new String[]{snapshotId})) {
            while (c.moveToNext()) {
                SnapShotPhoto photo = new SnapShotPhoto();
                photo.snapshotId = c.getString(0);
                photo.path = c.getString(1);
                list.add(photo);
            }
        }
        return list;
    }

    /** Saves the snapshot with its photos, all or nothing. */
    public static void insert(SnapShotItem item, List<String> photos) {
        SQLiteDatabase db = YtInspectDb.get();
        db.beginTransaction();
        try {
            ContentValues v = new ContentValues();
            v.put("id", item.id);
            v.put("log_id", item.localInspectId);
            v.put("description", item.desc);
            v.put("address", item.address);
            v.put("time", item.time);
            v.put("lttd", item.latitude);
            v.put("lgtd", item.longitude);
            // A duplicate snapshot id makes insertOrThrow throw, which skips
            // setTransactionSuccessful so no row from this call is kept.
            db.insertOrThrow("snapshot", null, v);
            // photos must not be null, since the loop iterates it directly; an empty list saves
            // the snapshot with no photos.
            for (String path : photos) {
                ContentValues p = new ContentValues();
                p.put("snapshot_id", item.id);
                p.put("path", path);
                db.insertOrThrow("snapshot_photo", null, p);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void delete(String id) {
        SQLiteDatabase db = YtInspectDb.get();
        // Photo rows are removed before the snapshot row, and an unknown id removes nothing.
        db.delete("snapshot_photo", "snapshot_id = ?", new String[]{id});
        db.delete("snapshot", "id = ?", new String[]{id});
    }

    private static List<SnapShotItem> query(String sql, String arg) {
        List<SnapShotItem> list = new ArrayList<>();
        try (Cursor c = YtInspectDb.get().rawQuery(sql, new String[]{arg})) {
            while (c.moveToNext()) {
                SnapShotItem item = new SnapShotItem();
                item.id = c.getString(0);
                item.localInspectId = c.getString(1);
                item.desc = c.getString(2);
                item.address = c.getString(3);
                item.time = c.getLong(4);
                item.latitude = c.getDouble(5);
                item.longitude = c.getDouble(6);
                list.add(item);
            }
        }
        return list;
    }
}
