/*
 * Lazily builds one process-wide Room database, using double-checked locking on a volatile field
 * so concurrent first calls create it only once.
 */
package com.telrolia.module_ytinspect.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import util.ContextHolder;

import com.telrolia.module_ytinspect.database.dao.InspectRecordDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract InspectRecordDao inspectRecordDao();

    private static volatile AppDatabase instance;

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // allowMainThreadQueries lets DAO calls run on the UI thread without Room
                    // throwing.
                    instance = Room.databaseBuilder(ContextHolder.getContext(), AppDatabase.class, "ytinspect.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
