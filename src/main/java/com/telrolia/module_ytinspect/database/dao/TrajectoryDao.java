package com.telrolia.module_ytinspect.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.telrolia.module_ytinspect.database.entity.Trajectory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stretches of the patrols' tracks. */
public class TrajectoryDao {
    private static final Object LOCK = new Object();

    /** The user's stretches that still wait for upload, oldest first. */
    public static List<Trajectory> queryNotUploaded(String userId) {
        return query("user_id = ? AND uploaded = 0", userId);
    }

    /** The patrol's stretch that is still being filled (not uploaded), or null. */
    public static Trajectory queryPending(String logId) {
        List<Trajectory> list = query("log_id = ? AND uploaded = 0", logId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Every stretch of the patrol, oldest first. */
    public static List<Trajectory> queryByLog(String logId) {
        return query("log_id = ?", logId);
    }

    public static void insert(Trajectory trajectory) {
        trajectory.id = YtInspectDb.get().insertOrThrow("trajectory", null, values(trajectory));
    }

    /**
     * Saves the stretch. Fixes are only ever appended, so when a stretch that was read for upload
     * is marked uploaded while newer fixes were added to it meanwhile, those newer fixes move to a
     * new pending stretch instead of being lost.
     */
    public static void update(Trajectory trajectory) {
        synchronized (LOCK) {
            if (trajectory.uploaded) {
                try {
                    List<Trajectory> now = query("id = ?", String.valueOf(trajectory.id));
                    JSONArray current = new JSONArray(now.isEmpty() ? "[]" : now.get(0).path);
                    int sent = new JSONArray(trajectory.path).length();
                    if (current.length() > sent) {
                        JSONArray rest = new JSONArray();
                        for (int i = sent; i < current.length(); i++) {
                            rest.put(current.get(i));
                        }
                        Trajectory pending = new Trajectory();
                        pending.logId = trajectory.logId;
                        pending.userId = trajectory.userId;
                        pending.path = rest.toString();
                        insert(pending);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            YtInspectDb.get().update("trajectory", values(trajectory), "id = ?", new String[]{String.valueOf(trajectory.id)});
        }
    }

    /** Adds a fix to the patrol's pending stretch, starting one when there is none. */
    public static void appendPoint(String logId, String userId, JSONObject point) throws JSONException {
        synchronized (LOCK) {
            Trajectory t = queryPending(logId);
            if (t == null) {
                t = new Trajectory();
                t.logId = logId;
                t.userId = userId;
                t.path = new JSONArray().put(point).toString();
                insert(t);
                return;
            }
            t.path = new JSONArray(t.path).put(point).toString();
            YtInspectDb.get().update("trajectory", values(t), "id = ?", new String[]{String.valueOf(t.id)});
        }
    }

    /** Removes the patrol's whole track and its log. */
    public static void deleteByLog(String logId) {
        synchronized (LOCK) {
            YtInspectDb.get().delete("trajectory", "log_id = ?", new String[]{logId});
            YtInspectDb.get().delete("inspect_log", "id = ?", new String[]{logId});
        }
    }

    private static List<Trajectory> query(String where, String arg) {
        List<Trajectory> list = new ArrayList<>();
        try (Cursor c = YtInspectDb.get().rawQuery(
                "SELECT id, log_id, user_id, path, uploaded FROM trajectory WHERE " + where + " ORDER BY id", new String[]{arg})) {
            while (c.moveToNext()) {
                Trajectory t = new Trajectory();
                t.id = c.getLong(0);
                t.logId = c.getString(1);
                t.userId = c.getString(2);
                t.path = c.getString(3);
                t.uploaded = c.getInt(4) != 0;
                list.add(t);
            }
        }
        return list;
    }

    private static ContentValues values(Trajectory t) {
        ContentValues v = new ContentValues();
        v.put("log_id", t.logId);
        v.put("user_id", t.userId);
        v.put("path", t.path);
        v.put("uploaded", t.uploaded ? 1 : 0);
        return v;
    }
}
