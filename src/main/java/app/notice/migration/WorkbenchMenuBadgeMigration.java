/*
 * Room migration that adds a non-null badgeCount integer column to the workbenchmenu table and
 * sets it to 0 in existing rows.
 */
package app.notice.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class WorkbenchMenuBadgeMigration extends Migration {
    public WorkbenchMenuBadgeMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite needs this default to add a NOT NULL column to a table that already has rows.
        database.execSQL("alter table workbenchmenu add column badgeCount INTEGER NOT NULL default 0");
    }
}
