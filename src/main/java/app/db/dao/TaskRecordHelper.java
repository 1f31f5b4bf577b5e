/*
 * Wraps the task-record DAO in static calls and, on delete, also clears data keyed by the
 * segment's code. Deleting a segment removes its row, then its issue files through
 * IssueFileHelper, then what RiverIssueProcessRepo holds for the same code. The list form repeats
 * this for each segment. Saving goes through replaceTaskRecord, while updating goes through
 * updateTaskRecord.
 */
package app.db.dao;

import com.telrolia.module_signin.db.model.AppDatabase;

import app.db.entity.CacheSegment;

import java.util.List;

public class TaskRecordHelper {
    public static void deleteTaskRecord(CacheSegment taskRecord) {
        //删除离线数据
        AppDatabase.getInstance().taskRecordDao().deleteTaskRecord(taskRecord);
        //删除附件
        IssueFileHelper.deleteIssueFilesByUuid(taskRecord.code);
        RiverIssueProcessRepo.deleteFilesAndRecords(taskRecord.code);
    }

    public static void deleteTaskRecords(List<CacheSegment> records) {
        for (CacheSegment record : records) {
            deleteTaskRecord(record);
        }
    }

    public static CacheSegment getTaskRecord(long taskId) {
        return AppDatabase.getInstance().taskRecordDao().findTaskRecord(taskId);
    }

    public static List<CacheSegment> getTaskRecords(long taskId) {
        return AppDatabase.getInstance().taskRecordDao().findTaskRecords(taskId);
    }

    public static List<CacheSegment> getTaskRecordsByCode(String taskCode) {
        return AppDatabase.getInstance().taskRecordDao().findTaskRecordsByCode(taskCode);
    }

    public static int countTaskRecords(long taskRecordId, String taskName) {
        List<CacheSegment> components = AppDatabase.getInstance().taskRecordDao().findTaskRecordsByIdAndName(taskRecordId, taskName);
        // A null list counts as 0. The second argument reaches findTaskRecordsByIdAndName
        // unchanged.
        if (components == null) return 0;
        return components.size();
    }

    public static void saveTaskRecord(CacheSegment taskRecord) {
        AppDatabase.getInstance().taskRecordDao().replaceTaskRecord(taskRecord);
    }

    public static void updateTaskRecord(CacheSegment taskRecord) {
        AppDatabase.getInstance().taskRecordDao().updateTaskRecord(taskRecord);
    }

    public static void updateTaskRecordText(long taskRecordId, String text) {
        AppDatabase.getInstance().taskRecordDao().updateTaskRecordText(taskRecordId, text);
    }

    public static void insertTaskRecord(String taskCode, String taskName, String reportId, String userId, String userName, String taskRemark, long taskId) {
        AppDatabase.getInstance().taskRecordDao().insertTaskRecord(taskCode, taskName, reportId, userId, userName, taskRemark,taskId);
    }
}
