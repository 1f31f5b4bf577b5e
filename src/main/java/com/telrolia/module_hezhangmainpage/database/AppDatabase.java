/*
 * getInstance lazily builds one shared Room database file, hezhangmainpage.db, and returns that
 * same object to every later caller.
 */
package com.telrolia.module_hezhangmainpage.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.common2.AppContext;

import readinfo.ReadInfoDao;
import readinfo.model.ReadInfo;

/**
 * The river-chief home page's own database: the news items each user has read (readinfo).
 */
@Database(entities = {ReadInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase instance;

    public static AppDatabase getInstance() {
        // Double-checked locking: the volatile read skips the lock once built, and the inner check
        // stops two threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(AppContext.getApplication(), AppDatabase.class, "hezhangmainpage.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract ReadInfoDao readInfoDao();
}
