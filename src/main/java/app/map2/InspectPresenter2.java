package app.map2;

import app.common2.AppContext;
import app.entity.InspectIssue;
import app.entity.InspectRecord;
import app.entity.TrackTask;
import app.inspect.IssueRepository2;
import app.mvp.presenter.BasePresenter2;
import app.river.track.TorneZoConfig;
import app.river.track.ServerTime;

import functions.g_2;
import functions.o_2;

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
        // A null from the repository becomes an empty list, so the view always gets a list.
        Y9.b_2 disposable = Flowable.create(new FlowableOnSubscribe<List<InspectIssue>>() {
            @Override
            public void subscribe(final FlowableEmitter<List<InspectIssue>> emitter) throws Exception {
                List<InspectIssue> paths = IssueRepository2.findByInspectId(id);
                if (paths == null)
                    paths = new ArrayList<>();
                emitter.onNext(paths);
            }
        }, BackpressureStrategy.DROP)
                .c0(va.a_2.a())
                .G(X9.a_2.a())
                .X(new g_2<List<InspectIssue>>() {
                    @Override
                    public void accept(List<InspectIssue> records) throws Exception {
                        //将记录添加到地图上
                        view.showPatrolMarkers(records);
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.a(disposable);
    }

    public void loadDistance(String id) {
        Y9.b_2 disposable = Flowable.create(new FlowableOnSubscribe<Double>() {
            @Override
            public void subscribe(final FlowableEmitter<Double> emitter) throws Exception {
                emitter.onNext(model.computeDistance(id));
            }
        }, BackpressureStrategy.DROP).c0(va.a_2.a()).G(X9.a_2.a())
                .X(new g_2<Double>() {
                    @Override
                    public void accept(Double aDouble) throws Exception {
                        view.updateDistance(aDouble);
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.a(disposable);
    }

    /**
     * Duration is checked first, so when both limits are missed, only the duration message shows.
     * Submission happens only when both minimums are met.
     */
    public void checkAndSubmit(long duration, double distance, String id) {
        //判断是否满足结束巡查的条件,如果不满足，提示
        if (duration < TorneZoConfig.getMinDuration()) {
            // The minimum is turned into a string before it is put into the resource text.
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
        Y9.b_2 disposable = Flowable.create(new FlowableOnSubscribe<List<LatLng>>() {
            @Override
            public void subscribe(FlowableEmitter<List<LatLng>> emitter) throws Exception {
                List<LatLng> latLngs = model.filterPoints(id);
                emitter.onNext(latLngs);
            }
        }, BackpressureStrategy.DROP).c0(va.a_2.a())
                .G(X9.a_2.a())
                .X(new g_2<List<LatLng>>() {
                    @Override
                    public void accept(List<LatLng> latLngs) throws Exception {
                        //如果没有轨迹点，添加传入的点
                        if(latLngs.size() == 0 && centerLatlng != null)
                            latLngs.add(centerLatlng);
                        //绘制轨迹
                        view.updateTrajectory(latLngs);
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.a(disposable);
    }

    /**
     * 加载记录对应任务的路线点
     */
    public void loadTrack(String id) {
        Y9.b_2 disposable = Flowable.just(id)
                .F(new o_2<String, JSONArray>() {
                    @Override
                    public JSONArray apply(String id) throws Exception {
                        // A missing record makes the next line throw, so no route is drawn and the
                        // error handler only prints the trace.
                        InspectRecord inspectRecord = model.findRecord(id);
                        TrackTask trackTask = model.loadTask(inspectRecord.taskId);
                        JSONArray jrs_points = new JSONArray();
                        // A missing task or an empty location string gives an empty array, so no
                        // points go on.
                        if (trackTask != null &&  !"".equals(trackTask.locationJson)) {
                            jrs_points = new JSONArray(trackTask.locationJson);
                        }
                        return jrs_points;
                    }
                }).t(new o_2<JSONArray, qb.a_2<JSONArray>>() {
                    @Override
                    public qb.a_2<JSONArray> apply(JSONArray jsonArray) throws Exception {
                        // Each entry of the outer array is itself an array of points, and they are
                        // collected one by one for the next stage.
                        List<JSONArray> points = new ArrayList<>();
                        for (int index = 0; index < jsonArray.length(); index++) {
                            points.add(jsonArray.optJSONArray(index));
                        }
                        return Flowable.w(points);
                    }
                })
                .F(new o_2<JSONArray, List<LatLng>>() {
                    @Override
                    public List<LatLng> apply(JSONArray jsonArray) throws Exception {
                        List<LatLng> latLngList = new ArrayList<>();

                        //遍历每一个点 转换坐标系并添加到列表中
                        for (int index = 0; index < jsonArray.length(); index++) {
                            // Each point is stored as [longitude, latitude], while LatLng takes
                            // latitude first. A missing value reads as NaN.
                            double longitude = jsonArray.optJSONArray(index).optDouble(0);
                            double latitude = jsonArray.optJSONArray(index).optDouble(1);

                            LatLng latLng = new LatLng(latitude, longitude);
                            // Stored points are GPS coordinates and must be converted before they
                            // are drawn on the AMap map. A new converter is made for every point.
                            CoordinateConverter coordinateConverter = new CoordinateConverter(AppContext.getApplication());
                            coordinateConverter.from(CoordinateConverter.CoordType.GPS);
                            coordinateConverter.coord(latLng);
                            LatLng desLatLng = coordinateConverter.convert();

                            latLngList.add(desLatLng);
                        }
                        return latLngList;
                    }
                })
                .c0(va.a_2.b())
                .G(X9.a_2.a())
                .X(new g_2<List<LatLng>>() {
                    @Override
                    public void accept(List<LatLng> latLngList) throws Exception {
                        view.drawRoute(latLngList);
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.a(disposable);
    }


    /**
     * 结束巡查
     */
    public void submit(String inspectId) {

        Y9.b_2 disposable = Flowable.create(new FlowableOnSubscribe<InspectRecord>() {
            @Override
            public void subscribe(FlowableEmitter<InspectRecord> emitter) throws Exception {
                //查找记录，没有则新建一个
                InspectRecord record = model.findRecord(inspectId);
                // A record that is not found is still written, as a new record that holds only the
                // submit time.
                if (record == null)
                    record = new InspectRecord();

                emitter.onNext(record);
            }
        }, BackpressureStrategy.DROP)
        .c0(va.a_2.a())
        .F(new o_2<InspectRecord, Integer>() {
            @Override
            public Integer apply(InspectRecord record) throws Exception {
                // The submit time comes from ServerTime rather than the device clock.
                record.submitTime = ServerTime.currentTime();
                int result = model.updateRecord(record);
                return result;
            }
        }).G(X9.a_2.a())
        .X(new g_2<Integer>() {
            @Override
            public void accept(Integer result) throws Exception {
                //更新UI
                if (result != 0)
                    view.showInspectEndDialog();
            }
        }, new g_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        disposables.a(disposable);
    }
}
