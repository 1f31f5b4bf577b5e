/*
 * Opens and versions the patrol database file ytinspect_track.db, which SnapshotDao and
 * TrajectoryDao share through get(). A fresh install runs onCreate at version 2 and gets all four
 * tables at once. A file created at version 1 holds only inspect_log and trajectory, and onUpgrade
 * adds the two snapshot tables to it.
 */
package com.telrolia.module_ytinspect.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common2.AppContext;

/** The inspection patrol's local tables: patrols (inspect_log), their track (trajectory) and snapshots (snapshot, snapshot_photo). */
final class YtInspectDb extends SQLiteOpenHelper {
    private static YtInspectDb instance;

    private YtInspectDb(Context context) {
        super(context, "ytinspect_track.db", null, 2);
        this.context = context;
    }

    private final Context context;

    /** One helper per application (a new application, e.g. in another test, opens its own). */
    static synchronized SQLiteDatabase get() {
        Context app = AppContext.getApplication();
        // A changed application object gets a new helper. getWritableDatabase then runs onCreate
        // or onUpgrade on the first open, and later calls reuse the open database.
        if (instance == null || instance.context != app) {
            instance = new YtInspectDb(app);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE inspect_log (id TEXT PRIMARY KEY, user_id TEXT, inspect_id TEXT, begin_time INTEGER, user_name TEXT, activity_id TEXT)");
        db.execSQL("CREATE TABLE trajectory (id INTEGER PRIMARY KEY AUTOINCREMENT, log_id TEXT, user_id TEXT, path TEXT, uploaded INTEGER)");
        createSnapshotTables(db);
    }

    private static void createSnapshotTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE snapshot (id TEXT PRIMARY KEY, log_id TEXT, description TEXT, address TEXT, time INTEGER, lttd REAL, lgtd REAL)");
        db.execSQL("CREATE TABLE snapshot_photo (id INTEGER PRIMARY KEY AUTOINCREMENT, snapshot_id TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 file lacks the snapshot tables; creating them on a version 2 file would
        // fail because they already exist.
        if (oldVersion < 2) {
            createSnapshotTables(db);
        }
    }
}
