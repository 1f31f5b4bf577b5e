package presenter;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.inspect.InspectActivity;
import com.telrolia.module_ytinspect.service.LocationService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import core.TimeUtil;
import entity.InspectIssue;
import entity.InspectRecord;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import repository.InspectRecordRequest;
import util.AppConfig;
import util.PreferenceHelper;

/**
 * The inspection patrol on the map (InspectActivity): its track and distance from the fixes kept
 * on this device, the issues reported during it, and its end. A patrol shorter than the org's
 * minimum duration (minutes) or distance (km), as InspectRuleService keeps them, is only ended
 * once the patroller confirms; ending writes the record's end and info for its upload.
 */
public class InspectPresenter extends BasePresenter2<InspectActivity, BaseModel2> {
    private long minutes;
    private double kilometres;

    /** Where the map opens: the last fix of the location service, or (0, 0) when there is none. */
    public LatLng getLastLocation() {
        if (LocationService.currentLocation == null) {
            return new LatLng(0, 0);
        }
        return new LatLng(LocationService.currentLocation.getLatitude(), LocationService.currentLocation.getLongitude());
    }

    private <T> void load(Callable<T> query, Consumer<T> show) {
        disposables.add(Flowable.fromCallable(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show, Throwable::printStackTrace));
    }

    /** The patrol's track so far; with none, the start point given (if any). */
    public void loadTrajectory(String localInspectId, LatLng start) {
        load(() -> {
            List<LatLng> points = InspectRecordRequest.trackPoints(localInspectId);
            return points.isEmpty() && start != null ? Collections.singletonList(start) : points;
        }, points -> view.restoreTrajectory(new ArrayList<>(points)));
    }

    /** The length of the patrol's track in metres. */
    public void refreshDistance(String localInspectId) {
        load(() -> InspectRecordRequest.distance(localInspectId), distance -> view.updateDistance(distance));
    }

    /** The issues reported during the patrol, shown as markers. */
    public void loadIssues(String localInspectId) {
        load(() -> InspectIssue.queryByInspect(localInspectId), issues -> view.showIssueMarkers(issues));
    }

    private double rule(String name) {
        String value = PreferenceHelper.getInstance().getString(context, name + "_" + AppConfig.getUserId(), "");
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The end button: a patrol that meets the org's minimum duration and distance ends; otherwise
     * the patroller is asked whether to end it anyway (the duration is checked first).
     */
    public void endInspect(long minutes, double kilometres, String localInspectId) {
        this.minutes = minutes;
        this.kilometres = kilometres;
        double minDuration = rule("min_duration");
        double minDistance = rule("min_distance");
        if (minutes < minDuration) {
            view.showEndDialog(context.getString(R.string.ytinspect_inspect_too_short, format(minDuration)));
        } else if (kilometres < minDistance) {
            view.showEndDialog(context.getString(R.string.ytinspect_inspect_too_near, format(minDistance)));
        } else {
            finishInspect(localInspectId);
        }
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Ends the patrol: its record gets its end time and its info (duration in minutes, distance in
     * km), which goes to the server patrol once the track is uploaded; then the screen stops.
     */
    public void finishInspect(String localInspectId) {
        InspectRecord record = AppDatabase.getInstance().inspectRecordDao().queryById(localInspectId);
        if (record != null) {
            record.endTime = TimeUtil.now();
            try {
                record.content = new JSONObject().put("duration", minutes).put("distance", kilometres).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppDatabase.getInstance().inspectRecordDao().insert(record);
        }
        view.stopInspect();
    }
}
