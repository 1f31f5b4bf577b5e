/*
 * Drives a patrol sign-in screen: it finds the current inspection record, either through a
 * configured endpoint or the repository's older query, merges it with any locally stored record,
 * and pushes reach details and record counts to the view. The shared `info` object holds the
 * selected reach; saveRiverInfo and loadInspectData write it, while submitInspect and
 * loadLocalRecord read it. Database and network work runs on the io scheduler and view updates are
 * observed on the main thread. The presenter registers on the event bus when its repository is
 * created and unregisters in onDestroy. Location events move the map and address, and the first
 * one triggers loading of the relate list.
 */
package signin4;

import app.db.entity.InspectRecord;
import app.db.entity.ReachBase;
import app.db.entity.User;

import okhttp3.ResponseBody;

import retrofit2.Response;

import app.config.AppConfig;
import event.EventMessage;

import app.base.BasePresenter2;
import app.db.dao.RiverHelper;
import app.db.dao.UserHelper;
import app.util.PreferenceUtils2;

import network.ApiClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.greenrobot.eventbus.Subscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telrolia.module_signin.service.LocationService;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class SignInPresenter extends BasePresenter2<SignInView, InspectRepository2>
        implements GeocodeSearch.OnGeocodeSearchListener, InspectRepository2.InspectCallback,
        InspectRepository2.ReachCallback {

    /**
     * Reach chosen for the patrol; its fields start unset until saveRiverInfo or an unfinished
     * record in loadInspectData fills them.
     */
    public ReachBase info = new ReachBase();
    /**
     * Latest fix passed to updateLocation; stays null until the first location event arrives.
     */
    public AMapLocation location = null;
    /**
     * Flipped on the first location event so loadRelateData runs only once per presenter instance.
     */
    public boolean initLocation = false;

    /** Zoom of the map when it follows the user's position. */
    public static final float PREFERRED_ZOOM_LEVEL = 17f;

    /**
     * Registration happens here rather than in a constructor, so events reach onEventMainThread
     * only once the repository exists.
     */
    @Override
    public InspectRepository2 createPresenter() {
        EventMessage.register(this);
        return new InspectRepository2();
    }

    /**
     * Chooses the backend from AppConfig.isNewApi() and hands this presenter to the repository as
     * the callback for the result.
     */
    @SuppressLint("CheckResult")
    public void requestInspectId() {
        // Concatenating with an empty string turns whatever object the preference returns into a
        // String.
        String userid = "" + presenter.getPreference(context, "userid", "");
        String orgid = "" + presenter.getPreference(context, "orgid", "");
        boolean newApi = AppConfig.isNewApi();
        if (!newApi) {
            presenter.queryInspect("" + presenter.getPreference(context, "userid", ""), this);
        } else {

            String api = AppConfig.config.optString("signin_url_get_inspect_id");
            // With no configured endpoint the method returns after the toast, so no repository
            // call is made and no loading indicator appears.
            if (TextUtils.isEmpty(api)) {
                view.showToast("获取巡查记录URL未配置！");
                return;
            }
            presenter.fetchInspectRecord("cp2017009", orgid, userid, api, this);
        }
    }


    /**
     * Runs the repository lookup on io and shows the returned number as the record count on the
     * main thread.
     */
    public void loadLocalRecord() {
        Flowable.just("").map(new Function<String, Long>() {

            @Override
            public Long apply(String s) throws Exception {

                String projectId = "cp2017009";
                String orgid = "" + presenter.getPreference(context, "orgid", "");
                String userid = "" + presenter.getPreference(context, "userid", "");
                //加载签到条数
                return presenter.getLocalInspectId(projectId, orgid, userid);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        // Zero is read as local data not yet generated, so a toast replaces the
                        // count.
                        if (aLong == 0) {
                            view.showToast("本地数据未生成，请尝试重新打开");
                            return;
                        }
                        // The mapper is built from the current `info`, so it reflects whatever
                        // reach was selected last.
                        view.showRecordCount(aLong, info.areaCode,
                                buildInfoJson(info));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Maps reach fields to JSON keys; info.code becomes "reachCode" and projectType becomes
     * "project_type", unlike the "projectType" key loadRiverInfo reads. With org.json, putting a
     * null value removes the key, so unset fields are simply absent.
     */
    public final JSONObject buildInfoJson(ReachBase info) {
        JSONObject json = new JSONObject();
        try {

            json.put("riverCode", info.riverCode);
            json.put("riverName", info.riverName);
            json.put("reachCode", info.code);
            json.put("reachName", info.name);
            json.put("areaCode", info.areaCode);
            json.put("areaName", info.areaName);
            json.put("project_type", info.projectType);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return json;
    }


    /**
     * Restores the last selected reach stored on the user. If lastSelectedReach is empty or not
     * JSON, the JSONObject constructor throws, the error is only printed, and `info` is left
     * unchanged.
     */
    public void loadRiverInfo() {
        Flowable.just("").subscribeOn(Schedulers.io())
                .map(new Function<String, JSONObject>() {

                    @Override
                    public JSONObject apply(String s) throws Exception {

                        String orgid = "" + presenter.getPreference(context, "orgid", "");
                        String username = "" + presenter.getPreference(context, "username", "");
                        User user = UserHelper.getUserByUserName("cp2017009", orgid, username);
                        return new JSONObject(user.lastSelectedReach);

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {

                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {

                        // optString yields "" for a missing key, so a stored reach without
                        // projectType sets an empty project type.
                        saveRiverInfo(jsonObject.optString("riverCode"),
                                jsonObject.optString("riverName"),
                                jsonObject.optString("reachCode"),
                                jsonObject.optString("reachName"),
                                jsonObject.optString("areaCode"),
                                jsonObject.optString("areaName")
                                , jsonObject.optString("projectType")
                        );
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }

    /**
     * Overwrites all seven reach fields at once, but only the reach name is shown.
     */
    public void saveRiverInfo(String riverCode,
                              String riverName,
                              String reachCode,
                              String reachName,
                              String areaCode,
                              String areaName, String project_type) {
        info.riverCode = riverCode;
        info.riverName = riverName;
        info.code = reachCode;
        info.name = reachName;
        info.areaCode = areaCode;
        info.areaName = areaName;
        info.projectType = project_type;

        view.showReachName(reachName);
    }

    public void submitInspect(boolean isPatrol) {

        // A reach is required only when the config flag signin_relate_is_need is true; optBoolean
        // yields false when the key is absent.
        if (TextUtils.isEmpty(info.code) && AppConfig.config.optBoolean("signin_relate_is_need")
        ) {
            view.showToast(AppConfig.labels.optString("signin_dialog_label_relate_is_need", "请先选择关联对象"));
            return;
        }
        // Reads preferences through PreferenceUtils2 directly rather than through the repository
        // as the other methods do.
        String orgid = "" + PreferenceUtils2.getPreference(context, "orgid", "");
        String userid = "" + PreferenceUtils2.getPreference(context, "userid", "");
        boolean newApi = AppConfig.isNewApi();
        if (!newApi) {
            presenter.fetchReachInspect(orgid, isPatrol, info, userid, this);
        } else {

            // Same guard as in requestInspectId: with no configured endpoint the patrol does not
            // start.
            String api = AppConfig.config.optString("signin_url_insert_new_inspect");
            if (TextUtils.isEmpty(api)) {
                view.showToast("开始巡查接口未配置！");
                return;
            }
            presenter.startInspect(api, orgid, userid, isPatrol, info, this);

        }


    }

    @Override
    public void onReachStart() {
        view.showLoading();
    }

    /**
     * A started reach switches the view to the form and then refreshes the local record count.
     */
    @Override
    public void onReachLoaded(InspectRecord record) {
        view.hideLoading();
        view.showInspectForm();
        view.refreshInfoView();
        loadLocalRecord();

    }


    @Override
    public void onReachFailed() {
        // The count is refreshed even when the start fails, so the view still shows local data.
        view.hideLoading();
        loadLocalRecord();

    }


    /**
     * Closes the current local inspection in the background and then broadcasts MSG_UPDATE_CACHE.
     * Both happen on the io thread, so the post is made from there.
     */
    public void saveCache() {

        Flowable.just("").subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {

                    @Override
                    public String apply(String s) throws Exception {

                        long inspectId = presenter.getLocalInspectId("cp2017009",
                                "" + presenter.getPreference(context, "orgid", ""),
                                "" + presenter.getPreference(context, "userid", ""));
                        presenter.finishInspect(inspectId);

                        // Posted only after finishInspect returns, so listeners see the finished
                        // state.
                        EventMessage.post(new EventMessage("MSG_UPDATE_CACHE"));
                        return "";
                    }
                }).subscribe();


    }

    //关联对象
    @SuppressLint("CheckResult")
    public final void loadRelateData() {

        // Fetches the relate list, caches it, and checks whether the user's stored reach is still
        // in it. Only then does the main thread decide whether to prompt.
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {

                String api = AppConfig.config.optString("signin_relate_url2");
                String userid = "" + presenter.getPreference(context, "userid", "");
                String orgid = "" + presenter.getPreference(context, "orgid", "");
                User user = UserHelper.getUserByUserId("cp2017009", orgid, userid);


                // Fills the URL placeholders; without a last location the coordinate placeholders
                // become empty strings, for example "@lgtd@,@lttd@" turns into ",".
                api = api.replace("@lgtd@", LocationService.lastLocation == null ?
                        "" : "" + LocationService.lastLocation.getLongitude())
                        .replace("@lttd@", LocationService.lastLocation == null ?
                                "" : "" + LocationService.lastLocation.getLatitude())
                        .replace("@username@", user.userName);


                Response<ResponseBody> response = ApiClient.getInstance().getApi().get(api).execute();
                JSONObject obj = new JSONObject(response.body().string());
                JSONArray array = obj.optJSONArray("data");
                // The server list is saved before the check, so the cache is refreshed whichever
                // way the check goes.
                RiverHelper.saveRivers("cp2017009", orgid, userid, array);
                boolean notInList = isNotInList(array, user);
                // Clearing the stale selection makes the next loadRiverInfo fail to parse it, so
                // no outdated reach is restored.
                if (notInList) {
                    user.lastSelectedReach = "";
                    UserHelper.updateUser(user);
                }
                // A single flag is emitted: true means the stored reach vanished from the list.
                emitter.onNext(notInList);

            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        // The dialog appears only for a stale selection; false leaves the screen
                        // unchanged.
                        if (aBoolean) {
                            view.showRelateDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Returns true only when user.lastSelectedReach parses and no entry matches all six fields. The stored keys
     * (riverCode, reachCode, ...) map to the server keys (full_river_code, id, areacode, ...).
     * Empty or invalid json gives false. An empty array gives true.
     */
    public final boolean isNotInList(JSONArray array, User user) {

        JSONObject json = null;
        try {
            json = new JSONObject(user.lastSelectedReach);
        } catch (JSONException e) {
            e.printStackTrace();

            return false;
        }
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject jo = array.optJSONObject(i);
            // All six fields must match exactly; for example, a stored reachCode of "R1" matches
            // only an entry whose "id" is "R1" and whose other five fields also agree.
            if (json.optString("riverCode").equals(jo.optString("full_river_code")) &&
                    json.optString("riverName").equals(jo.optString("full_river_name")) &&
                    json.optString("reachCode").equals(jo.optString("id")) &&
                    json.optString("reachName").equals(jo.optString("name")) &&
                    json.optString("areaCode").equals(jo.optString("areacode")) &&
                    json.optString("areaName").equals(jo.optString("areaname"))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after the base cleanup stops further bus events from reaching this
        // presenter.
        EventMessage.unregister(this);

    }


    /**
     * Delivered on the main thread; only MSG_ONLOCCHANGED and MSG_FINISH_INSPECT are handled, and
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        final String type = message.getType();
        if (type.equals("MSG_ONLOCCHANGED")) {

            AMapLocation loc = (AMapLocation) message.getExtra("AMAPLOCATION");

            // The map recentres on every fix, at the fixed zoom of 17.
            view.moveToLocationWithZoom(loc.getLatitude(), loc.getLongitude(), PREFERRED_ZOOM_LEVEL);

            updateLocation(loc);
            // Only the first fix triggers the relate check; later fixes just update the map and
            // address.
            if (!initLocation) {
                initLocation = true;
                loadRelateData();
            }
        } else if (type.equals("MSG_FINISH_INSPECT")) {

            // The inspect page is closed before the state is reset.
            view.closeInspectPage();
            view.resetInspectState();
        }
    }

    /**
     * Picks the text to show: POI name first, then address, then plain coordinates. In the
     * coordinate case it also starts a reverse geocode whose answer later replaces the text
     * through onRegeocodeSearched.
     */
    public void updateLocation(AMapLocation loc) {
        location = loc;
        String address;
        address = TextUtils.isEmpty(loc.getPoiName()) ? location.getAddress() : location.getPoiName();
        if (TextUtils.isEmpty(address)) {
            // Locale.US keeps a dot as the decimal separator; for example, longitude 119.305077
            // and latitude 26.0525017 give "119.305077,26.052502".
            address = String.format(Locale.US, "%.6f", location.getLongitude()) + "," + String.format(Locale.US, "%.6f", location.getLatitude());
            try {
                GeocodeSearch geocode = new GeocodeSearch(context);
                geocode.setOnGeocodeSearchListener(this);
                // The query takes a radius of 200 and the AMAP coordinate type. Any exception
                // during setup is swallowed, so the coordinate text simply stays.
                geocode.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 200, GeocodeSearch.AMAP));
            } catch (Exception e) {

            }
        }
        // The fallback text is shown at once, without waiting for the geocoder.
        view.showAddress(address);
    }

    /**
     * Only reverse geocoding is requested, so nothing is done here.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only result code 1000 updates the address; any other code leaves the text already shown.
        if (i == 1000) {
            RegeocodeAddress regeocodeAddress = regeocodeResult
                    .getRegeocodeAddress();
            view.showAddress(regeocodeAddress.getFormatAddress());
        }
    }

    /**
     * Map centre used when the config lacks common_map_lat; the same holds for the longitude
     * below.
     */
    public double getDefaultLat() {
        return AppConfig.config.optDouble("common_map_lat", 26.0525017);
    }

    public double getDefaultLng() {
        return AppConfig.config.optDouble("common_map_lng", 119.305077);
    }

    @Override
    public void onInspectStart() {
        view.showLoading();
    }

    /**
     * The server record is not shown directly; loadInspectData first merges it with local storage.
     */
    @Override
    public void onInspectLoaded(final InspectRecord record) {
        loadInspectData(record);

    }

    /**
     * Resolves the record to display. A local record found by findLocalRecord wins over the given
     * one; if its id is non-zero, a stored copy from findRecord is preferred, and the record is
     * saved when none exists. Then the view shows "already inspected" for a finished record, or
     * copies the reach into `info` and opens the form.
     */
    public final void loadInspectData(final InspectRecord record) {
        Disposable disposable = Flowable
                .just(record)
                .map(new Function<InspectRecord, InspectRecord>() {
                    @Override
                    public InspectRecord apply(InspectRecord record) throws Exception {
                        //首先读取已有的记录
                        InspectRecord localInspect;
                        String orgid = "" + presenter.getPreference(context, "orgid", "");
                        String userid = "" + presenter.getPreference(context, "userid", "");
                        localInspect = presenter.findLocalRecord("cp2017009", orgid, userid);
                        if (localInspect == null) {
                            return record;
                        } else {
                            return localInspect;
                        }
                    }
                })
                .map(new Function<InspectRecord, InspectRecord>() {
                    @Override
                    public InspectRecord apply(InspectRecord record) throws Exception {
                        // A record with id 0 skips the lookup and save and goes straight to the
                        // view checks.
                        if (record.id == 0) return record;
                        InspectRecord result = presenter.findRecord(record);
                        if (result == null) {
                            result = record;
                            presenter.saveRecord(record);
                        }
                        return result;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InspectRecord>() {

                    @Override
                    public void accept(InspectRecord record) throws Exception {

                        view.hideLoading();
                        // A record with no objectId only hides the loading indicator, leaving
                        // `info` and the form untouched.
                        if (TextUtils.isEmpty(record.objectId)) return;
                        // A non-zero endTime means the patrol has already ended.
                        if (record.endTime != 0) {//显示已签到
                            view.showAlreadyInspected();
                        } else {
                            info.code = record.reachCode;
                            info.name = record.reachName;
                            info.riverCode = record.riverCode;
                            info.riverName = record.riverName;
                            info.areaCode = record.areaCode;
                            info.areaName = record.areaName;
                            info.projectType = record.projectType;
                            // The reach may be changed until an issue is reported on the patrol.
                            view.setEditable(record.issueTotal == 0);
                            view.showInspectForm();
                            view.showReachName(record.reachName);
                            view.refreshInfoView();


                            loadLocalRecord();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        view.hideLoading();

                        e.printStackTrace();

                    }
                });
        // Tracked in the base class's disposables, unlike the other chains in this class.
        disposables.add(disposable);
    }

    @Override
    public void onInspectFailed() {
        view.hideLoading();
        // On failure a blank record is passed in, so a locally stored record can still be found
        // and shown.
        loadInspectData(new InspectRecord());
    }

}
