/*
 * Serves as the data layer for the inspection map screen. It reads thresholds and the map center
 * from TorneZoConfig and forwards record, trajectory and task lookups to repository and utility
 * classes. maxSpeed and locAccuracy are read once per instance and passed to both trajectory
 * calls, so path filtering and distance use the same limits.
 */
package app.map2;

import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.TrackTask;
import app.inspect.ReachMapStore;
import app.inspect.TaskRepository;
import app.inspect.TrajectoryUtils;
import app.basemodel.BaseModel2;
import app.river.track.TorneZoConfig;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class InspectModel2 extends BaseModel2 {

    /**
     * The defaults of 20 and 500 apply only when the config lacks the key.
     */
    public int maxSpeed = TorneZoConfig.getConfig().optInt("max_speed", 20);
    public int locAccuracy = TorneZoConfig.getConfig().optInt("loc_accurary", 500);

    public LatLng getMapCenter(){
        // Missing keys default to 0, which puts the center at latitude 0, longitude 0.
        double latitude = TorneZoConfig.getConfig().optDouble("map_lat", 0);
        double longitude = TorneZoConfig.getConfig().optDouble("map_lng", 0);
        return new LatLng(latitude, longitude);
    }

    public InspectRecord findRecord(String recordId) {
        return TaskRepository.getTask(recordId);
    }

    public List<LatLng> filterPoints(String id) {
        return TrajectoryUtils.getPathPoints(id, maxSpeed, locAccuracy);
    }

    public double computeDistance(String id) {
        return TrajectoryUtils.computeDistance(id, maxSpeed, locAccuracy);
    }

    public TrackTask loadTask(String taskId) {
        // The lookup is scoped by the organization sys id from config together with the task id.
        return ReachMapStore.findReachMap(TorneZoConfig.getOrgSysId(), taskId);
    }

    public int updateRecord(InspectRecord record){
        return TaskRepository.updateTask(record);
    }
}
