/*
 * Drives a patrol screen for one sign-in record: it shows distance, duration, report count and
 * pause state, draws the recorded track and a reference river or route map, and starts, pauses,
 * resumes and finishes the record. Reads and writes go through the SignInRepository held in
 * presenter on io or computation threads, and view calls are made after switching to the main
 * thread. loadDistance fills locationSegments through parseLocations and then draws it with
 * drawTrack, which also redraws mRiverMap, the map loaded by loadTraceFromJson. The
 * InspectUploader in mTracker reports upload steps back through the InspectCallback methods, which
 * switch the uploading dialog, map and result views.
 */
package app.signin;

import app.base.BasePresenter2;
import app.db.dao.RiverMapRepo;
import app.db.dao.SignInHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.DateUtils;
import app.util.DimensionUtils;
import app.util.InspectUploader;
import app.config.AppConfig;
import event.EventMessage;
import okhttp3.ResponseBody;
import app.db.entity.InspectRecord;
import model.RiverMap;
import io.reactivex.disposables.Disposable;
import app.time.ServerClock;
import org.reactivestreams.Publisher;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.service.LocationService;

import io.reactivex.Flowable;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectPresenter2 extends BasePresenter2<InspectView, SignInRepository> implements InspectUploader.InspectCallback {
    /*可以并存多段记录 有折点线段*/
    public List<List<AMapLocation>> locationSegments = new ArrayList<>();
    /**
     * Also used as scratch state by parseLocations, where it is left holding the last point's
     * ispause flag. pauseRecord sets it to true.
     */
    public boolean isPaused = false;

    /**
     * Replaced on each startInspect, and released there and in onDestroy.
     */
    public InspectUploader mTracker;
    /**
     * Set by loadTraceFromJson only for a loaded map whose idid is non-null; drawTrack draws it
     * again after clearing the route.
     */
    public RiverMap mRiverMap;

    /**
     * Posts the finish and cache events, saves the given record through finishInspect, then
     * releases any earlier uploader before creating a new one and starting it for the same id. The
     * save runs on an io thread, so it can still be in progress when the new uploader starts.
     */
    public void startInspect(long currentSignInRecordId) {
        EventMessage.post(new EventMessage("MSG_FINISH_INSPECT"));
        EventMessage.post(new EventMessage("MSG_UPDATE_CACHE"));
        finishInspect(currentSignInRecordId);
        if (null != mTracker) {
            mTracker.release();
        }
        mTracker = new InspectUploader(context, this);
        mTracker.startInspect(currentSignInRecordId);
    }

    @Override
    public SignInRepository createPresenter() {
        return new SignInRepository();
    }

    /**
     * Reads the record in the background, shows distance/1000 on the main thread, fetches the trace
     * in the background, then parses and draws on the main thread. drawTrack must stay after parseLocations
     * in this chain.
     */
    public void loadDistance(long id, final VisibleRegion r) {
        Flowable.just(id)
                .subscribeOn(Schedulers.computation())
                .map(new Function<Long, InspectRecord>() {
                    @Override
                    public InspectRecord apply(Long id) throws Exception {
                        return SignInHelper.getSignInRecordById(id);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<InspectRecord, InspectRecord>() {
                    @Override
                    public InspectRecord apply(InspectRecord inspectRecord) throws Exception {
                        // The stored distance is divided by 1000 and formatted to two places,
                        // rounding half up: 1234 gives "1.23" and 2500 gives "2.50".
                        DecimalFormat mFormat = new DecimalFormat("0.00");
                        mFormat.setRoundingMode(RoundingMode.HALF_UP);
                        view.showDistance(mFormat.format(inspectRecord.distance / 1000.0f));
                        return inspectRecord;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<InspectRecord, JSONArray>() {
                    @Override
                    public JSONArray apply(InspectRecord inspectRecord) throws Exception {
                        return presenter.getTrace(inspectRecord.id);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray jsonArray) throws Exception {
                        // Segments must be rebuilt before drawing, because drawTrack reads
                        // locationSegments and returns at once when it is empty.
                        parseLocations(jsonArray);
                        drawTrack(r);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Passes the record's raw distance value, not a formatted one, to view.showCount; the
     * subscription is kept in disposables, unlike those of loadDistance and loadDuration.
     */
    public void loadPolyline(long id) {
        Disposable d = Flowable.just(id)
                .subscribeOn(Schedulers.computation())
                .map(new Function<Long, InspectRecord>() {
                    @Override
                    public InspectRecord apply(Long id) throws Exception {
                        return SignInHelper.getSignInRecordById(id);
                    }
                })
                .map(new Function<InspectRecord, Integer>() {
                    @Override
                    public Integer apply(InspectRecord inspectRecord) throws Exception {
                        DecimalFormat mFormat = new DecimalFormat("0.00");
                        mFormat.setRoundingMode(RoundingMode.HALF_UP);
                        return inspectRecord.distance;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer distance) throws Exception {
                        view.showCount(distance);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(d);
    }

    public void loadDuration(final long id) {
        Flowable.just(id)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long id) throws Exception {
                        // getDuration adds the running time since start unless the record is
                        // paused, so a running patrol shows its live total.
                        return presenter.getDuration(id);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer d) throws Exception {
                        // The timer is started first and restorePauseState runs after it, so a paused
                        // record ends with the view paused.
                        view.showDuration(d);
                        view.refreshView();
                        restorePauseState(id);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Counts the record's reports on an io thread and shows the total with showGauge; the
     * subscription is kept in disposables.
     */
    public void loadCount(final long id, boolean counted) {
        Disposable accountDis = Flowable.just(id)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long id) throws Exception {
                        return presenter.getCount(id);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        view.showGauge(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        this.disposables.add(accountDis);
    }

    public void loadVisibility(long id) {
        Flowable.just(id)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long id) throws Exception {
                        return presenter.isFinished(id);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean yes) throws Exception {
                        // The safe-upload control is visible only when the record has a nonzero
                        // end time; a missing record also hides it.
                        view.setSafeUploadVisibility(yes ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public void pauseRecord(final long id) {
        // The flag is set at once on the calling thread. The record and trace pause calls run
        // later in the background.
        isPaused = true;
        Flowable.just(id)
                .subscribeOn(
                        Schedulers.io()
                )
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long id) throws Exception {
                        // Both the sign-in record and its track record are marked paused, in this
                        // order, on an io thread.
                        presenter.pauseRecord(id);
                        presenter.pauseTrace(id);
                        return "";
                    }
                })
                .subscribe();
    }

    /**
     * subscribeOn applies to the whole upstream wherever it sits, so the map that reads the stored
     * pause flag also runs on io. Only a paused record changes the view; a running or missing one
     * leaves it as it is. The isPaused parameter in accept shadows the field, which this method
     * does not change.
     */
    public final void restorePauseState(final long id) {
        Flowable.just(id)
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long id) throws Exception {
                        return presenter.isPaused(id);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isPaused) throws Exception {
                        if (isPaused) {
                            view.pause();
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
     * Only the stored record changes; the isPaused field keeps its value until the next
     * parseLocations or pauseRecord.
     */
    public void continueRecord(final long id) {
        Flowable.just(id)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long id) throws Exception {
                        presenter.continueRecord(id);
                        return "";
                    }
                })
                .subscribe();
    }

    public void updateRecordPair(int duration, long id) {
        // zip pairs the single duration with the single id, so updateRecord runs once on an io
        // thread with both values.
        Flowable.zip(Flowable.just(duration),
                Flowable.just(id),
                new BiFunction<Integer, Long, String>() {
                    @Override
                    public String apply(Integer integer, Long aLong) throws Exception {
                        presenter.updateRecord(integer, aLong);
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * If LocationService has no last location, the resulting exception selects coordinates from
     * AppConfig, with the built-in values used when those keys are absent. The camera moves to the
     * point at zoom 18 and a marker is placed there.
     */
    public void showDefaultLocation(){
        LatLng latLng;
        try {
            latLng = new LatLng(LocationService.lastLocation.getLatitude(), LocationService.lastLocation.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
            //显示默认地址
            latLng = new LatLng(AppConfig.config.optDouble("common_map_lat", 26.0525017),
                    AppConfig.config.optDouble("common_map_lng", 119.305077));
        }
        view.moveCamera(latLng, 18.0f);
        view.drawMarker(latLng);
    }

    public void finishInspect(long id) {
        // MSG_FINISH_INSPECT is posted at once, while MSG_UPDATE_CACHE waits until saveRecord has
        // stamped the time and finished the track on an io thread; a failed save is logged and the
        // cache event is skipped.
        EventMessage.post(new EventMessage("MSG_FINISH_INSPECT"));
        Flowable.just(id)
                .subscribeOn(
                        Schedulers.io()
                )
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long id) throws Exception {
                        presenter.saveRecord(id);
                        return "";
                    }
                })
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        EventMessage.post(new EventMessage("MSG_UPDATE_CACHE"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public final void drawTrack(VisibleRegion r) {
        // Does nothing until parseLocations has produced a segment, so an empty trace leaves the
        // current map drawing in place.
        if (locationSegments.size() == 0) {
            return;
        }
        // Clearing removes the reference map too, so it is drawn again first: a type of "river"
        // uses drawRiver, any other type drawRoute.
        view.clearRoute();
        if(null != mRiverMap){
            if ("river".equals(mRiverMap.type)){
                view.drawRiver(mRiverMap);
            }else{
                view.drawRoute(mRiverMap);
            }
        }

        // Every point of every segment is collected in order, so the last entry is the last point
        // of the last segment and marks the current position.
        List<LatLng> endPoints = new ArrayList<>();
        for (int i = 0; i < locationSegments.size(); i++) {
            List<LatLng> points = new ArrayList<>();
            for (AMapLocation item : locationSegments.get(i)) {
                LatLng tmpLatlng = new LatLng(item.getLatitude(), item.getLongitude());
                points.add(tmpLatlng);
                endPoints.add(tmpLatlng);
            }
            // Each segment becomes its own 3 dp polyline, so the gap across a pause is not joined.
            PolylineOptions mPolylineOptions = new PolylineOptions()
                    .addAll(points)
                    .width(DimensionUtils.dpToPx(context, 3f))
                    .color(context.getResources().getColor(R.color.b));
            view.drawPolyline(mPolylineOptions);
        }
        LatLng latLng;
        if (endPoints.size() == 0) {
            try {
                latLng = new LatLng(LocationService.lastLocation.getLatitude(), LocationService.lastLocation.getLongitude());
            } catch (Exception e) {
                latLng = new LatLng(AppConfig.config.optDouble("common_map_lat", 26.0525017),
                        AppConfig.config.optDouble("common_map_lng", 119.305077));
            }
        } else {
            latLng = endPoints.get(endPoints.size() - 1);
        }
        view.drawMarker(latLng);
        // The camera moves only when the marker falls outside the visible region passed in;
        // otherwise the user's current view is kept.
        if (!isInsideRegion(r, latLng)) {
            view.moveCamera(latLng, 18.0f);
        }
    }

    @Override
    public void onPrepare() {
        view.showUploadingDialog();
    }

    @Override
    public void onStart() {
        view.dismissUploadingDialog();
        view.hideMap();
        view.showError();
    }

    @Override
    public void onSuccess() {
        view.dismissUploadingDialog();
    }

    @Override
    public void onFailure() {
        view.hideMap();
    }

    @Override
    public void onDismiss() {
        view.hideMap();
        view.dismissUploadingDialog();
        EventMessage.post(new EventMessage("MSG_UPDATE_CACHE"));
        view.showLoading();
    }

    /**
     * Converts to a whole percent by float division then truncation: 3 of 8 gives 37. With all
     * equal to 0 the division yields Infinity, cast to Integer.MAX_VALUE, or NaN, cast to 0, when
     * current is also 0.
     */
    @Override
    public void onProgress(int all, int current) {
        view.showProgress((int) (current / (float) all * 100));
    }

    @Override
    public void onUploadDone() {
        view.showUploadingDialog();
    }

    @Override
    public void onRefresh() {
        view.dismissUploadingDialog();
        view.showInspectDone();
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the uploader is released if startInspect created one.
        super.onDestroy();
        if(null != mTracker){
            mTracker.release();
        }
    }

    /**
     * Starts a new segment holding only this point; parseLocations appends the following points to
     * it.
     */
    public final void addSegment(AMapLocation point) {
        List<AMapLocation> list = new ArrayList<>();
        list.add(point);
        locationSegments.add(list);
    }

    /**
     * Rebuilds locationSegments from stored trace points, each read from lttd, lgtd, type, time,
     * accuracy and ispause. date is taken once from the synced server clock or the device clock
     * and passed to DateUtils.parseDefaultDate with every point's time string.
     */
    public final void parseLocations(JSONArray locArr) {
        locationSegments.clear();
        Date date = ServerClock.isSynced() ? ServerClock.now() : new Date();
        int len = locArr.length();
        for (int i = 0; i < len; i++) {
            JSONObject location = locArr.optJSONObject(i);
            AMapLocation mLocation = new AMapLocation("");
            mLocation.setLatitude(location.optDouble("lttd"));
            mLocation.setLongitude(location.optDouble("lgtd"));
            mLocation.setLocationType(location.optInt("type"));
            mLocation.setTime(DateUtils.parseDefaultDate(location.optString("time"), date).getTime());
            mLocation.setAccuracy((float) location.optDouble("accuracy"));

            // a point that follows a paused point starts a new segment
            if (i == 0) {
                this.isPaused = location.optBoolean("ispause") ? true : false;
                addSegment(mLocation);
            } else {
                // Example: ispause flags false, true, false, false give two segments, points 0 and
                // 1, then 2 and 3, because the flag on point 1 makes point 2 start a new one.
                if (this.isPaused) {
                    addSegment(mLocation);
                } else {
                    locationSegments.get(locationSegments.size() - 1).add(mLocation);
                }
                this.isPaused = location.optBoolean("ispause") ? true : false;
            }
        }
    }

    /**
     * Uses nearRight and farLeft latitude as lower and upper bounds, and farLeft and nearRight
     * longitude as lower and upper bounds; comparisons are strict, so a point on an edge counts as
     * outside and makes drawTrack move the camera.
     */
    private boolean isInsideRegion(VisibleRegion region, LatLng latLng) {
        if (latLng.latitude > region.nearRight.latitude
                && latLng.latitude < region.farLeft.latitude
                && latLng.longitude > region.farLeft.longitude
                && latLng.longitude < region.nearRight.longitude) {
            return true;
        }
        return false;
    }

    public void loadTraceFromJson(String traceStr, boolean isLoadTrace) {
        // Does nothing unless isLoadTrace is set and traceStr parses as JSON. reachCode and
        // project_type fill the @id@ and @type@ placeholders of the configured trace URL, and
        // optString gives empty strings when they are missing.
        if(!isLoadTrace){
            return;
        }
        JSONObject infoObj = null;
        try {
            infoObj = new JSONObject(traceStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(null == infoObj){
            return;
        }
        final String reachCode = infoObj.optString("reachCode");
        final String project_type = infoObj.optString("project_type");

        String traceUrl = AppConfig.config.optString("signin_inspect_trace_url").replace("@id@", reachCode).replaceAll("@type@", project_type);
        if (traceUrl != null && reachCode != null) {
            Flowable.just(reachCode)
                    .flatMap(new Function<String, Publisher<ResponseBody>>() {
                        @Override
                        public Publisher<ResponseBody> apply(String keyword) throws Exception {
                            return presenter.fetchTrace(traceUrl);
                        }
                    })
                    .map(new Function<ResponseBody, RiverMap>() {
                        @Override
                        public RiverMap apply(ResponseBody responseBody) throws Exception {
                            // Only the first entry of data is used, and its nested data array is
                            // stored as text in map. A missing nested array throws here, and the
                            // error path below takes over.
                            JSONObject rt = new JSONObject(responseBody.string());
                            JSONArray data = rt.optJSONArray("data");
                            RiverMap riverMap = null;
                            if(null != data && data.length() > 0){
                                riverMap = new RiverMap();
                                riverMap.idid = data.optJSONObject(0).optString("id");
                                riverMap.type = data.optJSONObject(0).optString("type");
                                riverMap.name = data.optJSONObject(0).optString("name");
                                riverMap.map = data.optJSONObject(0).optJSONArray("data").toString();
                            }
                            if(null != riverMap){
                                // The map is inserted when no copy with this reachCode is stored,
                                // and updated otherwise; an empty data array yields a new RiverMap
                                // that is not stored.
                                if(null == RiverMapRepo.queryMapByIdid(reachCode)){
                                    RiverMapRepo.saveMap(riverMap);
                                }else{
                                    RiverMapRepo.updateMap(riverMap);
                                }
                            }else{
                                riverMap = new RiverMap();
                            }
                            return riverMap;
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, Publisher<? extends RiverMap>>() {
                           @Override
                           public Publisher<? extends RiverMap> apply(Throwable throwable) throws Exception {
                               // Any failure in download, parsing or storage falls back to the
                               // stored copy for reachCode, or to a new RiverMap when none exists,
                               // so the subscriber always receives a value.
                               RiverMap rm = RiverMapRepo.queryMapByIdid(reachCode);
                               if(null == rm){ rm = new RiverMap(); }
                               return Flowable.just(rm);
                           }
                       }
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RiverMap>() {
                        @Override
                        public void accept(RiverMap data) throws Exception {
                            // A null idid ends the handler without drawing; otherwise the map is
                            // kept in mRiverMap so later drawTrack calls draw it again.
                            if(null == data.idid){
                                return;
                            }
                            mRiverMap = data;
                            if(data.type.equals("river")){
                                view.drawRiver(data);
                            }else{
                                view.drawRoute(data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }
}
