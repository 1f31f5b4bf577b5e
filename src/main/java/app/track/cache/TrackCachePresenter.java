/*
 * Drives a cached inspection screen. It loads the record, the segments and the path points from
 * TrackCacheModel in stages, starts an InspectUploader, and deletes the cache. The model's methods
 * are called on the inherited presenter member, whose model type createPresenter supplies. As the
 * uploader's InspectCallback, it turns upload events into dialog, progress, refresh and success
 * calls on the view. The same MSG_UPDATE_CACHE event plus showDeleteSuccess ends both a local
 * delete and onDismiss.
 */
package app.track.cache;

import app.db.entity.CacheSegment;
import app.db.entity.InspectRecord;

import android.content.Intent;

import app.base.BasePresenter2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.InspectUploader;

import com.amap.api.maps.model.LatLng;
import com.telrolia.module_signin.service.DeleteServerInspectService;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.Flowable;

import event.EventMessage;

import org.reactivestreams.Publisher;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TrackCachePresenter extends BasePresenter2<TrackCacheView, TrackCacheModel> implements
                                                                                         InspectUploader.InspectCallback {
    /**
     * Replaced on each startDownload; kept so onDestroy can release it.
     */
    public InspectUploader cacheDownloader;

    /**
     * Never fails for a missing record: an empty new InspectRecord is emitted instead, so
     * showRecord always gets an object.
     */
    public final Flowable<InspectRecord> loadRecord(long id) {
        return Flowable.just(id)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Publisher<InspectRecord>>() {
                    @Override
                    public Publisher<InspectRecord> apply(Long id) throws Exception {
                        // Runs on the io thread because of the subscribeOn above.
                        InspectRecord inspectRecord = presenter.getCacheRecord(id);
                        if (inspectRecord == null) {
                            inspectRecord = new InspectRecord();
                        }
                        return Flowable.just(inspectRecord);
                    }
                });
    }

    /**
     * Order is record, then segments, then paths. Each view call sits after an
     * AndroidSchedulers.mainThread() step, and each store read sits after a Schedulers.io() step.
     */
    public void loadTrackPath(long id) {
        loadRecord(id)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<InspectRecord, Long>() {
                    @Override
                    public Long apply(InspectRecord inspectRecord) throws Exception {
                        // Called on the main thread because of the observeOn before this map.
                        view.showRecord(inspectRecord);
                        // Returns the method argument, so segments are queried for the requested id
                        // even when the record was missing.
                        return id;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Long, List<CacheSegment>>() {
                    @Override
                    public List<CacheSegment> apply(Long id) throws Exception {
                        // A null from the helper becomes an empty list, so showSegments never gets
                        // null.
                        List<CacheSegment> segments = presenter.getCacheSegments(id);
                        if (segments == null) {
                            segments = new ArrayList<>();
                        }
                        return segments;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<CacheSegment>, Long>() {
                    @Override
                    public Long apply(List<CacheSegment> segments) throws Exception {
                        view.showSegments(segments);
                        return id;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Long, List<List<LatLng>>>() {
                    @Override
                    public List<List<LatLng>> apply(Long id) throws Exception {
                        // A bad path string throws here. The chain then ends in the error
                        // consumer, which only prints, and showPaths is not called even though the
                        // record and segments were already shown.
                        return presenter.buildPathPoints(id);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<List<LatLng>>>() {
                       @Override
                       public void accept(List<List<LatLng>> lists) throws Exception {
                           TrackCachePresenter.this.view.showPaths(lists);
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
    }

    @Override
    public TrackCacheModel createPresenter() {
        return new TrackCacheModel();
    }

    public void startDownload(long id) {
        // Each call builds a new uploader with the inherited context and drops the reference to
        // any earlier one; this presenter receives its callbacks.
        cacheDownloader = new InspectUploader(context, this);
        cacheDownloader.startInspect(id);
    }

    public void deleteCacheAndNotify(long id) {
        Flowable.just(id)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Object>() {
                    @Override
                    public Object apply(Long aLong) throws Exception {
                        // Local records are cleared first. A failure to start the service is
                        // swallowed, so the view is still told the delete succeeded.
                        presenter.clearCache(aLong);
                        try {
                            Intent intent = new Intent(context, DeleteServerInspectService.class);
                            context.startService(intent);
                        } catch (Exception e) {

                        }
                        // A non-null value is needed because RxJava 2 does not allow map to emit
                        // null.
                        return new Object();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                       @Override
                       public void accept(Object o) throws Exception {
                           // The update event is posted before the view is told; onDismiss posts
                           // the same pair.
                           EventMessage.post(new EventMessage("MSG_UPDATE_CACHE"));
                           view.showDeleteSuccess();
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
    }

    @Override
    public void onStart() {
        // Start of an upload: the dialog and loading indicator are hidden, and the view switches
        // to its load-start state.
        view.hideProgressDialog();
        view.onLoadStart();
        view.hideLoading();
    }

    @Override
    public void onPrepare() {
        view.showProgressDialog();
    }

    @Override
    public void onSuccess() {
        view.hideProgressDialog();
    }

    @Override
    public void onProgress(int segmentNum, int currentProgress) {
        // Float division keeps the fraction: 3 of 4 segments gives 75, and 1 of 3 gives 33 after
        // the int cast. If segmentNum is 0, the result casts to Integer.MAX_VALUE, or to 0 when
        // currentProgress is also 0.
        view.updateProgress((int) ((float) currentProgress / segmentNum * 100));
    }

    @Override
    public void onFailure() {
        view.onLoadStart();
    }

    @Override
    public void onUploadDone() {
        view.showProgressDialog();
    }

    @Override
    public void onRefresh() {
        view.hideProgressDialog();
        view.showRefresh();
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first; the uploader is released only if startDownload created one.
        super.onDestroy();
        if (cacheDownloader != null) {
            cacheDownloader.release();
        }
    }

    @Override
    public void onDismiss() {
        // Reports the same deletion success as deleteCacheAndNotify.
        view.onLoadStart();
        view.hideProgressDialog();
        EventMessage.post(new EventMessage("MSG_UPDATE_CACHE"));
        view.showDeleteSuccess();
    }
}
