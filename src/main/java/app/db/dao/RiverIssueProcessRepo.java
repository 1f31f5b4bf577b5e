/*
 * Static helpers that route issue-process reads and writes through the app-wide AppDatabase
 * instance's storedItemDao, wrapping a single save in a one-item list and pairing record deletion
 * with per-record file cleanup.
 */
package app.db.dao;

import app.db.entity.IssueLog;

import com.telrolia.module_signin.db.model.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class RiverIssueProcessRepo {
    public static void deleteFilesAndRecords(String issueUuid) {
        // Rows are read before they are deleted because each row's uuid is what is passed to the
        // file cleanup; after deleteStoredItems the same lookup would find nothing.
        List<IssueLog> fileList = AppDatabase.getInstance().storedItemDao().findStoredItemsByKey(issueUuid);
        for (IssueLog file : fileList) {
            IssueFileHelper.deleteIssueFilesByUuid(file.uuid);
        }
        AppDatabase.getInstance().storedItemDao().deleteStoredItems(issueUuid);
    }

    public static List<IssueLog> queryByIssueUuid(String issueUuid) {
        return AppDatabase.getInstance().storedItemDao().findStoredItemsByKey(issueUuid);
    }

    public static IssueLog queryById(long id) {
        return AppDatabase.getInstance().storedItemDao().findStoredItem(id);
    }

    public static void save(IssueLog file) {
        List<IssueLog> list = new ArrayList<>();
        list.add(file);
        AppDatabase.getInstance().storedItemDao().insertStoredItems(list);
    }

    public static void saveAll(List<IssueLog> list) {
        AppDatabase.getInstance().storedItemDao().insertStoredItems(list);
    }
}
