/*
 * Loads one cached patrol from local storage and deletes one, using the disposables and view it
 * inherits. loadRecord gathers the record, its issues, its track points and its distance in one
 * background call. Then, on the main thread, it shows the detail before drawing the track; any
 * failure, including a missing record, reaches view.onError. deleteRecord runs the removal in the
 * background and then closes the view, or reports a delete error.
 */
package com.telrolia.module_ytinspect.start.cache.detail;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.service.LocationService;

import java.util.NoSuchElementException;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import entity.InspectIssue;
import entity.InspectRecord;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import repository.InspectRecordRequest;

/** The cached patrol's detail (CacheDetailActivity): loads it from this device, and removes it. */
public class CacheDetailPresenter extends BasePresenter2<CacheDetailActivity, BaseModel2> {
    private String localInspectId;

    public void setInspectId(String localInspectId) {
        this.localInspectId = localInspectId;
    }

    /** The last fix of the location service, or (0, 0) when there is none. */
    public LatLng getLastLocation() {
        AMapLocation location = LocationService.currentLocation;
        // LatLng takes latitude first, so the fix's latitude and longitude are passed in that
        // order.
        return location == null ? new LatLng(0, 0) : new LatLng(location.getLatitude(), location.getLongitude());
    }

    public void loadRecord(String localInspectId) {
        disposables.add(Flowable.fromCallable(() -> {
            CacheDetailModel.IssueCountInfo info = new CacheDetailModel.IssueCountInfo();
            info.record = AppDatabase.getInstance().inspectRecordDao().queryById(localInspectId);
            // Throwing here skips the other queries and sends the missing id to the error handler,
            // instead of showing a detail with no record.
            if (info.record == null) {
                throw new NoSuchElementException(localInspectId);
            }
            info.issues = InspectIssue.queryByInspect(localInspectId);
            info.points = InspectRecordRequest.trackPoints(localInspectId);
            info.distance = InspectRecordRequest.distance(localInspectId);
            return info;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    view.showDetail(info);
                    view.drawTrajectory(info.points);
                }, throwable -> view.onError(throwable)));
    }

    /** Removes the record with its track from this device. */
    public void deleteRecord(InspectRecord record) {
        disposables.add(Flowable.fromCallable(() -> {
            InspectRecordRequest.delete(record);
            // Returning the record gives the Flowable a non-null value, which RxJava needs in
            // order to emit and call the success handler.
            return record;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleted -> view.finishAfterDeleteService(), throwable -> view.showDeleteError()));
    }
}
