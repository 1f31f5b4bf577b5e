/*
 * Records a patrol's GPS track as TrackRecord segments, each holding its points as a JSON array
 * string in path. recordTrackPoint opens the first segment with startTrackRecord and later extends
 * the last segment with appendTrackPoint. After pauseTrackRecord flags the last point with
 * ispause, the next location opens a fresh segment instead. finishTrackRecord flags the last
 * segment, and getTrackPoints joins all segments back into one array. Times come from ServerClock
 * when it is synced, and from the device clock otherwise.
 */
package app.db.dao;

import com.amap.api.location.AMapLocation;
import com.telrolia.module_signin.db.model.AppDatabase;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.entity.TrackRecord;
import app.time.ServerClock;
import app.util.DateUtils;

public class TrackRecordHelper {
    public static JSONObject createTrackPoint(AMapLocation aMapLocation) {
        Date date;
        if (ServerClock.isSynced()) {
            date = ServerClock.now();
        } else {
            date = new Date();
        }
        JSONObject trackPoint = new JSONObject();
        try {
            trackPoint.put("ispause", false);
            trackPoint.put("time", DateUtils.formatDate(date, ""));
            trackPoint.put("lttd", aMapLocation.getLatitude());
            trackPoint.put("lgtd", aMapLocation.getLongitude());
            trackPoint.put("type", aMapLocation.getLocationType());
            // A non-finite double makes put throw JSONException. That exception is only logged, so
            // the point is returned with just the keys set so far.
            trackPoint.put("accurary", aMapLocation.getAccuracy());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trackPoint;
    }

    public static void deleteTrackRecord(long id) {
        AppDatabase.getInstance().inspectTrajectoryDao().deleteByInspectId(id);
    }

    public static JSONArray getTrackPoints(long taskId) {
        JSONArray result = new JSONArray();
        List<TrackRecord> components = getTrackRecords(taskId);
        if (components == null) return result;
        // Points are joined in the order getTrajectories returns segments. A segment whose path
        // fails to parse is skipped entirely, because parsing happens before any point is copied.
        for (TrackRecord component : components) {
            JSONArray points;
            try {
                points = new JSONArray(component.path);
                int length = points.length();
                for (int i = 0; i < length; i++) {
                    result.put(points.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static List<TrackRecord> getTrackRecords(long taskId) {
        return AppDatabase.getInstance().inspectTrajectoryDao().getTrajectories(taskId);
    }

    public static List<TrackRecord> getStoredTrackRecords(long taskId) {
        return AppDatabase.getInstance().inspectTrajectoryDao().getNotUploadedTrajectories(taskId);
    }

    public static void startTrackRecord(String userId, String userName, long taskId, String typeId, AMapLocation location) {
        long time;
        if (ServerClock.isSynced()) {
            time = ServerClock.now().getTime();
        } else {
            time = new Date().getTime();
        }
        TrackRecord record = new TrackRecord();
        // taskId goes to localTorneZoId, userId to appId, userName to orgId and typeId to groupId.
        // appendTrackPoint reads them back in this mapping when it opens a new segment.
        record.localTorneZoId = taskId;
        record.appId = userId;
        record.orgId = userName;
        record.groupId = typeId;
        record.startTime = time;
        record.endTime = time;
                        JSONArray points = new JSONArray();
        points.put(createTrackPoint(location));
        record.path = points.toString();
        AppDatabase.getInstance().inspectTrajectoryDao().insertTrajectory(record);
    }

    public static void recordTrackPoint(String userId, String userName, long taskId, String typeId, AMapLocation location) {
        List<TrackRecord> bodies = getTrackRecords(taskId);
        // A null or empty list starts a new segment; otherwise the newest segment is extended.
        if (bodies == null || bodies.size() == 0) {
            startTrackRecord(userId, userName, taskId, typeId, location);
        } else {
            appendTrackPoint(bodies, location);
        }
    }

    public static void appendTrackPoint(List<TrackRecord> bodies, AMapLocation location) {
        // Needs a non-empty list, which recordTrackPoint guarantees, and takes the last element as
        // the current segment.
        TrackRecord body = bodies.get(bodies.size() - 1);
        JSONArray points;

        try {
            points = new JSONArray(body.path);
            int length = points.length();
            // An empty points array gives a null lastPoint. The exception that follows is caught
            // below, and this location is dropped.
            JSONObject lastPoint = points.optJSONObject(length - 1);

            // The comparison uses exact doubles. A fix at the very same latitude and longitude as
            // the last point is dropped, while one differing in any digit is appended.
            if (lastPoint.optDouble("lttd") == location.getLatitude()
                    && lastPoint.optDouble("lgtd") == location.getLongitude()) {
                return;
            }

            // The paused point stays as it is, and the new location becomes the first point of a
            // new segment that carries the same ids.
            if (lastPoint.optBoolean("ispause")) {
                startTrackRecord(body.appId, body.orgId, body.localTorneZoId, body.groupId, location);
            } else {
                JSONObject pointJson = createTrackPoint(location);

                points.put(pointJson);
                body.path = points.toString();
                AppDatabase.getInstance().inspectTrajectoryDao().updateTrajectory(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void finishTrackRecord(long taskId) {
        List<TrackRecord> bodies = getTrackRecords(taskId);
        if (bodies == null || bodies.size() == 0) return;

        TrackRecord body = bodies.get(bodies.size() - 1);
        // Only the newest segment is flagged; earlier segments keep their isFinish value.
        body.isFinish = true;
        AppDatabase.getInstance().inspectTrajectoryDao().updateTrajectory(body);
    }

    public static void pauseTrackRecord(long taskId) {
        List<TrackRecord> bodies = getTrackRecords(taskId);
        if (bodies == null || bodies.size() == 0) return;
        TrackRecord body = bodies.get(bodies.size() - 1);
        try {
            JSONArray array = new JSONArray(body.path);
            int length = array.length();
            // pointJson is the same object held in the array, so the flag lands in the array. On
            // any exception the row is still saved with its path unchanged.
            JSONObject pointJson = array.optJSONObject(length - 1);
            pointJson.put("ispause", true);
            array.put(length - 1, pointJson);
            body.path = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppDatabase.getInstance().inspectTrajectoryDao().updateTrajectory(body);

    }

    public static void updateTrackNote(long taskId, String note) {
        // The note goes to the sign-in record's remark, not to a track row.
        AppDatabase.getInstance().signInDao().updateSignInRecordRemark(taskId, note);
    }

    public static void clearTrackRecords(long taskId) {
        AppDatabase.getInstance().inspectTrajectoryDao().deleteByInspectId(taskId);
    }

    /** The task's segments carry the patrol's inspect id in groupId, as recordTrackPoint sets it. */
    public static void updateInspectId(long taskId, String inspectId) {
        for (TrackRecord record : getTrackRecords(taskId)) {
            record.groupId = inspectId;
            AppDatabase.getInstance().inspectTrajectoryDao().updateTrajectory(record);
        }
    }

}
