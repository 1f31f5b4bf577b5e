/*
 * Static entry points that fetch the IssueDao from the AppDatabase singleton on every call and
 * forward to it. The only added logic is the cascading delete of an issue's related records.
 */
package app.inspect;

import com.telrolia.module_tornezo.database.AppDatabase;

import com.telrolia.module_tornezo.database.entity.InspectIssue;

import java.util.List;

public class IssueRepository {

    /**
     * Deletes the issue row, then calls FileDaoAccess and ProcessStore with its id, all inside one
     * runInTransaction block. If any of these calls throws, the Issue delete is rolled back.
     */
    public static void deleteIssue(final InspectIssue issue) {
        AppDatabase.getInstance().runInTransaction(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance().getIssueDao().delete(issue);
                FileDaoAccess.deleteByRelateId(issue.id);
                ProcessStore.deleteProcessByIssueId(issue.id);
            }
        });
    }

    /**
     * Loads every issue of the inspect, uploaded or not, and deletes each one in its own
     * transaction. An empty list does nothing, and a failure partway keeps the deletes already
     * done.
     */
    public static void deleteByInspectId(String inspectId) {
        List<InspectIssue> issues = findByInspectId(inspectId);
        for (InspectIssue entity : issues) {
            deleteIssue(entity);
        }
    }

    public static List<InspectIssue> findByInspectIdAndProcessTypes(String inspectId) {
        return AppDatabase.getInstance().getIssueDao().listByProcessType(inspectId);
    }

    public static InspectIssue findById(String id) {
        return AppDatabase.getInstance().getIssueDao().findById(id);
    }

    public static List<InspectIssue> findByInspectId(String inspectId) {
        return AppDatabase.getInstance().getIssueDao().listByOwner(inspectId);
    }

    /**
     * Returns only the rows whose isUploaded is still 0.
     */
    public static List<InspectIssue> findNotUploadedByInspectId(String inspectId) {
        return AppDatabase.getInstance().getIssueDao().listByTask(inspectId);
    }

    public static long insertIssue(InspectIssue issue) {
        IssueDao dao = AppDatabase.getInstance().getIssueDao();
        return dao.insert(issue);
    }

    public static void updateIssue(InspectIssue issue) {
        AppDatabase.getInstance().getIssueDao().update(issue);
    }

    public static void markUploaded(String inspectId) {
        AppDatabase.getInstance().getIssueDao().markUploaded(inspectId);
    }
}
