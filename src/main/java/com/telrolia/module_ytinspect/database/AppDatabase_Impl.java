/*
 * Opens the database through RoomOpenHelper. The helper creates the table on first use, checks the
 * room_master_table hash on later opens, and compares the on-disk table to the expected columns.
 * onOpen starts invalidation tracking. The only DAO is built lazily, once.
 */
package com.telrolia.module_ytinspect.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telrolia.module_ytinspect.database.dao.InspectRecordDao;
import com.telrolia.module_ytinspect.database.dao.InspectRecordDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the inspection patrol (schema version 1): the cached patrol records
 * (inspect_record). Written as Room's compiler would write it (the build runs no annotation
 * processor).
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile, so a thread that reads a non-null value sees a fully built DAO.
     */
    private volatile InspectRecordDao recordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) carries the schema version. The two identical strings at the end are the
        // identity hash and the legacy hash that RoomOpenHelper compares with room_master_table.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Types and NOT NULL flags here must match onValidateSchema exactly, or every
                // later open fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `inspect_record` (`id` TEXT NOT NULL, `userId` TEXT, `orgId` TEXT, `title` TEXT, `name` TEXT, "
                        + "`startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `serverId` TEXT, `content` TEXT, `uploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table holds the identity hash so a later open can tell whether the
                // file matches this schema. INSERT OR REPLACE keeps it to a single row.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f0c7e2a9d4e63b8f1a0c3d7e9f241')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the only table. Room calls this when it rebuilds the file instead of
                // migrating it.
                db.execSQL("DROP TABLE IF EXISTS `inspect_record`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open connection and starts invalidation tracking on it, so observers
                // of inspect_record are told about writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>();
                // id is TEXT, NOT NULL and the first primary-key column. Every other column has
                // key position 0 and no default.
                columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                for (String text : new String[]{"userId", "orgId", "title", "name", "serverId", "content"}) {
                    columns.put(text, new TableInfo.Column(text, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                }
                // The two times and uploaded are INTEGER NOT NULL, matching the CREATE statement.
                for (String number : new String[]{"startTime", "endTime", "uploaded"}) {
                    columns.put(number, new TableInfo.Column(number, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                }
                // No foreign keys or indices are expected.
                TableInfo expected = new TableInfo("inspect_record", columns, new HashSet<>(), new HashSet<>());
                TableInfo found = TableInfo.read(db, "inspect_record");
                // Any difference in column names, types, nullability or key positions makes the
                // open fail. The message lists both layouts.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "inspect_record(entity.InspectRecord).\n Expected:\n"
                            + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5b1f0c7e2a9d4e63b8f1a0c3d7e9f241", "5b1f0c7e2a9d4e63b8f1a0c3d7e9f241");
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views. Only inspect_record is tracked for change
        // notifications.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "inspect_record");
    }

    @Override
    public void clearAllTables() {
        // Clearing is refused on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, so it takes effect only when marked
            // successful.
            super.beginTransaction();
            db.execSQL("DELETE FROM `inspect_record`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction, a full WAL checkpoint writes pending pages into the main file
            // and VACUUM shrinks it. VACUUM is skipped while an outer transaction is open because
            // SQLite cannot vacuum inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> map = new HashMap<>();
        // The DAO needs no type converters.
        map.put(InspectRecordDao.class, Collections.<Class<?>>emptyList());
        return map;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no automatic migrations, so both methods return empty collections.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public InspectRecordDao inspectRecordDao() {
        // Double-checked locking: the lock is taken only while the DAO is still null, so
        // concurrent first calls still create just one instance.
        if (recordDao == null) {
            synchronized (this) {
                if (recordDao == null) {
                    recordDao = new InspectRecordDao_Impl(this);
                }
            }
        }
        return recordDao;
    }
}
