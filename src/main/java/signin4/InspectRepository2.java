package signin4;

import android.content.Context;
import android.text.TextUtils;

import app.basemodel.BaseModel2;
import app.db.dao.SignInHelper;
import app.db.entity.InspectRecord;
import app.db.entity.ReachBase;
import app.time.ServerClock;
import app.util.DateUtils;
import app.util.PreferenceUtils2;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * The sign-in patrol records of the user: the one running today on this device (module_signin's
 * database, appId "cp2017009") and the one the org's server holds. With the org's URLs
 * (AppConfig.isNewApi) a patrol is created on the server first and then kept locally under the
 * server's inspect id; without them it is kept on this device only. Results reach the callbacks on
 * the main thread.
 */
public class InspectRepository2 extends BaseModel2 {
    public static final String APP_ID = "cp2017009";

    public final CompositeDisposable disposables = new CompositeDisposable();

    public interface InspectCallback {
        void onInspectStart();

        void onInspectLoaded(InspectRecord record);

        void onInspectFailed();
    }

    public interface ReachCallback {
        void onReachStart();

        void onReachLoaded(InspectRecord record);

        void onReachFailed();
    }

    public Object getPreference(Context context, String key, Object defaultValue) {
        return PreferenceUtils2.getPreference(context, key, defaultValue);
    }

    private static long now() {
        return ServerClock.isSynced() ? ServerClock.now().getTime() : System.currentTimeMillis();
    }

    /** Local id of today's unfinished patrol of the user, 0 when there is none. */
    public long getLocalInspectId(String appId, String orgId, String userId) {
        return SignInHelper.getTodaySignInId(appId, orgId, userId);
    }

    public InspectRecord findLocalRecord(String appId, String orgId, String userId) {
        return SignInHelper.getTodaySignInRecord(appId, orgId, userId);
    }

    public InspectRecord findRecord(InspectRecord record) {
        return SignInHelper.getSignInRecordById(record.id);
    }

    public void saveRecord(InspectRecord record) {
        SignInHelper.saveSignInRecord(record);
    }

    /** Ends the local patrol now (its end time is set, so it is no longer today's running one). */
    public void finishInspect(long localId) {
        if (localId != 0) {
            SignInHelper.updateSignInTime(localId, now());
        }
    }

    /** Without the org's URLs the running patrol is the local one. */
    public void queryInspect(final String userId, final InspectCallback callback) {
        callback.onInspectStart();
        callback.onInspectLoaded(new InspectRecord());
    }

    /**
     * The user's unfinished patrol on the server (GET url; @username@ and @start_time@, today's
     * midnight, are filled in): the first item of "data", or an empty record when there is none.
     */
    public void fetchInspectRecord(final String appId, final String orgId, final String userId,
                                   final String url, final InspectCallback callback) {
        callback.onInspectStart();
        final String username = "" + PreferenceUtils2.getPreference(app.config.AppConfig.context, "username", "");
        disposables.add(Flowable.fromCallable(new Callable<InspectRecord>() {
            @Override
            public InspectRecord call() throws Exception {
                String midnight = DateUtils.formatDate(new Date(now()), "yyyy-MM-dd 00:00:00");
                String api = url.replace("@username@", username)
                        .replace("@start_time@", java.net.URLEncoder.encode(midnight, "UTF-8"));
                String body = ApiClient.getInstance().getApi().get(api).execute().body().string();
                JSONArray data = new JSONObject(body).optJSONArray("data");
                InspectRecord record = new InspectRecord();
                JSONObject item = data == null ? null : data.optJSONObject(0);
                if (item != null) {
                    record.objectId = item.optString("inspect_id");
                    record.appId = appId;
                    record.orgId = orgId;
                    record.userId = userId;
                    record.username = item.optString("username");
                    record.startTime = DateUtils.parseDefaultDate(item.optString("begin_time"), new Date(now())).getTime();
                    record.isLocale = item.optBoolean("is_locale", true);
                    record.reachCode = item.optString("activity_id");
                    record.reachName = item.optString("reach_name");
                    record.riverCode = item.optString("river_code");
                    record.riverName = item.optString("river_name");
                    record.areaCode = item.optString("area_code");
                    record.areaName = item.optString("area_name");
                    record.projectType = item.optString("project_type");
                }
                return record;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InspectRecord>() {
                    @Override
                    public void accept(InspectRecord record) {
                        callback.onInspectLoaded(record);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        callback.onInspectFailed();
                    }
                }));
    }

    /** Without the org's URLs the patrol is started on this device only. */
    public void fetchReachInspect(String orgId, boolean isPatrol, ReachBase info, String userId,
                                  ReachCallback callback) {
        startInspect(null, orgId, userId, isPatrol, info, callback);
    }

    /**
     * Starts a patrol on the chosen reach: POST {begin_time, username, activity_id (the reach),
     * is_locale, reach and river names and codes} to url, which answers data.inspect_id; then the
     * patrol is stored locally under that id. A null url stores it locally only.
     */
    public void startInspect(final String url, final String orgId, final String userId,
                             final boolean isPatrol, final ReachBase info, final ReachCallback callback) {
        callback.onReachStart();
        final String username = "" + PreferenceUtils2.getPreference(app.config.AppConfig.context, "username", "");
        disposables.add(Flowable.fromCallable(new Callable<InspectRecord>() {
            @Override
            public InspectRecord call() throws Exception {
                InspectRecord record = new InspectRecord();
                record.appId = APP_ID;
                record.orgId = orgId;
                record.userId = userId;
                record.username = username;
                record.startTime = now();
                record.isLocale = isPatrol;
                record.isEffectivity = true;
                // The org's setting: the patrol is kept on its server, so deleting it deletes it there too (DeleteServerInspectService).
                record.isUpload2OtherServer = app.config.AppConfig.flags.optBoolean("signin_is_upload_to_otherserver", false);
                record.reachCode = info.code;
                record.reachName = info.name;
                record.riverCode = info.riverCode;
                record.riverName = info.riverName;
                record.areaCode = info.areaCode;
                record.areaName = info.areaName;
                record.projectType = info.projectType;
                if (!TextUtils.isEmpty(url)) {
                    JSONObject in = new JSONObject();
                    in.put("begin_time", DateUtils.formatDate(new Date(record.startTime), "yyyy-MM-dd HH:mm:ss"));
                    in.put("username", username);
                    in.put("activity_id", info.code);
                    in.put("is_locale", isPatrol);
                    in.put("reach_name", info.name);
                    in.put("river_code", info.riverCode);
                    in.put("river_name", info.riverName);
                    in.put("area_code", info.areaCode);
                    in.put("area_name", info.areaName);
                    in.put("project_type", info.projectType);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), in.toString());
                    String reply = ApiClient.getInstance().getApi().postJson(url, body).execute().body().string();
                    JSONObject data = new JSONObject(reply).optJSONObject("data");
                    if (data == null || data.optInt("inspect_id") == 0) {
                        throw new IllegalStateException("开始巡查失败：" + reply);
                    }
                    record.objectId = "" + data.optInt("inspect_id");
                }
                SignInHelper.saveSignInRecord(record);
                InspectRecord saved = SignInHelper.getTodaySignInRecord(APP_ID, orgId, userId);
                return saved == null ? record : saved;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InspectRecord>() {
                    @Override
                    public void accept(InspectRecord record) {
                        callback.onReachLoaded(record);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        callback.onReachFailed();
                    }
                }));
    }

    @Override
    public void release() {
        disposables.dispose();
    }
}
