/*
 * Gives static access to patrol sign-in records through the sign-in DAO and ties their removal to
 * the task's track, segment and attachment data. Calls that stamp a time or pick today's window
 * use the server clock when ServerClock reports it synced, and the device clock otherwise. The
 * other methods pass their arguments straight to one DAO method each.
 */
package app.db.dao;

import com.telrolia.module_signin.db.model.AppDatabase;

import app.db.entity.CacheSegment;
import app.db.entity.InspectRecord;
import app.time.ServerClock;
import app.util.DateUtils;

import java.util.Date;
import java.util.List;

public class SignInHelper {
    public static void deleteSignInTask(long taskId) {
        //删除签到记录
        AppDatabase.getInstance().signInDao().deleteSignInRecord(taskId);
        //删除轨迹
        TrackRecordHelper.deleteTrackRecord(taskId);
        //删除上报等数据
        List<CacheSegment> components = TaskRecordHelper.getTaskRecords(taskId);
        // Each segment's code is passed to deleteFilesAndRecords here and again inside
        // TaskRecordHelper.deleteTaskRecord, which also drops the segment row and its issue files.
        for (CacheSegment component : components) {
            RiverIssueProcessRepo.deleteFilesAndRecords(component.code);
        }
        TaskRecordHelper.deleteTaskRecords(components);
    }

    public static List<InspectRecord> getSignInRecords(String taskCode, String taskName, String userId, int status) {
        return AppDatabase.getInstance().signInDao().findSignInRecordsByType(taskCode, taskName, userId, status);
    }

    public static InspectRecord getLatestSignInRecord(String taskCode, String taskName, String userId) {
        return AppDatabase.getInstance().signInDao().findLatestSignInRecord(taskCode, taskName, userId);
    }

    public static InspectRecord getSignInRecordById(long taskId) {
        return AppDatabase.getInstance().signInDao().findSignInRecordById(taskId);
    }

    public static List<InspectRecord> getSignInRecordsToday(String taskCode, String taskName, String userId) {
        long time;
        // The chosen instant decides which calendar day counts as today.
        if (ServerClock.isSynced()) {
            time = ServerClock.now().getTime();
        } else {
            time = new Date().getTime();
        }
        Date date = new Date(time);
        // The time fields are written into the pattern as fixed zeros, so the string names the
        // start of that day before it is parsed back into a timestamp. Records from that point on
        // are returned.
        String morning = DateUtils.formatDate(date, "yyyy-MM-dd 00:00:00");
        Date parse = DateUtils.parseDefaultDate(morning, new Date(time));
        return AppDatabase.getInstance().signInDao().findSignInRecordsSince(taskCode, taskName, userId, parse.getTime());
    }

    public static InspectRecord getTodaySignInRecord(String taskCode, String taskName, String userId) {
        Date today;
        if (ServerClock.isSynced()) {
            today = ServerClock.now();
        }else {
            today = new Date();
        }
        String todayMorning = DateUtils.formatDate(today, "yyyy-MM-dd 00:00:00");
        // The two bounds span the whole day, from 00:00:00 to 23:59:59. The second argument to
        // parseDefaultDate here is the device time, not today.
        Date todayMorningDate = DateUtils.parseDefaultDate(todayMorning, new Date());
        String todayEvening = DateUtils.formatDate(today, "yyyy-MM-dd 23:59:59");
        Date todayEveningDate = DateUtils.parseDefaultDate(todayEvening, new Date());
        return AppDatabase.getInstance().signInDao().findSignInRecordInRange(taskCode, taskName, userId,todayMorningDate.getTime(),todayEveningDate.getTime());
    }
    public static long getTodaySignInId(String taskCode, String taskName, String userId){
        InspectRecord todaySignInRecord = getTodaySignInRecord(taskCode, taskName, userId);
        // Returns 0 when no record falls inside today's window.
        if (todaySignInRecord == null){
            return 0;
        }else {
            return todaySignInRecord.id;
        }
    }
    public static void saveSignInRecord(InspectRecord inspectRecord) {
        // Goes through the DAO's update method, not an insert.
        AppDatabase.getInstance().signInDao().updateSignInRecord(inspectRecord);
    }

    public static void deleteSignInRecordById(long taskId) {
        AppDatabase.getInstance().signInDao().deleteSignInRecord(taskId);
    }

    public static void resetTaskSignInRecords(long taskId) {
        // Forwards to resumeSignIn, the counterpart of pauseSignInRecord below.
        AppDatabase.getInstance().signInDao().resumeSignIn(taskId);
    }

    public static void pauseSignInRecord(long taskId) {
        AppDatabase.getInstance().signInDao().pauseSignIn(taskId);
    }

    public static void setSignInState(long taskId, int state) {
        AppDatabase.getInstance().signInDao().updateSignInState(taskId, state);
    }

    public static void markSignIn(int status, long taskId) {
        long startTime;
        // startTime is the current time, taken from the server clock when it is synced. The DAO
        // takes its arguments in the order status, startTime, taskId.
        if (ServerClock.isSynced()) {
            startTime = ServerClock.now().getTime();
        } else {
            startTime = new Date().getTime();
        }
        AppDatabase.getInstance().signInDao().updateSignInTypeAndTime(status, startTime, taskId);
    }

    public static void updateSignInTime(long taskId, long startTime) {
        AppDatabase.getInstance().signInDao().updateSignInTime(taskId, startTime);
    }

    public static void saveSignInRecords(List<InspectRecord> signInRecords) {
        AppDatabase.getInstance().signInDao().updateSignInRecords(signInRecords);
    }

    public static void deleteSignInRecordsForTask(long taskId) {
        // Uses clearSignInRecordsForTask, not deleteSignInRecord as deleteSignInRecordById does.
        AppDatabase.getInstance().signInDao().clearSignInRecordsForTask(taskId);
    }

    public static void updateSignInRemark(long taskId, String remark) {
        AppDatabase.getInstance().signInDao().updateSignInRecordRemark(taskId, remark);
    }

    public static void setSignInFlag(long taskId, int flag) {
        AppDatabase.getInstance().signInDao().updateSignInFlag(taskId, flag);
    }

    public static void setSignInStatus(long taskId, int status) {
        AppDatabase.getInstance().signInDao().updateSignInStatus(taskId,status);
    }
}
