/*
 * Gathers trajectory records that are not yet uploaded, merges their JSON point arrays into one
 * path and reports it to the server under the task's remote inspection id. The result is a Boolean
 * publisher. uploadPendingTracks filters and merges the records, then hands the path and its
 * contributing records to uploadPath. uploadPath loads the local task, registers a remote
 * inspection first when the task has no inspectId, then posts the path. On success it marks each
 * contributing record uploaded. Cases with nothing to send also emit true, so callers can chain on
 * the result either way.
 */
package app.river.track;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.text.TextUtils;

import app.inspect.TrajectoryUtils;
import app.inspect.TaskRepository;
import app.tornezo.InspectApiManager;


import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_tornezo.api.bean.InspectBean;
import com.telrolia.module_tornezo.database.AppDatabase;

import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.InspectRecord2;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InspectionUploader {
    //巡查
    public static org.reactivestreams.Publisher<Boolean> uploadPendingTracks(String inspectId, List<InspectRecord2> list) {
        // Null or empty input counts as success, with no database or network work.
        if (list == null || list.isEmpty()) {
            return io.reactivex.Flowable.just(true);
        } else {

            // Holds only records whose path parsed to a non-empty array; these exact objects are
            // flagged as uploaded after a successful report.
            List<InspectRecord2> pendingUploadRecords = new ArrayList();
            JSONArray totalPath = new JSONArray();

            // Records already flagged as uploaded are skipped, and records with an empty path
            // string are left untouched, neither sent nor deleted.
            for(InspectRecord2 x : list) {
                if (!x.isUploaded) {
                    try {
                        if (!TextUtils.isEmpty(x.path)) {
                            // x.path must be a JSON array string. A parse failure lands in the
                            // catch below, and that record is skipped but kept for a later call.
                            JSONArray temp = new JSONArray(x.path);
                            // An empty array has no points, so the record is deleted from the
                            // database instead of being queued.
                            if (temp.length() >= 1) {
                                pendingUploadRecords.add(x);
                                for(int i = 0; i < temp.length(); ++i) {
                                    // Points from all records are appended in list order, so
                                    // records with 3 and 2 points give one 5-element path.
                                    totalPath.put(temp.optJSONObject(i));
                                }
                            } else {
                                //不上传
                                AppDatabase.getInstance().getTrajectoryDao().deleteInspect(x);
                            }
                        }
                    } catch (Exception e) {
                        // The failure is only logged; the loop continues with the next record.
                        e.printStackTrace();
                    }
                }
            }

            // Either check ending empty means nothing is sent, and true is emitted.
            if (totalPath.length() < 1) {
                return io.reactivex.Flowable.just(true);
            }
            if (pendingUploadRecords.isEmpty()) {
                return io.reactivex.Flowable.just(true);
            }
            return uploadPath(inspectId, totalPath, pendingUploadRecords);
        }
    }

    public static org.reactivestreams.Publisher<Boolean> uploadPath(String inspectId, JSONArray path, List<InspectRecord2> unUploadedRecord) {
        // The task lookup runs inside create, so it happens at subscribe time on the io scheduler.
        // A missing task emits an error and no request is made.
        return io.reactivex.Flowable.create(new io.reactivex.FlowableOnSubscribe<InspectRecord>() {
                    @Override
                    public void subscribe(io.reactivex.FlowableEmitter<InspectRecord> emitter) throws Exception {
                        InspectRecord record = TaskRepository.getTask(inspectId);
                        if (record != null) {
                            emitter.onNext(record);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable("未找到对应巡查！"));
                        }
                    }
                }, io.reactivex.BackpressureStrategy.DROP).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new io.reactivex.functions.Function<InspectRecord, org.reactivestreams.Publisher<InspectRecord>>() {
                    public org.reactivestreams.Publisher<InspectRecord> apply(InspectRecord record) throws Exception {
                        // An empty inspectId means the task has no remote inspection yet, so one
                        // is created first; otherwise the record passes straight through.
                        return TextUtils.isEmpty(record.inspectId) ? io.reactivex.Flowable.just(record).flatMap(new io.reactivex.functions.Function<InspectRecord, org.reactivestreams.Publisher<InspectBean>>() {
                            public org.reactivestreams.Publisher<InspectBean> apply(InspectRecord record) throws Exception {
                                String url = TorneZoConfig.getBaseUrl() + "/api/v1/river/inspect/info";
                                JSONObject json = new JSONObject();
                                // startTime is treated as epoch milliseconds.
                                json.put("begin_time", DateUtils.formatDate(new Date(record.startTime), ""));
                                json.put("username", record.userTel);
                                json.put("activity_id", record.relationCode);
                                json.put("is_locale", true);
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                                return InspectApiManager.getInstance().getApi().createInspect(url, body);
                            }
                        }).flatMap(new io.reactivex.functions.Function<InspectBean, org.reactivestreams.Publisher<InspectRecord>>() {
                            public org.reactivestreams.Publisher<InspectRecord> apply(InspectBean bean) throws Exception {
                                // Without data in the response, the record keeps its empty
                                // inspectId and the report below is still sent with it.
                                if (bean.getData() != null) {
                                    record.inspectId = "" + bean.getData().getInspect_id();
                                    // Persisting the returned id lets later uploads skip the
                                    // creation call.
                                    TaskRepository.insertTask(record);
                                }
                                return io.reactivex.Flowable.just(record);
                            }
                        }) : io.reactivex.Flowable.just(record);
                    }
                }).flatMap(new io.reactivex.functions.Function<InspectRecord, org.reactivestreams.Publisher<Boolean>>() {
                    public org.reactivestreams.Publisher<Boolean> apply(InspectRecord record) throws Exception {
                        String url = TorneZoConfig.getBaseUrl() + "/api/v1/river/inspects/map/report";
                        JSONObject json = new JSONObject();

                        // A failed put is only logged, and the body is sent with whatever fields
                        // were set.
                        try {
                            json.put("inspect_id", record.inspectId);
                            json.put("path", path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                        return InspectApiManager.getInstance().getApi().reportTrajectory(url, body).flatMap(new io.reactivex.functions.Function<BaseHttpBean, org.reactivestreams.Publisher<Boolean>>() {
                            public org.reactivestreams.Publisher<Boolean> apply(BaseHttpBean bean) throws Exception {
                                // Only a successful response flags records; on false they stay
                                // pending, so a later uploadPendingTracks call resends them.
                                if (bean.isSuccess()) {
                                    Iterator iterator = unUploadedRecord.iterator();

                                    while(iterator.hasNext()) {
                                        InspectRecord2 tx = (InspectRecord2)iterator.next();
                                        // The in-memory flag is set as well as persisted, so the
                                        // same list objects are skipped if they are passed in
                                        // again.
                                        tx.isUploaded = true;
                                        TrajectoryUtils.markUploaded(tx);
                                    }

                                    return io.reactivex.Flowable.just(true);
                                } else {
                                    return io.reactivex.Flowable.just(false);
                                }
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                });
    }
}
