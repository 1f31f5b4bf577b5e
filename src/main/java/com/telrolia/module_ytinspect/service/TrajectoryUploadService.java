/*
 * Uploads unsent trajectories every five minutes, starting as soon as the service is first
 * started. Each tick loads the current user's trajectories that are not yet uploaded and handles
 * each one separately. If its inspect log has no server inspect id, an info request creates one
 * and the id is saved to the log; then the map report is posted through ReportRequestMapper and
 * ReportResultMapper. A stop-trajectory-upload event stops the service, and destroying it disposes
 * the timer.
 */
package com.telrolia.module_ytinspect.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import event.EventMessage;
import com.telrolia.module_ytinspect.api.bean.InspectBean;
import com.telrolia.module_ytinspect.config.InspectConfig;
import com.telrolia.module_ytinspect.database.dao.InspectLogDao;
import com.telrolia.module_ytinspect.database.dao.TrajectoryDao;
import com.telrolia.module_ytinspect.database.entity.InspectLog;
import com.telrolia.module_ytinspect.database.entity.Trajectory;
import com.telrolia.module_ytinspect.http.ApiManager;
import com.telrolia.util.DateUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TrajectoryUploadService extends Service {
    /**
     * 5 * 60 = 300 seconds between ticks.
     */
    private long uploadIntervalSeconds = 5 * 60L;
    private Disposable disposable;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventMessage.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventMessage.unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlerMessage(EventMessage message) {
        if (message.getAction().equals("ytInspect_op_stop_trajectoryupload")) {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startUploadTimer();
        return START_STICKY;
    }

    private void startUploadTimer() {
        // Repeated start commands reuse the running timer, so only one interval subscription
        // exists at a time.
        if (disposable != null) {
            return;
        }
        // An initial delay of 0 makes the first tick fire at once; later ticks follow every 300
        // seconds on the io scheduler.
        disposable = Flowable.interval(0L, uploadIntervalSeconds, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Catching here keeps an exception from reaching the interval subscriber,
                        // which would end the timer. Only exceptions thrown while the chain is
                        // being set up land here, because the uploads run asynchronously.
                        try {
                            uploadPendingTrajectories();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    public void uploadPendingTrajectories() {
        // Emits the whole pending list once and then completes; each tick builds a fresh chain.
        Flowable.create(new FlowableOnSubscribe<List<Trajectory>>() {
            @Override
            public void subscribe(FlowableEmitter<List<Trajectory>> emitter) throws Exception {
                emitter.onNext(TrajectoryDao.queryNotUploaded(InspectConfig.getUserId()));
                emitter.onComplete();
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<Trajectory>, Publisher<Trajectory>>() {
                    @Override
                    public Publisher<Trajectory> apply(List<Trajectory> trajectories) throws Exception {
                        return Flowable.fromIterable(trajectories);
                    }
                })//转成单一对象
                .flatMap(new Function<Trajectory, Publisher<BaseHttpBean>>() {
                    @Override
                    public Publisher<BaseHttpBean> apply(Trajectory trajectory) throws Exception {
                        return uploadTrajectory(trajectory);
                    }
                })//对象的事件流
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean response) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    public Flowable<BaseHttpBean> uploadTrajectory(Trajectory trajectory) {
        return Flowable.just(trajectory)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Trajectory, Publisher<InspectLog>>() {
                    @Override
                    public Publisher<InspectLog> apply(Trajectory trajectory) throws Exception {
                        // The log is looked up by the trajectory's logId to find out whether it
                        // already has a server inspect id.
                        InspectLog inspect = InspectLogDao.queryById(trajectory.logId);
                        // An empty inspect id means the server record has not been created yet, so
                        // it is created before the report is sent.
                        if (TextUtils.isEmpty(inspect.inspectId)) {
                            return Flowable.just(inspect).flatMap(new Function<InspectLog, Publisher<InspectBean>>() {
                                @Override
                                public Publisher<InspectBean> apply(InspectLog inspectLog) throws Exception {
                                    String url = InspectConfig.getBaseUrl() + "api/river/inspect/info".trim();
                                    final JSONObject params = new JSONObject();
                                    params.put("begin_time", DateUtil.format(new Date(inspectLog.beginTime), ""));
                                    params.put("username", inspectLog.userName);
                                    params.put("activity_id", inspectLog.activityId);
                                    params.put("is_locale", true);
                                    RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), params.toString());
                                    return ApiManager.getInstance().getApiService().postInspectInfo(url, body);
                                }
                            }).flatMap(new Function<InspectBean, Publisher<InspectLog>>() {
                                @Override
                                public Publisher<InspectLog> apply(InspectBean response) throws Exception {
                                    // If the response has no data, the log goes on unchanged and
                                    // the report is still requested with its current id.
                                    if (response.getData() != null) {
                                        // The numeric id becomes a string and is saved, so later
                                        // trajectories of the same log skip the info request.
                                        inspect.inspectId = response.getData().getInspect_id() + "";
                                        InspectLogDao.update(inspect);
                                    }
                                    return Flowable.just(inspect);
                                }
                            });//请求成功后拿到检查id
                        } else {
                            return Flowable.just(inspect);
                        }
                    }
                })
                .flatMap(new ReportRequestMapper(this, trajectory));//请求服务器
    }
}
