/*
 * Room migration that replaces the workbenchmenu table with a new column layout. It renames the
 * old table, creates the new one and drops the old one, so rows are not carried over and the table
 * starts empty.
 */
package app.notice.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class WorkbenchMenuRebuildMigration extends Migration {

    public WorkbenchMenuRebuildMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Rebuild the table: move the old one aside, create the new layout, then drop the old copy
        database.execSQL("alter table 'workbenchmenu' rename to 'workbenchmenu_old_20190107'");
        // The rename must come first, or IF NOT EXISTS would see the old table and skip creating
        // the new layout.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'workbenchmenu' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'appId' TEXT, 'depId' TEXT, 'groupId' TEXT, 'groupName' TEXT, 'groupSort' INTEGER NOT NULL, 'menuId' TEXT, 'menuParentId' TEXT, 'iconUrl' TEXT, 'name' TEXT, 'route' TEXT, 'url' TEXT, 'menuType' INTEGER NOT NULL, 'menuSort' INTEGER NOT NULL, 'andPkg' TEXT, 'andApkUrl' TEXT, 'andScheme' TEXT, 'userId' TEXT, 'status' INTEGER NOT NULL)");
        // Nothing is copied before this drop, so every menu row is discarded.
        database.execSQL("drop table 'workbenchmenu_old_20190107'");
    }
}
