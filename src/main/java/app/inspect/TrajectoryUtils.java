/*
 * Records location fixes into trajectory rows, where each row's path column holds a JSON array of
 * points, and rebuilds display paths and distances from those rows. recordLocation loads the rows
 * for a local id and either creates the first row or hands off to recordInto. recordInto starts a
 * new row when the latest row is already uploaded, and otherwise appends to it. The result codes
 * mean: 0 while the location filter is not yet stable or a first row was created, 2 when the jump
 * from the previous point exceeds the speed limit or an error occurred, and 1 otherwise.
 * buildPathPoints replays stored points through a LocationFilter, and computeDistance sums the
 * segment lengths. The keys written by locationToJson must match those read by parseLocations and
 * exceedsSpeed.
 */
package app.inspect;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.telrolia.module_tornezo.database.AppDatabase;

import com.telrolia.module_tornezo.database.entity.InspectRecord2;
import app.river.track.LocationFilter;
import app.river.track.ServerTime;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrajectoryUtils {

    /**
     * Writes every field of the record as it currently stands through updateInspect. It does not
     * change isUploaded itself.
     */
    public static void markUploaded(InspectRecord2 record) {
        AppDatabase.getInstance().getTrajectoryDao().updateInspect(record);
    }

    public static int recordLocation(String orgId, String localId, AMapLocation location, int speed) {
        List<InspectRecord2> recordList = loadByInspectId(localId);
        // loadByInspectId returns an empty list rather than null on query failure, so both failure
        // and a new track lead to creating a first row.
        if (recordList==null || recordList.size()==0) {
            createTrajectory(orgId, localId, location);
            return 0;
        } else {
            return recordInto(recordList, location, speed);
        }

    }

    public static List<InspectRecord2> getPendingByInspectIdList(String localId) {
        return AppDatabase.getInstance().getTrajectoryDao().listPendingInspects(localId);
    }

    /**
     * Unlike loadByInspectId, this returns null when the query throws, so callers must null-check.
     */
    public static List<InspectRecord2> getPendingByOrgIdList(String orgId) {
        List<InspectRecord2> list = null;
        try {
            list = AppDatabase.getInstance().getTrajectoryDao().listInspectsByInspectId(orgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<InspectRecord2> loadByInspectId(String localId) {
        List<InspectRecord2> list = null;
        try {
            list = AppDatabase.getInstance().getTrajectoryDao().listInspectsByKey(localId);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<InspectRecord2>();
        }
        return list;
    }

    public static void deleteTrajectories(String key) {
        AppDatabase.getInstance().getTrajectoryDao().deleteInspectById(key);
    }

    public static int recordInto(List<InspectRecord2> recordList, AMapLocation location, int speed) {
        // The list is ordered by createTime ascending, so this is the latest of the returned rows.
        InspectRecord2 last = recordList.get(recordList.size() - 1);
        JSONArray array = null;
        try {
            array = new JSONArray(last.path);
            // An uploaded row is never appended to. The new point starts a fresh row, and the
            // speed check still compares against the uploaded row's last point.
            if (last.isUploaded) {
                createTrajectory(last.orgId, last.localInspectId, location);
                return exceedsSpeed(array, location, speed) ? 2 : 1;
            } else {
                return appendToLast(location, recordList, speed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, for example a path that is not valid JSON, and it
        // reports the same code as a speed jump.
        return 2;
    }

    // Returns 0 until more than ten points have passed the filter.
    public static int appendToLast(AMapLocation location, List<InspectRecord2> recordList, int speed) throws Exception {
        InspectRecord2 last = recordList.get(recordList.size() - 1);
        JSONArray array = new JSONArray(last.path);
        boolean isStable = false;
        // The filter is rebuilt from scratch on every call from the stored points plus the new
        // one. Its cost therefore grows with the row's path length.
        LocationFilter locationFilter = new LocationFilter(speed);
        List<AMapLocation> locations = parseLocations(array);
        locations.add(location);
        for (AMapLocation mapLocation : locations) {
            locationFilter.update(mapLocation);
            if (locationFilter.getFilteredLocations().size() > 10) {
                isStable = true;
                break;
            }
        }

        // The point is appended and saved whether or not the filter is stable; stability only
        // decides the returned code.
        final int mode = appendLocation(last, array, location, speed);
        if (isStable)
            return mode;
        else
            return 0;
    }

    public static List<AMapLocation> parseLocations(JSONArray array) {
        List<AMapLocation> locationList = new ArrayList<AMapLocation>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject location = array.optJSONObject(i);
            AMapLocation mapLocation = new AMapLocation("");
            mapLocation.setLatitude(location.optDouble("lttd"));
            mapLocation.setLongitude(location.optDouble("lgtd"));
            mapLocation.setTime(DateUtils.parseDate(location.optString("time"), null, new Date(ServerTime.currentTime())).getTime());
            // A missing accuracy value becomes -1, which always passes the accuracy threshold in
            // buildPathPoints.
            mapLocation.setAccuracy((float) location.optDouble("accurary", -1));
            mapLocation.setLocationType(location.optInt("type"));
            locationList.add(mapLocation);
        }
        return locationList;
    }

    public static List<LatLng> getPathPoints(String key, int speed, int aacurary) {
        return buildPathPoints(key, speed, aacurary, true);
    }

    public static double computeDistance(String key, int speed, int aacurary) {
        List<LatLng> pathPoints = buildPathPoints(key, speed, aacurary, false);
        double dimention = 0;
        int len = pathPoints.size();
        // Starts at 1 so each step measures from the previous point. Fewer than two points gives
        // 0, and points A, B, C give dist(A,B) plus dist(B,C).
        for (int i = 1; i < len; i++) {
            LatLng before = pathPoints.get(i-1);
            LatLng pt = pathPoints.get(i);
            dimention += AMapUtils.calculateLineDistance(before, pt);
        }
        return dimention;
    }

    public static List<LatLng> buildPathPoints(String key, int speed, int aacurary, boolean isNeds) {
        List<LatLng> points = new ArrayList<LatLng>();
        List<InspectRecord2> list = loadByInspectId(key);
        // Points whose accuracy is larger than aacurary are dropped before filtering. Rows whose
        // path fails to parse are skipped whole.
        if (list == null || list.size() == 0) {
            return points;
        }

        boolean isStable = false;
        LocationFilter locationFilter = new LocationFilter(speed);
        for (InspectRecord2 trajectory : list) {
            List<AMapLocation> locations = null;
            try {
                locations = parseLocations(new JSONArray(trajectory.path));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (locations == null) {
                continue;
            }

            for (AMapLocation location : locations) {
                if (location.getAccuracy() > aacurary) {
                    continue;
                }

                // Until the filter is stable the points go through it only; its output is added
                // once, so no point is counted twice.
                if (!isStable) {
                    locationFilter.update(location);
                    if (locationFilter.getFilteredLocations().size() > 10) {
                        isStable = true;
                        points.addAll(locationFilter.getFilteredLatLngs());
                        // Stable output is added only when isNeds is true. computeDistance passes
                        // false, so the distance excludes those points.
                        if(isNeds)points.addAll(locationFilter.getStableLatLngs());
                    }
                } else {
                    // After stability, points are added raw, without passing through the filter.
                    points.add(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        }

        // When fewer than 11 points ever pass the filter, whatever it holds is still returned at
        // the end.
        if (!isStable) {
            points.addAll(locationFilter.getFilteredLatLngs());
            if(isNeds)points.addAll(locationFilter.getStableLatLngs());
        }
        return points;
    }

    /**
     * Mutates both last and array, and persists them. The speed check compares against the last
     * point stored before this one.
     */
    public static int appendLocation(InspectRecord2 last, JSONArray array, AMapLocation location, int speed) {
        boolean exceeds = exceedsSpeed(array, location, speed);
        array.put(locationToJson(location));
        last.path = array.toString();
        AppDatabase.getInstance().getTrajectoryDao().updateInspect(last);
        if (!exceeds) {
            return 1;
        } else {
            return 2;
        }
    }

    // True when the distance to the last stored point is larger than the speed allows for the elapsed seconds.
    public static boolean exceedsSpeed(JSONArray array, AMapLocation location, int speed) {
        JSONObject last = array.optJSONObject(array.length() - 1);
        LatLng p1 = new LatLng(last.optDouble("lttd"), last.optDouble("lgtd"));
        LatLng p2 = new LatLng(location.getLatitude(), location.getLongitude());
        float distance = AMapUtils.calculateLineDistance(p1, p2);
        // The stored time is the server time when the point was saved, while the new location's
        // own fix time is used for the current point.
        long dur = location.getTime() - DateUtils.parseDate(last.optString("time"), "", new Date(ServerTime.currentTime())).getTime();
        // Math.abs(dur) / 1000 is integer division on a long, so 2500 ms counts as 2 s. With speed
        // 5 the allowed distance is 10 m.
        if (distance > Math.abs(dur) / 1000 * speed) {
            return true;
        }
        return false;
    }

    public static void createTrajectory(String orgId, String key, AMapLocation location) {
        InspectRecord2 trajectory = new InspectRecord2();
        // A random lowercase UUID for the id, so the INSERT OR ABORT in the DAO is not expected to
        // meet an existing id.
        trajectory.id = UUID.randomUUID().toString().toLowerCase();
        trajectory.orgId = orgId;
        trajectory.localInspectId = key;
        trajectory.isUploaded = false;
        trajectory.createTime = ServerTime.currentTime();
        // A new row starts with a one-point path, which is why exceedsSpeed can always read a last
        // element from a stored row.
        JSONArray array = new JSONArray();
        array.put(locationToJson(location));
        trajectory.path = array.toString();
        AppDatabase.getInstance().getTrajectoryDao().insertInspect(trajectory);
    }

    public static JSONObject locationToJson(AMapLocation location) {
        JSONObject data = new JSONObject();
        try {
            // The timestamp is the current server time, not the fix time of the location.
            data.put("time", DateUtils.formatDate(new Date(ServerTime.currentTime()), ""));
            data.put("lttd", location.getLatitude());
            data.put("lgtd", location.getLongitude());
            data.put("type", location.getLocationType());
            data.put("speed", location.getSpeed());
            // The key is spelled "accurary", and parseLocations reads the same spelling, so both
            // must change together.
            data.put("accurary", location.getAccuracy());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
