/*
 * Gathers what the cache detail screen shows for one locally stored inspection: the record, its
 * issues, its snapshots and a travelled distance, all read by the same local id. It also gives the
 * map's default center from config, the trajectory points, and the server request that marks an
 * inspection deleted. Distance and trajectory both read the same two config thresholds, so the
 * figure and the drawn path are computed with matching limits.
 */
package com.telrolia.module_tornezo.start.cache.detail;

import com.amap.api.maps.model.LatLng;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import app.tornezo.InspectApiManager;
import app.river.track.TorneZoConfig;
import app.inspect.IssueRepository;
import app.inspect.SnapshotHelper;
import app.inspect.TaskRepository;
import app.inspect.TrajectoryUtils;

import io.reactivex.Flowable;

import java.util.List;

import app.basemodel.BaseModel2;

import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.SnapShot;

public class CacheDetailModel extends BaseModel2 {
    /**
     * Tells the inspection info path under the configured base URL that the record's server-side
     * inspection is deleted.
     */
    public Flowable<BaseHttpBean> uploadInspectInfo(InspectRecord record){
        String url = TorneZoConfig.getBaseUrl() + "/api/v1/river/inspect/info";
        // Reads the record's inspectId and userTel directly, so record must be non-null.
        return InspectApiManager.getInstance().getApi().deleteInspectAsync(url, record.inspectId, record.userTel);
    }

    /**
     * Plain holder filled by buildCacheData. A fresh instance has a null record and null lists and
     * a distance of 0.0.
     */
    public static class CacheDetailData{
        public InspectRecord record;
        public List<InspectIssue> issues;
        public List<SnapShot> snapShots;
        public double distance;
    }

    /**
     * Each part is fetched separately by the same local id. The presenter runs this call on an I/O
     * thread, and the code here always returns a new, non-null bundle.
     */
    public CacheDetailData buildCacheData(String localInspectId){
        CacheDetailData detailData = new CacheDetailData();
        detailData.record = TaskRepository.getTask(localInspectId);
        detailData.issues = IssueRepository.findByInspectId(localInspectId);
        detailData.snapShots = SnapshotHelper.listSnapshots(localInspectId);
        // The config keys "max_speed" and "loc_accurary" fall back to 20 and 500 when absent.
        // parseTrajectory passes the same values.
        detailData.distance = TrajectoryUtils.computeDistance(localInspectId,
                TorneZoConfig.getConfig().optInt("max_speed", 20),
                TorneZoConfig.getConfig().optInt("loc_accurary", 500));
        return detailData;
    }

    public LatLng getMapCenter() {
        // If a key is missing its coordinate becomes 0, so with no config at all the center is
        // 0,0.
        double lat = TorneZoConfig.getConfig().optDouble("map_lat", 0);
        double lng = TorneZoConfig.getConfig().optDouble("map_lng", 0);
        return new LatLng(lat, lng);
    }

    /**
     * Uses the same config thresholds and defaults as the distance in buildCacheData.
     */
    public List<LatLng> parseTrajectory(String inspectId){
        return TrajectoryUtils.getPathPoints(inspectId,
                TorneZoConfig.getConfig().optInt("max_speed", 20),
                TorneZoConfig.getConfig().optInt("loc_accurary", 500));
    }
}
