package app.river.track;

import Qa.C_2;
import Qa.x_2;

import android.text.TextUtils;

import app.inspect.TaskLogService;
import app.inspect.TaskRepository;
import app.tornezo.InspectApiManager;

import functions.o_2;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_tornezo.api.bean.InspectBean;
import com.telrolia.module_tornezo.database.AppDatabase;

import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.InspectRecord2;

import util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InspectionUploader {
    //巡查
    public static qb.a_2<Boolean> uploadPendingTracks(String inspectId, List<InspectRecord2> list) {
        if (list == null || list.isEmpty()) {
            return io.reactivex.h_2.E(true);
        } else {

            List<InspectRecord2> pendingUploadRecords = new ArrayList();
            JSONArray totalPath = new JSONArray();

            for(InspectRecord2 x : list) {
                // Records already marked uploaded are skipped.
                if (!x.uploaded) {
                    try {
                        // Records with a blank path are left as they are, neither sent nor
                        // deleted.
                        if (!TextUtils.isEmpty(x.path)) {
                            JSONArray temp = new JSONArray(x.path);
                            if (temp.length() >= 1) {
                                pendingUploadRecords.add(x);
                                for(int i = 0; i < temp.length(); ++i) {
                                    totalPath.put(temp.optJSONObject(i));
                                }
                            } else {
                                //不上传
                                AppDatabase.getInstance().getTrackDao().delete(x);
                            }
                        }
                    } catch (Exception e) {
                        // A record whose path cannot be parsed is skipped and keeps uploaded
                        // false.
                        e.printStackTrace();
                    }
                }
            }

            // Nothing to send counts as success.
            if (totalPath.length() < 1) {
                return io.reactivex.h_2.E(true);
            }
            if (pendingUploadRecords.isEmpty()) {
                return io.reactivex.h_2.E(true);
            }
            return uploadPath(inspectId, totalPath, pendingUploadRecords);
        }
    }

    /**
     * Resolves the task by inspectId, obtains a server inspect id if needed, then reports the
     * whole path in one request.
     */
    public static qb.a_2<Boolean> uploadPath(String inspectId, JSONArray path, List<InspectRecord2> unUploadedRecord) {
        return io.reactivex.h_2.d(new io.reactivex.j_2<InspectRecord>() {
                    @Override
                    public void a(io.reactivex.i_2<InspectRecord> emitter) throws Exception {
                        InspectRecord record = TaskRepository.getTask(inspectId);
                        if (record != null) {
                            emitter.onNext(record);
                        } else {
                            // A missing local task ends the chain with this error, and nothing is
                            // posted.
                            emitter.onError(new Throwable("未找到对应巡查！"));
                        }
                    }
                }, io.reactivex.a_2.DROP).c0(va.a_2.a()).t(new o_2<InspectRecord, qb.a_2<InspectRecord>>() {
                    public qb.a_2<InspectRecord> apply(InspectRecord record) throws Exception {
                        // Only a task without a server inspectId first posts its info to obtain
                        // one. Otherwise the task passes straight through.
                        return TextUtils.isEmpty(record.inspectId) ? io.reactivex.h_2.E(record).t(new o_2<InspectRecord, qb.a_2<InspectBean>>() {
                            public qb.a_2<InspectBean> apply(InspectRecord record) throws Exception {
                                String url = TorneZoConfig.getBaseUrl() + "/api/v1/river/inspect/info";
                                JSONObject json = new JSONObject();
                                json.put("begin_time", DateUtils.formatDate(new Date(record.beginTime), ""));
                                json.put("username", record.username);
                                json.put("activity_id", record.activityId);
                                json.put("is_locale", true);
                                C_2 body = C_2.e(x_2.g("application/json; charset=utf-8"), json.toString());
                                return InspectApiManager.getInstance().getApi().postInspectInfo(url, body);
                            }
                        }).t(new o_2<InspectBean, qb.a_2<InspectRecord>>() {
                            public qb.a_2<InspectRecord> apply(InspectBean bean) throws Exception {
                                // When the response has no data, inspectId stays empty, and the
                                // path report still follows with that empty id.
                                if (bean.getData() != null) {
                                    record.inspectId = "" + bean.getData().getInspect_id();
                                    TaskRepository.insertTask(record);
                                }
                                return io.reactivex.h_2.E(record);
                            }
                        }) : io.reactivex.h_2.E(record);
                    }
                }).t(new o_2<InspectRecord, qb.a_2<Boolean>>() {
                    public qb.a_2<Boolean> apply(InspectRecord record) throws Exception {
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

                        C_2 body = C_2.e(x_2.g("application/json; charset=utf-8"), json.toString());
                        return InspectApiManager.getInstance().getApi().reportInspectPath(url, body).t(new o_2<BaseHttpBean, qb.a_2<Boolean>>() {
                            public qb.a_2<Boolean> apply(BaseHttpBean bean) throws Exception {
                                // Records are marked uploaded only on success. On failure they
                                // keep uploaded false, so the next uploadPendingTracks call
                                // includes them again.
                                if (bean.isSuccess()) {
                                    Iterator iterator = unUploadedRecord.iterator();

                                    while(iterator.hasNext()) {
                                        InspectRecord2 tx = (InspectRecord2)iterator.next();
                                        tx.uploaded = true;
                                        TaskLogService.markUploaded(tx);
                                    }

                                    return io.reactivex.h_2.E(true);
                                } else {
                                    return io.reactivex.h_2.E(false);
                                }
                            }
                        }).c0(va.a_2.a());
                    }
                });
    }
}
