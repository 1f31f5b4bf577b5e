/*
 * Backs the reach view: it loads nearby and cached reaches, draws a reach's trajectory,
 * reverse-geocodes a point and starts a new inspection. Most loaders wrap a blocking model call or
 * a network request in an RxJava chain that works on the io scheduler, delivers to the view on the
 * main thread and adds its Disposable to disposables. loadReachesNear rewrites the local reach
 * cache that loadSavedReaches reads back. loadReachDetail passes trajectory text through
 * ReachTrackMapper and fetchTrajectory into drawTrajectory. A new inspection record is saved
 * locally even when the start request fails.
 */
package tornezo.presenter;

import app.river.track.TorneZoConfig;
import app.river.track.TorneZoPrefs;
import app.river.track.ServerTime;

import android.text.TextUtils;

import app.common2.AppContext;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.google.gson.Gson;
import com.telrolia.module_tornezo.api.bean.InspectBean;
import com.telrolia.module_tornezo.api.bean.ReachBean;
import com.telrolia.module_tornezo.api.bean.ReachTrajectoryBean;
import com.telrolia.module_tornezo.api.bean.StartInspectWarningBean;

import app.net.error.ErrorHandlers;

import util.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import constants.AppSpKeys;

import app.base.BasePresenter2;

import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.Reach;
import com.telrolia.module_tornezo.database.entity.TrackTask;

import org.reactivestreams.Publisher;

import org.json.JSONArray;

public class TorneZoPresenter extends BasePresenter2<ReachView, ReachDataSource> {

    /**
     * 加载巡河报备
     */
    public void loadInspectWarning() {
        // Nothing is requested and the view gets no warning data at all when the tip feature is
        // off.
        if (TorneZoConfig.isTipEnabled()) {
            Disposable disposable = model.fetchInspectWarning()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<StartInspectWarningBean>() { // 网络访问成功
                        @Override
                        public void accept(StartInspectWarningBean startInspectWarningBean) throws Exception {
                            // The latest successful response is cached as JSON under a key scoped
                            // to the organization id, so a later failed request can still show the
                            // last known warning.
                            SpUtils.put(AppContext.getApplication(), "startInspectWarning_" + TorneZoConfig.getOrgSysId(), new Gson().toJson(startInspectWarningBean));
                            view.setWarningData(startInspectWarningBean);
                        }
                    }, new Consumer<Throwable>() { // 网络访问失败
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();

                            // On failure the view gets the cached warning if one was ever stored,
                            // otherwise null, so setWarningData has to accept null.
                            String config = (String) SpUtils.get(AppContext.getApplication(), "startInspectWarning_" + TorneZoConfig.getOrgSysId(), "");
                            if (!TextUtils.isEmpty(config)) {
                                StartInspectWarningBean startInspectWarningBean = new Gson().fromJson(config, StartInspectWarningBean.class);
                                view.setWarningData(startInspectWarningBean);
                            } else {
                                view.setWarningData(null);
                            }
                        }
                    });
            disposables.add(disposable);
        }
    }


    /**
     * 加载当前正在进行的巡河
     */
    public void loadCurrentRiver() {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<InspectRecord>() {
            @Override
            public void subscribe(FlowableEmitter<InspectRecord> emitter) throws Exception {
                InspectRecord inspectRecord = model.getLocalInspect();
                if (inspectRecord == null) {
                    // RxJava 2 does not allow null items, so a missing local record is replaced by
                    // an empty one whose empty id selects the "no inspection" branch below.
                    inspectRecord = new InspectRecord();
                }
                emitter.onNext(inspectRecord);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InspectRecord>() {
                    @Override
                    public void accept(InspectRecord inspectRecord) throws Exception {
                        // A record with an id means an unfinished inspection exists, so the view
                        // resumes it instead of showing the reach picked from its arguments.
                        if (!TextUtils.isEmpty(inspectRecord.id)) {  // 存在正在巡的河
                            view.openInspectActivity(inspectRecord);
                        } else {    // 无当前未完成的巡河
                            view.loadReachFromArguments();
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

    public void checkPendingPrompt() {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                // The check runs on the io scheduler, and the view is only told to show its load
                // error when the model reports an unfinished inspection; false does nothing.
                emitter.onNext(model.hasUnfinishedInspect());
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            view.showLoadError();
                        }
                    }
                });
        disposables.add(disposable);
    }


    public LatLng getLocation() {
        // Runs synchronously on the caller's thread, unlike the loaders in this class.
        return model.getMapCenter();
    }


    @Override
    public ReachDataSource createModel() {
        return new ReachDataSource();
    }


    public void loadReachesNear(double currentLat, double currentlng) {
        view.showLoading();
        // Loading is shown before the request and hidden in both the success and error consumers.
        Disposable disposable = model.fetchGroupReaches(currentLat, currentlng)
                .subscribeOn(Schedulers.io())
                .map(new Function<ReachBean, ReachBean>() {
                    @Override
                    public ReachBean apply(ReachBean reachBean) throws Exception {
                        // The local reach cache is cleared before the new list is written, so
                        // after a successful fetch it holds exactly the non-"附近" entries of this
                        // response, each with a fresh lowercase UUID and the current user's org,
                        // id and phone.
                        model.clearLocalTrack();
                        for (int i = 0; i < reachBean.getData().size(); i++) {
                            // Entries whose type is "附近" are shown in the list but never cached,
                            // so loadSavedReaches cannot return them.
                            if (!reachBean.getData().get(i).getType().equals("附近")) {
                                Reach reachRecord = new Reach();
                                reachRecord.id = UUID.randomUUID().toString().toLowerCase();
                                reachRecord.orgId = TorneZoConfig.getOrgSysId();
                                reachRecord.userId = TorneZoConfig.getOrgUserId();
                                reachRecord.userTel = TorneZoConfig.getLoginPhone();
                                reachRecord.reachId = reachBean.getData().get(i).getId();
                                reachRecord.areaCode = reachBean.getData().get(i).getAreacode();
                                reachRecord.name = reachBean.getData().get(i).getName();
                                reachRecord.areaName = reachBean.getData().get(i).getAreaname();
                                reachRecord.type = reachBean.getData().get(i).getType();
                                reachRecord.projectType = reachBean.getData().get(i).getProject_type();
                                model.saveTrackPoint(reachRecord);
                            }
                        }

                        return reachBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ErrorHandlers.<ReachBean>toastErrors(AppContext.getApplication()))
                .subscribe(new Consumer<ReachBean>() {
                    @Override
                    public void accept(ReachBean reachBean) throws Exception {
                        view.hideLoading();
                        // An empty or null data list hides the loading indicator but leaves the
                        // currently shown list untouched.
                        if (reachBean.getData() != null && reachBean.getData().size() > 0) {
                            view.showReachList(reachBean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                    }
                });
        disposables.add(disposable);
    }


    public void loadSavedReaches() {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<List<ReachBean.DataBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<ReachBean.DataBean>> emitter) throws Exception {
                List<Reach> reachRecordList = model.loadLocalPoints();
                if (reachRecordList == null) {
                    reachRecordList = new ArrayList<>();
                }
                List<ReachBean.DataBean> reachBeanList = new ArrayList<>();
                // Only six fields are copied back, so any other DataBean field the server sent is
                // absent from the cached list.
                if (reachRecordList.size() != 0) {
                    for (int i = 0; i < reachRecordList.size(); i++) {
                        ReachBean.DataBean dataBean = new ReachBean.DataBean();
                        dataBean.setAreacode(reachRecordList.get(i).areaCode);
                        dataBean.setAreaname(reachRecordList.get(i).areaName);
                        dataBean.setName(reachRecordList.get(i).name);
                        dataBean.setId(reachRecordList.get(i).reachId);
                        dataBean.setProject_type(reachRecordList.get(i).projectType);
                        dataBean.setType(reachRecordList.get(i).type);
                        reachBeanList.add(dataBean);
                    }
                }
                // An empty list is still emitted, so the view is asked to show an empty reach list
                // when nothing is cached.
                emitter.onNext(reachBeanList);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ReachBean.DataBean>>() {
                    @Override
                    public void accept(List<ReachBean.DataBean> dataBeanList) throws Exception {
                        view.showReachList(dataBeanList);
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
     * 加载保存过的路线
     */
    public void loadReachDetail(final ReachBean.DataBean bean) {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<TrackTask>() {
            @Override
            public void subscribe(FlowableEmitter<TrackTask> emitter) throws Exception {
                // The lookup is keyed by the reach id; a missing task becomes an empty TrackTask
                // so ReachTrackMapper fetches from the server.
                TrackTask task = model.findLocalInspect(bean.getId());
                if (task == null) {
                    task = new TrackTask();
                }
                emitter.onNext(task);
            }
        }, BackpressureStrategy.DROP)
                .flatMap(new ReachTrackMapper(this, bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TrackTask>() {
                    @Override
                    public void accept(TrackTask task) throws Exception {
                        // drawTrajectory starts its own chain, so parsing and coordinate
                        // conversion go back to the io scheduler.
                        drawTrajectory(task.mapData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    public Flowable<TrackTask> fetchTrajectory(final ReachBean.DataBean bean) {
        return model.fetchTrajectory(bean.getId()).flatMap(new Function<ReachTrajectoryBean, Publisher<TrackTask>>() {
            @Override
            public Publisher<TrackTask> apply(ReachTrajectoryBean trajectoryBean) throws Exception {
                // Only the coordinates of the first geometry are kept; with no data or no
                // geometries the task is created with empty text, which drawTrajectory renders as
                // nothing.
                List<List<List<String>>> data = null;
                if (trajectoryBean.getData() != null && trajectoryBean.getData().getGeometries() != null) {
                    data = trajectoryBean.getData().getGeometries().get(0).getCoordinates();
                }
                // The nested list's toString form, for example [[[a, b], [c, d]]], is the text
                // that later reaches drawTrajectory as mapData and is parsed there as an array of
                // lines of [lng, lat] pairs.
                return Flowable.just(model.createInspect(bean, data == null ? "" : data.toString()));
            }
        });
    }

    public void reverseGeocode(final double lat, final double lng) throws AMapException {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<RegeocodeAddress>() {
            @Override
            public void subscribe(FlowableEmitter<RegeocodeAddress> emitter) throws Exception {
                GeocodeSearch geocodeSearch = new GeocodeSearch(AppContext.getApplication());
                // getFromLocation blocks on a network lookup, so it runs inside the io-scheduled
                // emitter; the query uses a 200 radius around the point and the AMap coordinate
                // type.
                RegeocodeAddress address = geocodeSearch.getFromLocation(new RegeocodeQuery(new LatLonPoint(lat, lng), 200, "autonavi"));
                emitter.onNext(address);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegeocodeAddress>() {
                    @Override
                    public void accept(RegeocodeAddress regeocodeAddress) throws Exception {
                        // Errors from the lookup reach the error consumer, and only the formatted
                        // address string is passed to the view.
                        view.showAddress(regeocodeAddress.getFormatAddress());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    public void drawTrajectory(final String trajectory) {
        // trackPoints is shared by every line and only grows, so showTrackPoints receives all
        // points of the lines drawn so far while drawPolyline receives just the current line.
        final List<LatLng> trackPoints = new ArrayList<>();
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(FlowableEmitter<JSONArray> emitter) throws Exception {
                // Null or empty trajectory text becomes an empty array, which yields no lines, so
                // nothing is drawn and the view is not called.
                if (trajectory != null && !"".equals(trajectory)) {
                    emitter.onNext(new JSONArray(trajectory));
                } else {
                    emitter.onNext(new JSONArray());
                }
            }
        }, BackpressureStrategy.DROP)
                .flatMap(new Function<JSONArray, Publisher<JSONArray>>() {
                    @Override
                    public Publisher<JSONArray> apply(JSONArray jsonArray) throws Exception {
                        List<JSONArray> jsonArrays = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each top-level element is one line, and every line is emitted on its
                            // own so the view draws it as a separate polyline.
                            jsonArrays.add(jsonArray.optJSONArray(i));
                        }
                        return Flowable.fromIterable(jsonArrays);
                    }
                })
                .map(new Function<JSONArray, List<LatLng>>() {
                    @Override
                    public List<LatLng> apply(final JSONArray jsonArray) throws Exception {
                        List<LatLng> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Points are stored longitude first; for [[[120.1, 30.2], [120.2,
                            // 30.3]]] one line of two points is drawn, the first at lat 30.2, lng
                            // 120.1 before conversion.
                            double lng = jsonArray.optJSONArray(i).optDouble(0);
                            double lat = jsonArray.optJSONArray(i).optDouble(1);
                            LatLng latLng = new LatLng(lat, lng);

                            // Raw points are treated as GPS (WGS-84) and converted to the AMap
                            // coordinate system before drawing; the converted point goes into this
                            // line's list, which is added to trackPoints on the main thread.
                            CoordinateConverter converter = new CoordinateConverter(AppContext.getApplication());
                            converter.from(CoordinateConverter.CoordType.GPS);
                            converter.coord(latLng);
                            latLng = converter.convert();
                            list.add(latLng);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LatLng>>() {
                    @Override
                    public void accept(List<LatLng> latLngs) throws Exception {
                        // This consumer runs once per line on the main thread, so trackPoints is
                        // only mutated there.
                        trackPoints.addAll(latLngs);
                        view.showTrackPoints(trackPoints);
                        view.drawPolyline(latLngs);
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
     * 保存并进入巡河模块
     */
    public void saveAndStartInspect(final ReachBean.DataBean bean) {

        //非空判断
        if (bean == null) {
            // A null bean does nothing: no loading indicator, no prefs change, no record.
            return;
        }

        //存储最后一次选择的河
        boolean isSaveLastChoiceRiver = TorneZoConfig.getConfig().optBoolean("saveLastChoicedRiver", true);
        if (!bean.getType().equals("附近") && isSaveLastChoiceRiver) {
            TorneZoPrefs.getInstance().put(AppContext.getApplication(), AppSpKeys.LAST_RIVER_ID, bean.getId());
            TorneZoPrefs.getInstance().put(AppContext.getApplication(), AppSpKeys.LAST_RIVER_TYPE, bean.getType());
        } else {
            TorneZoPrefs.getInstance().put(AppContext.getApplication(), AppSpKeys.LAST_RIVER_ID, "");
            TorneZoPrefs.getInstance().put(AppContext.getApplication(), AppSpKeys.LAST_RIVER_TYPE, "");
        }

        final InspectRecord record = new InspectRecord();
        // The local record gets its own UUID; the server's inspect id is kept separately in
        // inspectId.
        record.id = UUID.randomUUID().toString().toLowerCase();
        record.orgId = TorneZoConfig.getOrgSysId();
        record.userName = TorneZoConfig.getOrgRealName();
        record.userId = TorneZoConfig.getOrgUserId();
        record.userTel = TorneZoConfig.getLoginPhone();
        record.relationCode = bean.getId();
        record.relationName = bean.getName();
        record.relationAreaCode = bean.getAreacode();
        record.relationType = bean.getType();
        record.relationProjectType = bean.getProject_type();
        // Start time comes from ServerTime rather than the device clock and is also sent with the
        // start request.
        record.startTime = ServerTime.currentTime();
        record.agent = bean.getAgent();
        view.showLoading();
        Disposable disposable = model.submitInspectInfo(record.startTime, record.userTel, record.relationCode, true, record.agent)
                .subscribeOn(Schedulers.io())
                .map(new Function<InspectBean, InspectRecord>() {
                    @Override
                    public InspectRecord apply(InspectBean inspectBean) throws Exception {
                        // On success the server-assigned inspect id is stored on the record as
                        // text before the record is saved.
                        record.inspectId = "" + inspectBean.getData().getInspect_id();
                        model.saveInspect(record);
                        return record;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Publisher<? extends InspectRecord>>() {
                    @Override
                    public Publisher<? extends InspectRecord> apply(Throwable throwable) throws Exception {
                        model.saveInspect(record);
                        return Flowable.just(record);
                    }
                })
                .compose(ErrorHandlers.<InspectRecord>toastErrors(AppContext.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InspectRecord>() {
                    @Override
                    public void accept(InspectRecord inspectRecord) throws Exception {
                        view.hideLoading();
                        // The same record object built above is opened, whether or not it carries
                        // a server inspect id.
                        view.openInspectActivity(inspectRecord);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

}
