/*
 * Room database for the module, opened as a single lazily created instance named signin.db.
 * getInstance uses double-checked locking on the class together with a volatile field, so
 * concurrent first callers build only one database. It reads AppConfig.context, which must be set
 * before the first call. The three migrations chain from version 1 to 2 to 3 to 4, so Room can
 * upgrade a file from any earlier version in steps. The Room-generated subclass implements the
 * abstract DAO accessors.
 */
package com.telrolia.module_signin.db.model;

import app.config.AppConfig;
import app.db.dao.InspectTrajectoryDao;
import app.db.dao.IssueFileDao;
import app.db.dao.RiverDao;
import app.db.dao.RiverMapDao;
import app.db.dao.SignInDao;
import app.db.dao.StoredItemDao;
import app.db.dao.TagDao;
import app.db.dao.TaskRecordDao;
import app.db.dao.UserDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase instance;

    public abstract TagDao tagDao();

    public abstract UserDao userDao();

    public abstract SignInDao signInDao();

    public abstract RiverDao riverDao();

    public abstract RiverMapDao riverMapDao();

    public abstract StoredItemDao storedItemDao();

    public abstract TaskRecordDao taskRecordDao();

    public abstract IssueFileDao issueFileDao();

    public abstract InspectTrajectoryDao inspectTrajectoryDao();

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                            AppConfig.context.getApplicationContext(),
                            AppDatabase.class,
                            "signin.db"
                    )
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .build();
                }
            }
        }
        return instance;
    }


    /**
     * Version 1 to 2 adds time and type to issuefiles; through the column default, existing rows
     * get 'picture' as their type.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE issuefiles  ADD COLUMN time INTEGER");
            database.execSQL("ALTER TABLE issuefiles  ADD COLUMN  type TEXT default 'picture' ");
        }
    };

    /**
     * Version 2 to 3 creates the rivermap table with an autoincrement primary key. Its columns
     * must match the entity Room expects, or opening fails Room's schema check.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE rivermap (id INTEGER primary key autoincrement NOT NULL,idid TEXT,name TEXT,"
                    + "type TEXT,map TEXT) ");
        }
    };

    /**
     * Version 3 to 4 adds a nullable projectType text column to both reachbase and tornezo.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE reachbase  ADD COLUMN  projectType TEXT");
            database.execSQL("ALTER TABLE tornezo  ADD COLUMN  projectType TEXT");
        }
    };
}
