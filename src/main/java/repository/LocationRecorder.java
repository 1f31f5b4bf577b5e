package repository;

import com.amap.api.location.AMapLocation;
import com.telrolia.module_ytinspect.database.dao.InspectLogDao;
import com.telrolia.module_ytinspect.database.dao.TrajectoryDao;
import com.telrolia.module_ytinspect.database.entity.InspectLog;

import org.json.JSONObject;

import util.AppConfig;

/**
 * Keeps the fixes of an inspection patrol on this device (run on the task executor). The first fix
 * of a patrol that has no local log yet opens it, with the fix's time as the patrol's begin time.
 */
public class LocationRecorder {

    public static void save(String userId, String localInspectId, AMapLocation location) {
        try {
            if (InspectLogDao.queryById(localInspectId) == null) {
                InspectLog log = new InspectLog();
                log.id = localInspectId;
                log.userId = userId;
                log.beginTime = location.getTime();
                log.userName = AppConfig.getUserName();
                InspectLogDao.insert(log);
            }
            JSONObject point = new JSONObject();
            point.put("lgtd", location.getLongitude());
            point.put("lttd", location.getLatitude());
            point.put("time", location.getTime());
            point.put("accuracy", (double) location.getAccuracy());
            TrajectoryDao.appendPoint(localInspectId, userId, point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
