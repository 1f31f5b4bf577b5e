/*
 * Wraps the remote inspection API and the local stores behind one data source. Network calls
 * return Flowable streams whose URLs are built from TorneZoConfig's base URL, while local reads,
 * writes and deletes go straight to ReachStore, ReachMapStore and TaskRepository. Local queries
 * are keyed by the org system id from TorneZoConfig, plus the org user id where the data is per
 * user, so the config must hold the logged-in identity before any call.
 */
package tornezo.presenter;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.basemodel.BaseModel2;

import com.amap.api.maps.model.LatLng;
import com.telrolia.module_tornezo.api.bean.InspectBean;
import com.telrolia.module_tornezo.api.bean.ReachBean;
import com.telrolia.module_tornezo.api.bean.ReachTrajectoryBean;
import com.telrolia.module_tornezo.api.bean.StartInspectWarningBean;

import app.river.track.TorneZoConfig;

import app.inspect.ReachMapStore;
import app.inspect.ReachStore;
import app.inspect.TaskRepository;

import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.Reach;
import com.telrolia.module_tornezo.database.entity.TrackTask;


import app.tornezo.InspectApiManager;

import app.util.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取巡查数据源
 */
public class ReachDataSource extends BaseModel2 {

  /**
   * 获取河道数据
   */
  public Flowable<ReachBean> fetchGroupReaches(double lgtd, double lttd) {
    // Coordinates are sent as Double.toString text, longitude before latitude, together with the
    // login phone; for example lgtd 120.15 and lttd 30.28 go out as "120.15" and "30.28".
    return InspectApiManager.getInstance().getApi().getReachByLocation(TorneZoConfig.getBaseUrl() + "/api/v1/river/person/group/rivers", "" + lgtd, "" + lttd, TorneZoConfig.getLoginPhone());
  }

  /**
   * 获取开始巡查前的提醒数据
   */
  public Flowable<StartInspectWarningBean> fetchInspectWarning() {
    String url = TorneZoConfig.getBaseUrl() + "/api/v1/basic/data?mappingId=RiverManage.s_river_job_pape_user_id";
    return InspectApiManager.getInstance().getApi().getStartInspectWarning(url, TorneZoConfig.getOrgUserId());
  }


  /**
   * 获取本地轨迹点数据
   *
   * @return 本地所有轨迹点数据
   */
  public List<Reach> loadLocalPoints() {
    // Uses the same org system id and org user id that clearLocalTrack deletes by, so a clear
    // removes exactly the points this returns.
    return ReachStore.findReach(TorneZoConfig.getOrgSysId(), TorneZoConfig.getOrgUserId());
  }

  /**
   * 查询本地轨迹
   * @param id 记录id
   * @return 本地轨迹记录
   */
  public TrackTask findLocalInspect(String id) {
   // Looks up by the org system id and the task id that createInspect generated.
   return ReachMapStore.findReachMap(TorneZoConfig.getOrgSysId(), id);
  }

  public Flowable<ReachTrajectoryBean> fetchTrajectory(String source) {
    // The source string is passed through unchanged; the isEncode=false query is part of the fixed
    // URL.
    return InspectApiManager.getInstance().getApi().getReachTrajectory(TorneZoConfig.getBaseUrl() + "/api/v2/map/layer/app?isEncode=false", source);
  }

  /**
   * 清空本地数据
   */
  public void clearLocalTrack() {
    ReachStore.deleteReach(TorneZoConfig.getOrgSysId(), TorneZoConfig.getOrgUserId());
  }

  /**
   * 检查本地是否有未完成巡查
   *
   * @return 本地是否有未完成巡查，true-有，false-没有
   */
  public boolean hasUnfinishedInspect() {
    return TaskRepository.refreshTaskStatus(TorneZoConfig.getOrgSysId(), TorneZoConfig.getOrgUserId());
  }

  /**
   * 获取本地巡查记录
   *
   * @return 本地巡查记录，没有则为null
   */
  public InspectRecord getLocalInspect() {
    return TaskRepository.getTodayTask(TorneZoConfig.getOrgSysId(), TorneZoConfig.getOrgUserId());

  }

  /**
   * 保存巡查记录
   *
   * @param inspectRecord 当前创建的巡查记录
   */
  public void saveInspect(InspectRecord inspectRecord) {
    TaskRepository.saveTask(inspectRecord);
  }

  /**
   * 获取地图中心点经纬度数据
   *
   * @return 地图中心点的经纬度
   */
  public LatLng getMapCenter() {
    // Missing map_lat or map_lng keys fall back to 0, so an unconfigured center yields LatLng(0,
    // 0).
    double currentLatitude = TorneZoConfig.getConfig().optDouble("map_lat", 0);
    double currentLongitude = TorneZoConfig.getConfig().optDouble("map_lng", 0);
    return new LatLng(currentLatitude, currentLongitude);
  }

  /**
   * 创建新的巡查记录
   *
   * @param reach 选中的河道信息
   */
  public TrackTask createInspect(ReachBean.DataBean reach, String id) {
    TrackTask trackTask = new TrackTask();
    // A random UUID becomes the task id, which is the key findLocalInspect later uses.
    trackTask.id = UUID.randomUUID().toString().toLowerCase(); // id
    trackTask.orgId = TorneZoConfig.getOrgSysId();  // systemId
    trackTask.reachId = reach.getId();// reachId
    trackTask.name = reach.getName();// reachName
    trackTask.type = reach.getType();// reachType
    // mapData holds the caller's id, while the reach's own id goes to reachId.
    trackTask.mapData = id;

    // The task is persisted before it is returned, so it can already be found by id when the
    // caller uses it.
    ReachMapStore.saveReachMap(trackTask);
    return  trackTask;
  }

  /**
   * 上传当前巡查信息到服务器
   *
   * @param beginTimestamp 巡查记录创建时间
   * @param username       用户名
   * @param activityId     活动id
   * @return Observer 等待网络请求结果的观察者
   */
  public Flowable<InspectBean> submitInspectInfo(long beginTimestamp, String username, String activityId, boolean isLocale, String agent) {
    JSONObject jsonObject = new JSONObject();
    // A JSONException is only printed, so the request still goes out with whatever fields were put
    // before the failure.
    try {

      jsonObject.put("begin_time", DateUtils.format(new Date(beginTimestamp), ""));
      jsonObject.put("username", username);
      jsonObject.put("activity_id", activityId);
      // is_locale goes out as a JSON boolean, not a string.
      jsonObject.put("is_locale", isLocale);
      jsonObject.put("agent", agent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Sent as a UTF-8 JSON body.
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    return InspectApiManager.getInstance().getApi().createInspect(TorneZoConfig.getBaseUrl() + "/api/v1/river/inspect/info", requestBody);
  }

  /**
   * 保存记录点
   *
   * @param trackPoint 记录点数据
   */
  public void saveTrackPoint(Reach trackPoint) {
    ReachStore.insertReach(trackPoint);
  }
}
