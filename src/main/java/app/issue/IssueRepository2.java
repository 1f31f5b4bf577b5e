/*
 * Reads and changes local issue data for IssuePresenter2 through static helpers, and
 * IssuePresenter2 calls these blocking methods on the io scheduler. saveIssue removes an issue's
 * task record, files and process records and resets its sign-in state. transferIssue records a
 * reassignment as a new task record plus an IssueLog, stamped with server time when the clock is
 * synced.
 */
package app.issue;

import app.basemodel.BaseModel2;
import app.time.ServerClock;
import app.db.dao.RiverIssueProcessRepo;
import app.db.dao.SignInHelper;
import app.db.dao.TaskRecordHelper;
import app.db.entity.CacheSegment;
import app.db.entity.IssueLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class IssueRepository2 extends BaseModel2{
    /**
     * Removes stored data. The single issue is wrapped in a list because deleteTaskRecords takes a
     * list. Then the uuid's files and records are deleted and sign-in status is set to -1, and the
     * sign-in flag too when needSignIn is set.
     */
    public void saveIssue(CacheSegment issue) {

        List<CacheSegment> issues = new ArrayList<>();
        issues.add(issue);
        TaskRecordHelper.deleteTaskRecords(issues);

        RiverIssueProcessRepo.deleteFilesAndRecords(issue.uuid);
        SignInHelper.setSignInStatus(issue.localTorneZoId, -1);
        if (issue.needSignIn) {
            SignInHelper.setSignInFlag(issue.localTorneZoId, -1);
        }



    }

    public CacheSegment getIssue(long taskId) {
        return TaskRecordHelper.getTaskRecord(taskId);
    }

    public IssueLog getIssueLog(long logId) {
        return RiverIssueProcessRepo.queryById(logId);
    }
    /*
    * 流转指派
    *
    */
    public void transferIssue(String assignStr) throws Exception{
        // Server time is used once ServerClock is synced, otherwise the device clock; the same
        // value stamps both the task record and the log.
        long now;
        if (ServerClock.isSynced()) {
            now = ServerClock.now().getTime();
        } else {
            now = new Date().getTime();
        }

        JSONObject assignJo = new JSONObject(assignStr);
        // optString returns "" for a missing key, so a missing id makes parseLong throw
        // NumberFormatException, which reaches submitTransfer's failure toast.
        String taskIdStr = assignJo.optString("id");
        long taskId = Long.parseLong(taskIdStr);
        String assignedToId = assignJo.optString("assignedTo");
        String assignee = assignJo.optString("operatorName");
        String description = assignJo.optString("description");
        CacheSegment taskRecord = TaskRecordHelper.getTaskRecord(taskId);
        // The operators array holds the current category, then the new assignee. For example,
        // category "c1" with assignedTo "u7" gives ["c1","u7"].
        JSONArray operators = new JSONArray();
        operators.put(taskRecord.category);
        operators.put(assignedToId);

        TaskRecordHelper.insertTaskRecord(
                taskRecord.uuid, assignedToId, "待处理", "流转指派", "进行中", operators.toString(), now);

        IssueLog log = new IssueLog();
        log.type = taskRecord.type;
        log.username = taskRecord.username;
        log.title = taskRecord.name;
        log.issueCode = taskRecord.code;
        log.category = taskRecord.category;
        log.issueUuid = taskRecord.uuid;
        log.assignedTo = assignedToId;
        log.operatorName = assignee;
        log.processTime = now;
        // Each transfer log gets a fresh lowercase random uuid, so repeated transfers add separate
        // logs.
        log.uuid = UUID.randomUUID().toString().toLowerCase();
        log.status = "进行中";
        log.mode = "流转指派";
        log.description = description;
        RiverIssueProcessRepo.save(log);
    }
}
