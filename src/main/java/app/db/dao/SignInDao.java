package app.db.dao;

import app.db.entity.InspectRecord;

import java.util.List;

/**
 * Sign-in records are InspectRecord rows; times are epoch milliseconds, as the helpers pass
 * Date.getTime().
 */
public interface SignInDao {

    List<InspectRecord> findSignInRecordsByType(String taskCode, String taskName, String userId, int status);

    InspectRecord findSignInRecordById(long taskId);

    InspectRecord findSignInRecordInRange(String taskCode, String taskName, String userId, long startTime,long endTime);

    List<InspectRecord> findSignInRecordsSince(String taskCode, String taskName, String userId, long startTime);

    InspectRecord findLatestSignInRecord(String taskCode, String taskName, String userId);

    void deleteSignInRecord(long taskId);

    void updateSignInRecord(InspectRecord signInRecord);

    void updateSignInStatus(long taskId, int status);

    void updateSignInState(long taskId, int state);

    void updateSignInFlag(long taskId,int flag);

    /**
     * Unlike the other updates, taskId comes last here; swapped arguments still compile but change
     * the wrong row.
     */
    void updateSignInTypeAndTime(int status, long startTime, long taskId);

    void updateSignInTime(long taskId,long startTime);

    void updateSignInRecords(List<InspectRecord> signInRecords);

    /** Sets the pause flag of the patrol. */
    void pauseSignIn(long taskId);

    void updateSignInRecordRemark(long taskId, String remark);

    /** Clears the pause flag of the patrol. */
    void resumeSignIn(long taskId);

    /** Marks the patrol deleted (isDelete = 1); the row stays until it is deleted on the server too. */
    void clearSignInRecordsForTask(long taskId);
}
