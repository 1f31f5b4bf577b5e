/*
 * Uploads locally stored trajectory segments to the server on a repeating timer. Each start
 * command arms a single RxJava interval on the io scheduler, which fires at once and then every
 * five minutes. Each tick loads the pending segments, drops the uploaded ones, deletes segments
 * whose path is empty or whose task is gone, and uploads the rest. An upload first creates the
 * server-side inspection for a task that has no server id yet and stores that id. It then reports
 * the path and marks the segment uploaded on success. The timer and every upload chain share one
 * CompositeDisposable, which is disposed on destroy.
 */
package com.telrolia.module_tornezo.service;

import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_tornezo.api.bean.InspectBean;
import com.telrolia.module_tornezo.database.AppDatabase;

import app.inspect.TaskRepository;
import app.inspect.TrajectoryUtils;
import app.tornezo.InspectApiManager;
import app.river.track.TorneZoConfig;

import app.util.DateUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import event.EventMessage;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.InspectRecord2;

/**
 * 轨迹上报服务，
 * 每隔一定间隔若有未上传的轨迹（数据库）则上传
 */
public class TrajectoryUploadService extends Service {
    //是否启动
    private CompositeDisposable disposables = new CompositeDisposable();
    //轨迹上传间隔，秒
    private long uploadIntervalSeconds = 5 * 60;

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        EventMessage.register(this);
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start; the guard in startUploadTimer keeps repeated starts from creating
        // more timers.
        startUploadTimer();
        return START_STICKY;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventMessage.unregister(this);
        // Disposing cancels the timer and any upload chains still running, all at once.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        Log.d("TAG", "轨迹上报服务结束！");
    }

    //订阅 收到结束上报服务消息，结束
    @SuppressWarnings({ "rawtypes", "unused" })
    @Subscribe(threadMode = ThreadMode.MAIN) public void onHandlerMessage(EventMessage event) {
        // The tag is spelled "tornezo" in lower case, unlike the "torneZo_" tags
        // elsewhere. The sender must match it exactly.
        if (event.getTag().equals("tornezo_op_stop_trajectoryupload")) {
            TrajectoryUploadService.this.stopSelf();
        }
    }

    //开启定时上传任务
    private void startUploadTimer() {
        // The guard tests the shared container, which also holds upload chains, so any nonzero
        // size counts as running. For example, a second start after the first tick also returns
        // here.
        if (disposables.size() > 0) {
            return;
        }
        // An initial delay of 0 uploads right away, and with 300 seconds the following runs come
        // at 5, 10 and 15 minutes. Dropping backpressure skips a tick while the consumer is still
        // busy instead of queuing it.
        Disposable disposable = Flowable.interval(0, uploadIntervalSeconds, TimeUnit.SECONDS, Schedulers.io())
            .onBackpressureDrop()
            .observeOn(Schedulers.io())
            .subscribe(new Consumer<Long>() {
                @Override public void accept(Long aLong) throws Exception {
                    try {
                        // Each tick only subscribes a new chain and returns; that chain is added
                        // to the shared container and runs on io threads.
                        uploadPendingTrajectories();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        disposables.add(disposable);
    }

    public void uploadPendingTrajectories() {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<List<InspectRecord2>>() {
            @Override public void subscribe(FlowableEmitter<List<InspectRecord2>> e) throws Exception {
                // The whole pending list for the current org is emitted as one item and split into
                // single segments below.
                List<InspectRecord2> pendingList =
                    TrajectoryUtils.getPendingByOrgIdList(TorneZoConfig.getOrgSysId());
                e.onNext(pendingList);
                e.onComplete();
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
            .flatMap(new Function<List<InspectRecord2>, Publisher<InspectRecord2>>() {
                @Override public Publisher<InspectRecord2> apply(List<InspectRecord2> pendingList) throws Exception {
                    return Flowable.fromIterable(pendingList);
                }
            })
            .filter(new Predicate<InspectRecord2>() {
                @Override public boolean test(InspectRecord2 pending) throws Exception {
                    // Segments already marked uploaded are skipped before any database lookup.
                    return !pending.isUploaded;
                }
            })
            .filter(new Predicate<InspectRecord2>() {
                @Override public boolean test(InspectRecord2 pending) throws Exception {
                    // This filter has a side effect: a segment with an empty path, or whose local
                    // task no longer exists, is deleted from the trajectory table and is not
                    // uploaded.
                    InspectRecord inspect = TaskRepository.getTask(pending.localInspectId);
                    JSONArray pathArray = new JSONArray(pending.path);
                    if (pathArray.length() <= 0 || inspect == null) {
                        AppDatabase.getInstance().getTrajectoryDao().deleteInspect(pending);
                    }
                    return pathArray.length() > 0 && inspect != null;
                }
            })
            .flatMap(new Function<InspectRecord2, Publisher<BaseHttpBean>>() {
                @Override public Publisher<BaseHttpBean> apply(InspectRecord2 pending) throws Exception {
                    // flatMap subscribes to each segment's upload without waiting, so several
                    // segments can be in flight at once.
                    return uploadTrajectory(pending);
                }
            }).subscribe(new Consumer<BaseHttpBean>() {
                // Responses are ignored here; success is recorded inside uploadTrajectory.
                @Override public void accept(BaseHttpBean baseHttpBean) throws Exception {
                }
            }, new Consumer<Throwable>() {
                // An error from any segment, including a path that is not valid JSON, ends the
                // whole chain for this tick.
                @Override public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });

        disposables.add(disposable);
    }

    //上传！
    public Flowable<BaseHttpBean> uploadTrajectory(final InspectRecord2 record) {
        return Flowable.just(record).flatMap(new Function<InspectRecord2, Publisher<InspectRecord>>() {
            @Override public Publisher<InspectRecord> apply(final InspectRecord2 pending) throws Exception {
                // The task is looked up again here; the filter above has already checked that it
                // exists.
                final InspectRecord inspect = TaskRepository.getTask(pending.localInspectId);
                //如果巡河id不存在，上传巡河记录
                if (TextUtils.isEmpty(inspect.inspectId)) {
                    // An empty server id means the inspection was never created on the server, so
                    // it is created before any path is reported against it.
                    return Flowable.just(inspect).flatMap(new Function<InspectRecord, Publisher<InspectBean>>() {
                        @Override public Publisher<InspectBean> apply(InspectRecord inspect) throws Exception {
                            //开始巡河
                            String urlStart =
                                TorneZoConfig.getBaseUrl() + "/api/v1/river/inspect/info";
                            JSONObject paramObj = new JSONObject();
                            // new Date reads startTime as epoch milliseconds.
                            paramObj.put("begin_time",
                                DateUtils.format(new Date(inspect.startTime), ""));
                            paramObj.put("username", inspect.userTel);
                            paramObj.put("activity_id", inspect.relationCode);
                            paramObj.put("is_locale", true);
                            paramObj.put("agent", inspect.agent);
                            RequestBody body =
                                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                    paramObj.toString());
                            return InspectApiManager.getInstance().getApi().createInspect(urlStart, body);
                        }
                    }).flatMap(new Function<InspectBean, Publisher<InspectRecord>>() {
                        @Override public Publisher<InspectRecord> apply(InspectBean bean) throws Exception {
                            // The new id is saved through updateTask, so later segments of the
                            // same task skip this step. If the response has no data, the id stays
                            // empty and the report below is sent without a server id.
                            if (bean.getData() != null) {
                                // Adding an empty string turns the returned id into a string,
                                // whatever its type.
                                inspect.inspectId = bean.getData().getInspect_id() + "";
                                TaskRepository.updateTask(inspect);
                            }
                            return Flowable.just(inspect);
                        }
                    });
                } else {
                    return Flowable.just(inspect);
                }
            }
        }).flatMap(new Function<InspectRecord, Publisher<BaseHttpBean>>() {
            @Override public Publisher<BaseHttpBean> apply(InspectRecord inspect) throws Exception {
                //报送轨迹
                String urlReport =
                    TorneZoConfig.getBaseUrl() + "/api/v1/river/inspects/map/report";
                JSONObject reportParamObj = new JSONObject();
                reportParamObj.put("inspect_id", inspect.inspectId);
                // The path comes from the method argument captured from outside, not from the
                // mapped task, and is parsed again from its stored JSON string.
                reportParamObj.put("path", new JSONArray(record.path));
                RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        reportParamObj.toString());
                return InspectApiManager.getInstance()
                    .getApi()
                    .reportTrajectory(urlReport, body)
                    .flatMap(new Function<BaseHttpBean, Publisher<BaseHttpBean>>() {
                        @Override public Publisher<BaseHttpBean> apply(BaseHttpBean baseHttpBean) throws Exception {
                            // Only a successful response marks the segment uploaded, both in
                            // memory and in the database. A failed one stays unmarked, so the
                            // isUploaded filter lets it through again the next time it is listed.
                            if (baseHttpBean.isSuccess()) {
                                record.isUploaded = true;
                                TrajectoryUtils.markUploaded(record);
                            }
                            // The response is passed on in both cases, so the caller gets every
                            // reply.
                            return Flowable.just(baseHttpBean);
                        }
                    });
            }
        });
    }
}
