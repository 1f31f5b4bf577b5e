package repository;

import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.database.dao.TrajectoryDao;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.telrolia.module_ytinspect.database.entity.Trajectory;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import entity.InspectRecord;

/** The cached patrol records: those whose upload has or has not finished, their track, and removal with it. */
public class InspectRecordRequest {

    /** The user's records in the org whose upload has finished. */
    public static List<InspectRecord> queryRecords(String userId, String orgId) {
        return AppDatabase.getInstance().inspectRecordDao().queryUploaded(userId, orgId);
    }

    /** A cached patrol as the cache list shows it: its record and the length of its track (m). */
    public static class RecordItem {
        public InspectRecord record;
        public float distance;
    }

    /** The user's cached patrols in the org whose upload has not finished, newest first. */
    public static List<RecordItem> queryCachedItems(String userId, String orgId) {
        List<RecordItem> items = new ArrayList<>();
        for (InspectRecord record : AppDatabase.getInstance().inspectRecordDao().queryCached(userId, orgId)) {
            RecordItem item = new RecordItem();
            item.record = record;
            item.distance = distance(record.id);
            items.add(item);
        }
        return items;
    }

    /** The fixes of the patrol's track, in order. */
    public static List<LatLng> trackPoints(String localInspectId) {
        List<LatLng> points = new ArrayList<>();
        for (Trajectory t : TrajectoryDao.queryByLog(localInspectId)) {
            try {
                JSONArray path = new JSONArray(t.path);
                for (int i = 0; i < path.length(); i++) {
                    points.add(new LatLng(path.getJSONObject(i).getDouble("lttd"), path.getJSONObject(i).getDouble("lgtd")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return points;
    }

    /** The length of the patrol's track in metres. */
    public static float distance(String localInspectId) {
        List<LatLng> points = trackPoints(localInspectId);
        float distance = 0;
        for (int i = 1; i < points.size(); i++) {
            distance += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
        }
        return distance;
    }

    /** Removes the record, its patrol log and its track from this device. */
    public static void delete(InspectRecord record) {
        AppDatabase.getInstance().inspectRecordDao().delete(record.id);
        TrajectoryDao.deleteByLog(record.id);
    }
}
