/*
 * Static shortcuts that fetch the issue-file DAO from the AppDatabase singleton on each call and
 * forward to it, so each write runs in the DAO's own transaction.
 */
package app.db.dao;

import com.telrolia.module_signin.db.model.AppDatabase;

import app.db.entity.Attachment2;

import java.util.List;

public class IssueFileHelper {
    /**
     * The read and the delete are separate calls, each in its own transaction, so a file inserted
     * for this uuid between them is kept.
     */
    public static void deleteIssueFilesByUuid(String uuid) {
        List<Attachment2> files = getIssueFiles(uuid);
        deleteIssueFileList(files);
    }

    public static void deleteIssueFileList(List<Attachment2> files) {
        AppDatabase.getInstance().issueFileDao().deleteIssueFiles(files);
    }

    public static List<Attachment2> getIssueFiles(String uuid) {
        return AppDatabase.getInstance().issueFileDao().findIssueFilesByUuid(uuid);
    }

    public static List<Attachment2> getIssueFilesByType(String uuid, String type) {
        return AppDatabase.getInstance().issueFileDao().findIssueFiles(uuid, type);
    }

    public static void insertIssueFiles(List<Attachment2> fileList) {
        AppDatabase.getInstance().issueFileDao().insertIssueFiles(fileList);
    }

    //更新附件远程url
    public static void updateIssueFileUrl(String path, String url) {
        AppDatabase.getInstance().issueFileDao().updateIssueFileUrl(path, url);
    }

    public static void updateIssueFilePath(String srcPath, String newPath) {
        AppDatabase.getInstance().issueFileDao().updateIssueFilePath(srcPath, newPath);
    }
}
