/*
 * Reads and writes one patrol's sign-in record, its track points and its report count through the
 * SignInHelper, TrackRecordHelper and TaskRecordHelper stores, and downloads trace data over HTTP.
 * Times come from ServerClock when it is synced, and from the device clock otherwise.
 * InspectPresenter2 calls these methods from io or computation schedulers.
 */
package app.signin;

import app.basemodel.BaseModel2;
import app.db.dao.SignInHelper;
import app.db.dao.TaskRecordHelper;
import app.db.dao.TrackRecordHelper;
import okhttp3.ResponseBody;
import app.db.entity.InspectRecord;
import app.time.ServerClock;
import network.ApiClient;

import io.reactivex.Flowable;

import java.util.Date;

import org.json.JSONArray;

public class SignInRepository extends BaseModel2 {
    /**
     * A paused record returns its stored duration as is; otherwise the whole seconds since
     * startTime are added, and a startTime of 0 adds nothing. Example: stored 120, started 10000
     * ms ago and running gives 120 + 10 = 130. Math.abs keeps the added part non-negative when the
     * clock is behind startTime.
     */
    public int getDuration(long id) {
        long currentTime;
        if (ServerClock.isSynced()) {
            currentTime = ServerClock.now().getTime();
        } else {
            currentTime = new Date().getTime();
        }
        InspectRecord inspectRecord = SignInHelper.getSignInRecordById(id);
        if (null == inspectRecord) {
            return 0;
        }
        if (inspectRecord.isPause) {
            return inspectRecord.duration;
        }
        long tmpTime = inspectRecord.startTime == 0 ? currentTime : inspectRecord.startTime;
        int duration = (int) (Math.abs(currentTime - tmpTime) / 1000);

        return inspectRecord.duration + duration;
    }

    public JSONArray getTrace(long id) {
        return TrackRecordHelper.getTrackPoints(id);
    }

    public int getCount(long id) {
        return TaskRecordHelper.countTaskRecords(id, "平安报");
    }

    public boolean isPaused(long id) {
        InspectRecord inspectRecord = SignInHelper.getSignInRecordById(id);
        if (null == inspectRecord) {
            return false;
        }
        return inspectRecord.isPause;
    }

    public boolean isFinished(long id) {
        InspectRecord inspectRecord = SignInHelper.getSignInRecordById(id);
        if (null == inspectRecord) {
            return false;
        }
        // A record counts as finished once its endTime is nonzero; a missing record is not
        // finished.
        return inspectRecord.endTime != 0;
    }

    /** Continuing a paused patrol (InspectPresenter2.continueRecord) clears its pause flag; the patrol stays. */
    public void continueRecord(long id) {
        SignInHelper.resetTaskSignInRecords(id);
    }

    public void saveRecord(long id) {
        // Stamps the current time through updateSignInTime, then finishes the track record for the
        // same id.
        SignInHelper.updateSignInTime(id, ServerClock.isSynced() ? ServerClock.now().getTime() : new Date().getTime());
        TrackRecordHelper.finishTrackRecord(id);
    }

    /** Pausing the patrol (InspectPresenter2.pauseRecord) sets its pause flag. */
    public void pauseRecord(long id) {
        SignInHelper.pauseSignInRecord(id);
    }


    public void updateRecord(int duration, long id) {
        SignInHelper.markSignIn(duration, id);
    }

    public void pauseTrace(long id) {
        TrackRecordHelper.pauseTrackRecord(id);
    }

    public Flowable<ResponseBody> fetchTrace(String url){
        // The GET runs when the Flowable is subscribed, on the subscriber's thread, and blocks
        // until the reply arrives. If body() is null, fromCallable signals a NullPointerException,
        // which the onErrorResumeNext in loadTraceFromJson handles.
        return Flowable.fromCallable(() -> ApiClient.getInstance().getApi().get(url).execute().body());
    }
}
