/*
 * Room database for the module, stored as tornezo.db and exposing one DAO per record group. It is
 * opened lazily as a single process-wide instance on the application context. Upgrades run in
 * order through the registered migrations: 1 to 2, then 2 to 3.
 */
package com.telrolia.module_tornezo.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.common2.AppContext;

import app.inspect.FileDao;
import app.inspect.InspectDao2;
import app.inspect.IssueDao;
import app.inspect.IssueDao2;
import app.inspect.ReachDao;
import app.inspect.ReachMapDao;
import app.inspect.TaskDao;
import app.inspect.TaskDao2;
import migration.Migration1To2;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    public static volatile AppDatabase instance;

    public static AppDatabase getInstance() {
        // The outer check skips locking once the database exists; the inner check stops two
        // threads that both saw null from each building a database.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // allowMainThreadQueries turns off Room's check that otherwise throws when a
                    // DAO call runs on the main thread.
                    instance = Room.databaseBuilder(AppContext.getApplication(),
                            AppDatabase.class, "tornezo.db")
                            .addMigrations(new Migration1To2(1, 2))
                            // 2 -> 3：轨迹表新增 point 字段
                            .addMigrations(new Migration(2, 3) {
                                @Override
                                public void migrate(SupportSQLiteDatabase database) {
                                    // Existing trajectory rows get null in the new point column,
                                    // so reading code has to accept a missing point.
                                    String add = "alter table trajectory add column point text default null";
                                    database.execSQL(add);
                                }
                            })
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract FileDao getFileDao();

    public abstract IssueDao2 getInspectRecordDao();

    public abstract IssueDao getIssueDao();

    public abstract TaskDao getTaskDao();

    public abstract ReachDao getReachDao();

    public abstract ReachMapDao getReachMapDao();

    public abstract TaskDao2 getSnapshotDao();

    public abstract InspectDao2 getTrajectoryDao();
}
