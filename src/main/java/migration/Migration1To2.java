/*
 * Creates every table of schema version 2 when the database moves up from version 1. Each
 * statement is CREATE TABLE IF NOT EXISTS, so a table that is already present is left as it
 * stands, with its existing columns. The step adds no columns and copies no data. After migrate
 * returns, Room compares the schema with the version 2 entities, so an older table whose columns
 * differ from these would fail that check.
 */
package migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 1 -> 2 of the river patrol database (com.telrolia.module_tornezo.database.AppDatabase): makes sure
 * every table of version 2 exists; tables already there keep their rows. Version 2's trajectory
 * table has no point column yet (2 -> 3 adds it).
 */
public class Migration1To2 extends Migration {

    /**
     * The versions come from the caller, not fixed values. The statements below describe the 1 to
     * 2 step, so this object should be built with 1 and 2.
     */
    public Migration1To2(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Column types and nullability must equal what Room expects for these entities. Here every
        // INTEGER column is NOT NULL, and every TEXT column other than id may hold null.
        database.execSQL("CREATE TABLE IF NOT EXISTS `file` (`id` TEXT NOT NULL, `relateId` TEXT, `path` TEXT, `url` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `inspect` (`id` TEXT NOT NULL, `orgId` TEXT, `inspectId` TEXT, `userName` TEXT, `userId` TEXT, `userTel` TEXT, `relationCode` TEXT, `relationAreaCode` TEXT, `relationName` TEXT, `relationType` TEXT, `relationProjectType` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `agent` TEXT, PRIMARY KEY(`id`))");
        // desc is an SQL keyword, so the backticks are needed for the statement to parse. SQLite
        // table names ignore case, so Issue and issue name the same table.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Issue` (`id` TEXT NOT NULL, `orgId` TEXT, `localInspectId` TEXT, `userName` TEXT, `userId` TEXT, `userTel` TEXT, `time` INTEGER NOT NULL, `addr` TEXT, `lgtd` TEXT, `lttd` TEXT, `tags` TEXT, `desc` TEXT, `processType` TEXT, `assignedTo` TEXT, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `process` (`id` TEXT NOT NULL, `issueId` TEXT, `desc` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `reach` (`id` TEXT NOT NULL, `orgId` TEXT, `userId` TEXT, `userTel` TEXT, `reachId` TEXT, `name` TEXT, `areaCode` TEXT, `areaName` TEXT, `type` TEXT, `projectType` TEXT, `lastSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `reachmap` (`id` TEXT NOT NULL, `orgId` TEXT, `reachId` TEXT, `name` TEXT, `type` TEXT, `mapData` TEXT, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `snapshot` (`id` TEXT NOT NULL, `orgId` TEXT, `localInspectId` TEXT, `userName` TEXT, `userId` TEXT, `userTel` TEXT, `time` INTEGER NOT NULL, `addr` TEXT, `lgtd` TEXT, `lttd` TEXT, `desc` TEXT, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `trajectory` (`id` TEXT NOT NULL, `orgId` TEXT, `localInspectId` TEXT, `path` TEXT, `isUploaded` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
