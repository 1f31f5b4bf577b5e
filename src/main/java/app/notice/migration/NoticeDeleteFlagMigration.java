/*
 * Room migration that adds a non-null isDelete integer column to the notice table and sets it to 0
 * in existing rows.
 */
package app.notice.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class NoticeDeleteFlagMigration extends Migration {
    public NoticeDeleteFlagMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite needs this default to add a NOT NULL column to a table that already has rows.
        database.execSQL("alter table notice add column isDelete INTEGER NOT NULL default 0");
    }
}
