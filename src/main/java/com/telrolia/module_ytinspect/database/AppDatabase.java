package com.telrolia.module_ytinspect.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import util.ContextHolder;

import dao.InspectRecordLocalDao;
import dao.InspectRecordUserDao;
import dao.InspectTaskLocalDao;
import dao.InspectTaskUserDao;
import dao.PhotoInfoDao;
import dao.RectificationLocalDao;
import dao.TrackInfoOfTaskDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract InspectTaskLocalDao inspectTaskLocalDao();

    public abstract InspectTaskUserDao inspectTaskUserDao();

    public abstract TrackInfoOfTaskDao trackInfoOfTaskDao();

    public abstract PhotoInfoDao photoInfoDao();

    public abstract InspectRecordLocalDao inspectRecordLocalDao();

    public abstract InspectRecordUserDao inspectRecordUserDao();

    public abstract RectificationLocalDao rectificationLocalDao();

    private static AppDatabase instance;

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Built lazily on first call under the class lock. The inner null check stops
                    // a second thread, which passed the outer check while the first was building,
                    // from creating another instance.
                    instance = Room.databaseBuilder(ContextHolder.getContext(), AppDatabase.class, "ytinspect.db")
                            .e()
                            .d();
                }
            }
        }
        return instance;
    }
}
