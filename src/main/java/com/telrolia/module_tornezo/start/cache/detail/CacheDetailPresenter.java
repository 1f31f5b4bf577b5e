/*
 * Drives the cache detail screen. It loads the detail bundle and the trajectory points through the
 * model on an I/O thread, then hands them to the view on the main thread. It also sends the delete
 * request and, when the server reports success, flags the local record deleted before the view
 * hears the outcome. The view and model come from the base presenter, with createModel supplying
 * the model. Each subscription goes into the shared disposables.
 */
package com.telrolia.module_tornezo.start.cache.detail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

import app.common2.AppContext;
import app.inspect.TaskRepository;
import app.net.error.ErrorHandlers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.amap.api.maps.model.LatLng;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

import app.base.BasePresenter2;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import io.reactivex.disposables.Disposable;

public class CacheDetailPresenter extends BasePresenter2<CacheDetailActivity, CacheDetailModel> {

    public void loadRecord(String localInspectId) {
        // The emitter sends exactly one item and never calls onComplete. DROP is the backpressure
        // strategy for this single emission.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<CacheDetailModel.CacheDetailData>() {
            @Override
            public void subscribe(FlowableEmitter<CacheDetailModel.CacheDetailData> emitter) throws Exception {
                CacheDetailModel.CacheDetailData detailData = model.buildCacheData(localInspectId);
                // Substitutes an empty bundle so onNext never gets null, which RxJava 2 rejects.
                if(detailData == null){
                    detailData = new CacheDetailModel.CacheDetailData();
                }
                emitter.onNext(detailData);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CacheDetailModel.CacheDetailData>() {
                    @Override
                    public void accept(CacheDetailModel.CacheDetailData data) throws Exception {
                        // The view is updated only when the loaded record carries a server
                        // inspectId. Otherwise the screen is left unchanged.
                        if(data.record.inspectId != null) {
                            view.showDetail(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure while building the bundle is only printed; the view gets no
                        // signal.
                        throwable.printStackTrace();
                    }
                });
        // Collected with the presenter's other subscriptions so they can be disposed together.
        disposables.add(disposable);
    }

    public LatLng getMapCenter() {
        return model.getMapCenter();
    }

    @Override
    public CacheDetailModel createModel() {
        return new CacheDetailModel();
    }

    public void loadTrajectory(String localInspectId){
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<List<LatLng>>() {
            @Override
            public void subscribe(FlowableEmitter<List<LatLng>> emitter) throws Exception {
                // Runs on the I/O thread, like buildCacheData.
                List<LatLng> points = model.parseTrajectory(localInspectId);
                emitter.onNext(points);
            }
        },BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LatLng>>() {
                    @Override
                    public void accept(List<LatLng> latLngs) throws Exception {
                        // An empty point list draws nothing, so the map keeps its previous state.
                        if(latLngs.size() > 0) {
                            view.drawTrajectory(latLngs);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Despite its name, this runs the delete flow. The loading dialog is shown first, and both the
     * success and error consumers hide it.
     */
    public void uploadRecord(final InspectRecord record) {
        view.showLoadingDialog2();
        // subscribeOn(io) moves both the network call and the database write inside flatMap off
        // the main thread.
        Disposable disposable = model.uploadInspectInfo(record)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseHttpBean, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(BaseHttpBean baseHttpBean) throws Exception {
                        // On success the record is marked deleted and written back through
                        // insertTask before the result reaches the main thread. For example, a
                        // successful response yields true and showDeleteSucceeded. An unsuccessful
                        // one yields false and showDeleteFailed, with the local record untouched.
                        if(baseHttpBean.isSuccess()) {
                            record.isDelete = true;
                            TaskRepository.insertTask(record);
                        }
                        // Turns the response into a single Boolean for the view.
                        return Flowable.just(baseHttpBean.isSuccess());
                    }
                })
                .compose(ErrorHandlers.<Boolean>toastErrors(AppContext.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        view.hideLoadingDialog();
                        if(aBoolean) {
                            view.showDeleteSucceeded();
                        } else {
                            view.showDeleteFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error in the request, the database write or the error handler ends
                        // here. The error path, like the false path, reports a failed delete.
                        view.hideLoadingDialog();
                        view.showDeleteFailed();
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }
}
