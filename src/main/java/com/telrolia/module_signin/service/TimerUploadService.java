/*
 * Periodically pushes the current day's inspection record and its locally stored track points.
 * onStartCommand starts one interval timer, and each tick loads today's sign-in record. Depending
 * on AppConfig.isNewApi, a tick either creates a remote inspection and uploads its tracks, or
 * assigns a locally generated key and discards the local tracks. The record's objectId links the
 * sign-in, track and task rows, so saveInspectInfo writes it to all three once it is set. An
 * exception in a tick is printed and the next tick tries again, so a failed upload keeps its local
 * data for a later attempt.
 */
package com.telrolia.module_signin.service;

import app.db.dao.TrackRecordHelper;
import app.db.dao.SignInHelper;
import app.db.dao.TaskRecordHelper;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import app.db.entity.InspectRecord;
import app.db.entity.TrackRecord;

import io.reactivex.disposables.Disposable;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import app.config.AppConfig;

import io.reactivex.functions.Consumer;

import io.reactivex.Flowable;

import keygen.KeyGenerator;

import network.ApiClient;

import app.util.DateUtils;
import app.util.PreferenceUtils2;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class TimerUploadService extends Service {


  public NotificationManager notificationManager = null;
  public Disposable uploadTimer;
  public boolean isUploading = false;

  public TimerUploadService() {

  }

  /**
   * 开启上传轨迹定时器
   */
  public final void startUploadTimer(int delay) {
    // Returns early when a timer already exists, so repeated start commands never create a second
    // timer and a later delay value is ignored.
    if (uploadTimer != null) return;
    uploadTimer =
        Flowable.interval(delay, delay, TimeUnit.SECONDS, Schedulers.io()).onBackpressureDrop().subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            // The try block keeps exceptions from reaching the error consumer, which would end the
            // interval subscription and stop all later uploads.
            try {
              String userId = "" + PreferenceUtils2.getPreference(TimerUploadService.this, "userid", "");
              String projectId = "cp2017009";
              String orgId = "" + PreferenceUtils2.getPreference(TimerUploadService.this, "orgid", "");
              InspectRecord item =
                  SignInHelper.getTodaySignInRecord(projectId, orgId, userId);
              // With no sign-in record for today, the tick does nothing.
              if (item == null) {
                return;
              } else {
                if (AppConfig.isNewApi()) {
                  createInspect(item);
                } else {
                  prepareInspect(item);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  /**
   * 保存信息到数据库
   *
   * @param item 巡检信息
   */
  public final void saveInspectInfo(InspectRecord item) {
    SignInHelper.updateSignInRemark(item.id, item.objectId);
    TrackRecordHelper.updateInspectId(item.id, item.objectId);
    TaskRecordHelper.updateTaskRecordText(item.id, item.objectId);
  }

  /**
   * 准备巡查，本地生成巡查标识并清除本地轨迹
   */
  public final void prepareInspect(InspectRecord item) throws Exception {
    // A key is generated only while objectId is empty, so an existing key is kept across ticks.
    // The local traces are cleared on every tick either way, so this path never uploads them.
    if (TextUtils.isEmpty(item.objectId)) {
      String inspectKey = KeyGenerator.generate("" + item.id, "inspect");
      item.objectId = inspectKey;
      onInspectPrepared(item);
      saveInspectInfo(item);
    }

    clearLocalTraces(item);
  }

  public final void onInspectPrepared(InspectRecord item) {
    // do nothing
  }

  /**
   * 创建巡查记录
   *
   * @param item 巡查记录
   * @throws Exception e
   */
  public final void createInspect(InspectRecord item) throws Exception {

    // 远程巡查记录不存在则新建。
    if (TextUtils.isEmpty(item.objectId) || item.objectId.equals("0")) {
      // An objectId of "0" counts as empty, so a create call that returned no inspect_id is
      // retried on the next tick.
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("begin_time",
          DateUtils.formatDate(new Date(item.startTime), "yyyy-MM-dd HH:mm:ss"));
      jsonObject.put("username", item.username);
      jsonObject.put("activity_id", item.reachCode);
      jsonObject.put("is_locale", item.isLocale);

      RequestBody requestBody =
          RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

      String url = AppConfig.settings.optString("signin_url_insert_new_inspect");
      if (TextUtils.isEmpty(url)) {
        throw new Exception("开始巡查接口未配置！");
      }
      Response<ResponseBody> response =
          ApiClient.getInstance().getApi().postJson(url, requestBody).execute();
      JSONObject resJson = new JSONObject(response.body().string());

      // data -> inspect_id //巡查记录pk
      JSONObject dataJSON = resJson.optJSONObject("data");
      // optInt yields 0 when inspect_id is missing. That 0 is stored as "0" and saved, and the
      // return below skips the trace upload. For example, a response of {"data":{"inspect_id":57}}
      // stores "57" and goes on to upload.
      int inspectId = dataJSON.optInt("inspect_id");

      item.objectId = inspectId + "";

      saveInspectInfo(item);
      if (inspectId == 0) {
        return;
      }
    }

    // 上传轨迹坐标
    uploadTraces(item);
  }

  /**
   * 清除本地轨迹记录。
   *
   * @param item 巡查记录
   * @throws Exception e
   */
  public final void clearLocalTraces(InspectRecord item) throws Exception {
    List<TrackRecord> trackList = TrackRecordHelper.getTrackRecords(item.id);
    // 判断本地没有轨迹，则不用清除。
    if (trackList == null || trackList.size() == 0) {
      return;
    } else {
      // 直接清除本地轨迹数据。
      TrackRecordHelper.clearTrackRecords(item.id);
    }
  }

  /**
   * 上报巡查轨迹
   *
   * @param item 巡查记录
   * @throws Exception e
   */
  public final void uploadTraces(InspectRecord item) throws Exception {
    // 上报轨迹
    List<TrackRecord> trackList = TrackRecordHelper.getTrackRecords(item.id);
    // 判断本地没有轨迹，则不用上报。
    if (trackList == null || trackList.size() == 0) {
      return;
    }

    JSONObject resJson;

    // 上报本地轨迹数据。
    JSONObject jsonObject = new JSONObject();
    // The payload has the form {"inspect_id": objectId, "path": [all points]}, with inspect_id
    // sent as the string held in objectId.
    jsonObject.put("inspect_id", item.objectId);
    JSONArray array = new JSONArray();

    // Each record's path is a JSON array of points, and all points are joined into one array.
    // For example, records with 3 and 2 points give a path of 5.
    for (TrackRecord trackRecord : trackList) {
      JSONArray jsonArray = new JSONArray(trackRecord.path);
      int pointCount = jsonArray.length();
      if (pointCount > 0) {
        for (int k = 0; k < pointCount; k++) {
          JSONObject jo = jsonArray.optJSONObject(k);
          array.put(jo);
        }
      }
    }

    jsonObject.put("path", array);

    String url = AppConfig.settings.optString("signin_url_path_upload");
    if (TextUtils.isEmpty(url)) {
      throw new Exception("轨迹上报接口未配置！");
    }
    RequestBody traceBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    Response<ResponseBody> response =
        ApiClient.getInstance().getApi().postJson(url, traceBody).execute();
    resJson = new JSONObject(response.body().string());
    JSONObject errorJson = resJson.optJSONObject("error");
    // Only the presence of an "error" object counts as failure. The exception skips the clear
    // below, so the local records stay for the next tick.
    if (errorJson != null) {
      throw new Exception("轨迹上报失败！");
    }

    // 删除上报成功的轨迹数据
    TrackRecordHelper.clearTrackRecords(item.id);
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // startUploadTimer treats this value as seconds, so the default of 10 * 60 means an upload
    // every ten minutes.
    int minute = AppConfig.settings.optInt("signin_inspect_path_upload_duration", 10 * 60);
    startUploadTimer(minute);
    // START_REDELIVER_INTENT asks the system to recreate a killed service and deliver the last
    // intent again, which restarts the timer.
    return START_REDELIVER_INTENT;
  }

  @Override
  public void onDestroy() {
    if (uploadTimer != null && !uploadTimer.isDisposed()) {
      uploadTimer.dispose();
    }
    super.onDestroy();
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }
}
