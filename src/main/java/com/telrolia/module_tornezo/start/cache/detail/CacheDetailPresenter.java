package com.telrolia.module_tornezo.start.cache.detail;

import common.AppContext;
import app.inspect.TaskRepository;
import app.net.error.ErrorHandlers;

import functions.g_2;
import functions.o_2;

import com.amap.api.maps.model.LatLng;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

import presenter.BasePresenter2;
import bean.InspectRecord;
import Y9.b_2;

public class CacheDetailPresenter extends BasePresenter2<CacheDetailActivity, CacheDetailModel> {

    /**
     * buildCacheData runs inside the subscribe callback, so nothing is read until subscription.
     * Exactly one value is emitted and onComplete is never called.
     */
    public void loadRecord(String cate) {
        b_2 disposable = Flowable.create(new FlowableOnSubscribe<CacheDetailModel.CacheDetailData>() {
            @Override
            public void subscribe(FlowableEmitter<CacheDetailModel.CacheDetailData> emitter) throws Exception {
                CacheDetailModel.CacheDetailData detailData = mModel.buildCacheData(cate);
                // RxJava 2 rejects null in onNext, so a null result is replaced by an empty data
                // object.
                if(detailData == null){
                    detailData = new CacheDetailModel.CacheDetailData();
                }
                emitter.onNext(detailData);
            }
        }, BackpressureStrategy.DROP)
                .c0(va.a_2.b())
                .G(X9.a_2.a())
                .subscribe(new g_2<CacheDetailModel.CacheDetailData>() {
                    @Override
                    public void accept(CacheDetailModel.CacheDetailData data) throws Exception {
                        // The detail is shown only when the stored record carries an inspectId.
                        if(data.record.inspectId != null) {
                            mView.showDetail(data);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // Kept in the presenter's composite so it is disposed together with the other
        // subscriptions.
        mCompositeDisposable.a(disposable);
    }

    public LatLng getMapCenter() {
        return mModel.getMapCenter();
    }

    @Override
    public CacheDetailModel createModel() {
        return new CacheDetailModel();
    }

    /**
     * Loads the path points for one inspection and hands them to the view.
     */
    public void drawTrajectory2(String cate){
        b_2 disposable = Flowable.create(new FlowableOnSubscribe<List<LatLng>>() {
            @Override
            public void subscribe(FlowableEmitter<List<LatLng>> l) throws Exception {
                List<LatLng> points = mModel.parseTrajectory(cate);
                l.onNext(points);
            }
        },BackpressureStrategy.DROP)
                .c0(va.a_2.b())
                .G(X9.a_2.a())
                .subscribe(new g_2<List<LatLng>>() {
                    @Override
                    public void accept(List<LatLng> latLngs) throws Exception {
                        // An empty point list draws nothing.
                        if(latLngs.size() > 0) {
                            mView.drawTrajectory(latLngs);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        mCompositeDisposable.a(disposable);
    }

    public void uploadRecord(final InspectRecord record) {
        // The dialog is shown before subscribing, and both the result and the error callbacks hide
        // it again.
        mView.showLoadingDialog();
        b_2 disposable = mModel.uploadInspectInfo(record)
                .c0(va.a_2.b())
                .Q()
                .t(new o_2<BaseHttpBean, qb.a_2<Boolean>>() {
                    @Override
                    public qb.a_2<Boolean> apply(BaseHttpBean baseHttpBean) throws Exception {
                        // Only a successful response marks the record uploaded and stores it
                        // again, and this happens before the view is told. A failed response emits
                        // false and leaves the record unchanged.
                        if(baseHttpBean.isSuccess()) {
                            record.uploaded = true;
                            TaskRepository.insertTask(record);
                        }
                        return Flowable.just(baseHttpBean.isSuccess());
                    }
                })
                .c(ErrorHandlers.toastErrors(AppContext.getApplication()))
                .G(X9.a_2.a())
                .subscribe(new g_2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Runs for both true and false results; only errors reach the second
                        // callback.
                        mView.hideLoadingDialog();
                        mView.showDeleteSucceeded();
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.hideLoadingDialog();
                        mView.showDeleteFailed();
                        throwable.printStackTrace();
                    }
                });
        mCompositeDisposable.a(disposable);
    }
}
