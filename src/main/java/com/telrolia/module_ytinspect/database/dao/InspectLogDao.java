/*
 * Reads and writes the inspect_log table by hand through YtInspectDb.get(). Each row maps to an
 * InspectLog and back. queryById, insert and update all use the same six columns.
 */
package com.telrolia.module_ytinspect.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.telrolia.module_ytinspect.database.entity.InspectLog;

/** Patrols kept on this device, by local id. */
public class InspectLogDao {

    public static InspectLog queryById(String id) {
        // The getters below read by index, so the selected column order must match them.
        // try-with-resources closes the cursor even when a getter throws.
        try (Cursor c = YtInspectDb.get().rawQuery(
                "SELECT id, user_id, inspect_id, begin_time, user_name, activity_id FROM inspect_log WHERE id = ?", new String[]{id})) {
            // An id that is not found returns null. Only the first matching row is read.
            if (!c.moveToFirst()) {
                return null;
            }
            InspectLog log = new InspectLog();
            log.id = c.getString(0);
            log.userId = c.getString(1);
            log.inspectId = c.getString(2);
            log.beginTime = c.getLong(3);
            log.userName = c.getString(4);
            log.activityId = c.getString(5);
            return log;
        }
    }

    public static void insert(InspectLog log) {
        // insertOrThrow reports a failed insert as an exception rather than a return value.
        YtInspectDb.get().insertOrThrow("inspect_log", null, values(log));
    }

    public static void update(InspectLog log) {
        // Rewrites all six columns, including id, on the row whose id equals log.id. If no row
        // matches, nothing is written and nothing is inserted.
        YtInspectDb.get().update("inspect_log", values(log), "id = ?", new String[]{log.id});
    }

    /**
     * Shared by insert and update so that both write the same column set.
     */
    private static ContentValues values(InspectLog log) {
        ContentValues v = new ContentValues();
        v.put("id", log.id);
        v.put("user_id", log.userId);
        v.put("inspect_id", log.inspectId);
        v.put("begin_time", log.beginTime);
        v.put("user_name", log.userName);
        v.put("activity_id", log.activityId);
        return v;
    }
}
