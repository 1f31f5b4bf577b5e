/*
 * Reads a cached inspection from local storage helpers: the record, its segments, and the stored
 * track, which it turns into lists of map points. buildPathPoints parses each TrackRecord's JSON
 * path and splits the points into runs, each run ending at a pause point. Each run is smoothed
 * separately with RouteSmoother. clearCache deletes the sign-in records stored for the id.
 */
package app.track.cache;

import app.db.entity.CacheSegment;
import app.db.entity.InspectRecord;
import app.db.entity.TrackRecord;

import app.db.dao.SignInHelper;
import app.db.dao.TaskRecordHelper;
import app.db.dao.TrackRecordHelper;

import app.util.RouteSmoother;

import com.amap.api.maps.model.LatLng;

import app.basemodel.BaseModel2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackCacheModel extends BaseModel2 {

    public InspectRecord getCacheRecord(long id) {
        return SignInHelper.getSignInRecordById(id);
    }

    /**
     * Declares Exception because a path string that is not valid JSON makes the JSONArray
     * constructor throw.
     */
    public List<List<LatLng>> buildPathPoints(long id) throws Exception {
        List<List<LatLng>> pathPoints = new ArrayList<>();
        List<TrackRecord> trackRecords = TrackRecordHelper.getTrackRecords(id);
        if (trackRecords == null) {
            // 没有轨迹数据
            return pathPoints;
        }
        List<LatLng> points = new ArrayList<>();
        // Runs carry across records: only a pause point closes a run, so points at the end of one
        // record and the start of the next form one path.
        for (TrackRecord trackRecord : trackRecords) {
            JSONArray jsonArray = new JSONArray(trackRecord.path);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject pointJson = jsonArray.optJSONObject(i);
                // Example: points A, B, P (a pause), C give [[A,B,P],[C]], each smoothed. The
                // pause point belongs to the run it closes.
                if (pointJson.optBoolean("ispause")) {
                    // 如果是暂停点,需要形成一组坐标啦
                    points.add(new LatLng(pointJson.optDouble("lttd"), pointJson.optDouble("lgtd")));
                    pathPoints.add(new RouteSmoother().smoothRoute(points));
                    points = new ArrayList<>();
                } else {
                    // 只是单纯记录的点
                    points.add(new LatLng(pointJson.optDouble("lttd"), pointJson.optDouble("lgtd")));
                }
            }
        }
        // Trailing points with no pause after them become the last path. A track ending on a pause
        // adds no empty list.
        if (points.size() > 0) {
            pathPoints.add(new RouteSmoother().smoothRoute(points));
        }
        return pathPoints;
    }

    public List<CacheSegment> getCacheSegments(long id) {
        return TaskRecordHelper.getTaskRecords(id);
    }

    public void clearCache(long id) {
        SignInHelper.deleteSignInRecordsForTask(id);
    }
}
