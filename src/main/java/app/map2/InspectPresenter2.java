/*
 * Drives the inspection map screen. Each load method runs a model query on the io scheduler,
 * switches to the main thread and passes the result to a view callback. Every subscription is
 * added to the inherited disposables container. Every chain's error handler only prints the stack
 * trace, so the view gets no callback on failure. checkAndSubmit gates ending an inspection on
 * minimum duration and distance, and submit stamps the end time and shows the end dialog when the
 * update succeeds.
 */
package app.map2;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

import app.common2.AppContext;
import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.TrackTask;
import app.inspect.IssueRepository;
import app.base.BasePresenter2;
import app.river.track.TorneZoConfig;
import app.river.track.ServerTime;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.inspect.InspectActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InspectPresenter2 extends BasePresenter2<InspectActivity, InspectModel2> {

    @Override
    public InspectModel2 createModel() {
        return new InspectModel2();
    }

    public LatLng getMapCenter(){
        return model.getMapCenter();
    }

    /**
     * 加载巡查记录
     */
    public void loadRecords(String id) {
        // The emitter sends a single value and never calls onComplete, so the DROP strategy only
        // affects that one item.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<List<InspectIssue>>() {
            @Override
            public void subscribe(final FlowableEmitter<List<InspectIssue>> emitter) throws Exception {
                List<InspectIssue> paths = IssueRepository.findByInspectId(id);
                // A null result becomes an empty list, so showPatrolMarkers receives a non-null
                // list when no error occurs.
                if (paths == null)
                    paths = new ArrayList<>();
                emitter.onNext(paths);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<InspectIssue>>() {
                    @Override
                    public void accept(List<InspectIssue> records) throws Exception {
                        //将记录添加到地图上
                        view.showPatrolMarkers(records);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // Adding the subscription to the shared container lets the base presenter dispose this
        // work together with the other loads.
        disposables.add(disposable);
    }

    public void loadDistance(String id) {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<Double>() {
            @Override
            public void subscribe(final FlowableEmitter<Double> emitter) throws Exception {
                // The distance is computed on the io thread with the model's speed and accuracy
                // limits, and the boxed Double reaches updateDistance on the main thread.
                emitter.onNext(model.computeDistance(id));
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Double>() {
                    @Override
                    public void accept(Double aDouble) throws Exception {
                        view.updateDistance(aDouble);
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
     * Duration is checked before distance, so when both limits fail only the duration message is
     * shown. For example, with a minimum duration of 10 and a duration of 5, R.string.j is
     * formatted with "10" and the confirm dialog opens. submit runs only when both values reach
     * their minimums.
     */
    public void checkAndSubmit(long duration, double distance, String id) {
        //判断是否满足结束巡查的条件,如果不满足，提示
        if (duration < TorneZoConfig.getMinDuration()) {
            // Appending "" turns the numeric limit into the string argument for the format
            // pattern.
            String message = String.format(view.getResources().getString(R.string.j), TorneZoConfig.getMinDuration() + "");
            view.showEndConfirmDialog(message);
        } else if (distance < TorneZoConfig.getMinDistance()) {
            String message = String.format(view.getResources().getString(R.string.i), TorneZoConfig.getMinDistance() + "");
            view.showEndConfirmDialog(message);
        } else {
            //如果满足，提交结束任务
            submit(id);
        }
    }


    public void loadRoutePoints(String id, LatLng centerLatlng) {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<List<LatLng>>() {
            @Override
            public void subscribe(FlowableEmitter<List<LatLng>> emitter) throws Exception {
                List<LatLng> latLngs = model.filterPoints(id);
                emitter.onNext(latLngs);
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LatLng>>() {
                    @Override
                    public void accept(List<LatLng> latLngs) throws Exception {
                        //如果没有轨迹点，添加传入的点
                        if(latLngs.size() == 0 && centerLatlng != null)
                            latLngs.add(centerLatlng);
                        //绘制轨迹
                        view.updateTrajectory(latLngs);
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
     * 加载记录对应任务的路线点
     */
    public void loadTrack(String id) {
        // Runs as a pipeline: record id, then the linked task's mapData JSON, then one emission
        // per segment, then a converted LatLng list. As a result, drawRoute is called once for
        // each segment.
        Disposable disposable = Flowable.just(id)
                .map(new Function<String, JSONArray>() {
                    @Override
                    public JSONArray apply(String id) throws Exception {
                        InspectRecord inspectRecord = model.findRecord(id);
                        // The record's relationCode is used as the task id. If findRecord returns
                        // null, this line throws and the chain ends in the error handler without
                        // drawing.
                        TrackTask trackTask = model.loadTask(inspectRecord.relationCode);
                        JSONArray jrs_points = new JSONArray();
                        // A missing task or an empty mapData string gives an empty array, which
                        // emits no segments, so drawRoute is never called.
                        if (trackTask != null &&  !"".equals(trackTask.mapData)) {
                            jrs_points = new JSONArray(trackTask.mapData);
                        }
                        return jrs_points;
                    }
                }).flatMap(new Function<JSONArray, Publisher<JSONArray>>() {
                    @Override
                    public Publisher<JSONArray> apply(JSONArray jsonArray) throws Exception {
                        // Each top-level element is one segment of points; splitting them lets
                        // each segment be converted and drawn separately.
                        List<JSONArray> points = new ArrayList<>();
                        for (int index = 0; index < jsonArray.length(); index++) {
                            points.add(jsonArray.optJSONArray(index));
                        }
                        return Flowable.fromIterable(points);
                    }
                })
                .map(new Function<JSONArray, List<LatLng>>() {
                    @Override
                    public List<LatLng> apply(JSONArray jsonArray) throws Exception {
                        List<LatLng> latLngList = new ArrayList<>();

                        //遍历每一个点 转换坐标系并添加到列表中
                        for (int index = 0; index < jsonArray.length(); index++) {
                            // Points are stored as [longitude, latitude] pairs. For example,
                            // [120.1, 30.2] becomes LatLng(30.2, 120.1) before conversion.
                            double longitude = jsonArray.optJSONArray(index).optDouble(0);
                            double latitude = jsonArray.optJSONArray(index).optDouble(1);

                            LatLng latLng = new LatLng(latitude, longitude);
                            // CoordinateConverter set to GPS turns raw GPS coordinates into the
                            // map's coordinate system, so the route lines up with the map tiles. A
                            // new converter is created for every point.
                            CoordinateConverter coordinateConverter = new CoordinateConverter(AppContext.getApplication());
                            coordinateConverter.from(CoordinateConverter.CoordType.GPS);
                            coordinateConverter.coord(latLng);
                            LatLng desLatLng = coordinateConverter.convert();

                            latLngList.add(desLatLng);
                        }
                        return latLngList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LatLng>>() {
                    @Override
                    public void accept(List<LatLng> latLngList) throws Exception {
                        view.drawRoute(latLngList);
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
     * 结束巡查
     */
    public void submit(String inspectId) {

        // Looks up the record, sets its end time, writes it back and then shows the end dialog,
        // all off the main thread except the final UI step.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<InspectRecord>() {
            @Override
            public void subscribe(FlowableEmitter<InspectRecord> emitter) throws Exception {
                //查找记录，没有则新建一个
                InspectRecord record = model.findRecord(inspectId);
                // A missing record is replaced by a new, empty one, so updateRecord still runs
                // with only endTime set.
                if (record == null)
                    record = new InspectRecord();

                emitter.onNext(record);
            }
        }, BackpressureStrategy.DROP)
        .subscribeOn(Schedulers.io())
        .map(new Function<InspectRecord, Integer>() {
            @Override
            public Integer apply(InspectRecord record) throws Exception {
                // The end time comes from ServerTime rather than the device clock.
                record.endTime = ServerTime.currentTime();
                return model.updateRecord(record);
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) throws Exception {
                //更新UI
                if (result != 0)
                    view.showInspectEndDialog();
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
