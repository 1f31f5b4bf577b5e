/*
 * Uploads a locally stored inspection through one RxJava chain started by startUpload. It loads
 * the record, issues, snapshots, track rows and files, then uploads each file whose url is empty
 * and saves the returned id as that url. Next it gets an inspect_id from the server if the record
 * lacks one, posts issues and snapshots as one JSON array, and hands tracks to InspectionUploader.
 * It finishes by posting the summary with distance and end points. Each step runs only after the
 * previous one succeeds, the shared reportData carries the loaded data, and release() disposes the
 * chain.
 */
package app.river.track;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.amap.api.maps.model.LatLng;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_tornezo.api.bean.FileUploadBean;
import com.telrolia.module_tornezo.api.bean.InspectBean;

import app.common2.AppContext;
import common.FileBytes;
import app.common2.FileTypes;

import top.zibin.luban.Luban;

import app.inspect.FileDaoAccess;
import app.inspect.IssueRepository;
import app.inspect.ProcessStore;
import app.inspect.SnapshotHelper;
import app.inspect.TaskRepository;
import app.inspect.TrajectoryUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.Date;
import java.util.List;

import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.database.entity.InspectItem;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.InspectRecord2;
import com.telrolia.module_tornezo.database.entity.SnapShot;
import com.telrolia.module_tornezo.database.entity.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.progress.UploadProgressBody;

import app.tornezo.InspectApiManager;
import app.tornezo.InspectProgressDialog;

import app.util.DateUtils;
import storage.ParcelFileProvider;

public class InspectReportUploader {

    /**
     * Created by the file-upload step only when there is at least one file, so it stays null
     * otherwise; the upload bodies are given it, and release() and the final consumers dismiss or
     * free it.
     */
    public InspectProgressDialog progressDialog;
    /**
     * Holds each startUpload subscription; once release() disposes it, any later add disposes the
     * new subscription at once, so a released uploader can't run another upload.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public UploadCallback callback;

    /**
     * Results of startUpload, all delivered on the main thread: onUploadComplete after the file
     * step, then onSuccess or onFailure when the chain ends.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure(Throwable e);

        void onUploadComplete();
    }

    /**
     * Filled by the first step of startUpload; postInspect and the track step read this field
     * directly rather than the value passed down the stream, so they depend on startUpload having
     * filled it.
     */
    public final ReportData reportData = new ReportData();

    /**
     * 获取轨迹起点坐标
     */
    public LatLng getStartPoint(String recordId) {
        // Points come from TrajectoryUtils filtered by the configured max_speed (default 20) and
        // loc_accurary (default 500); the first remaining point is the start, and an empty list
        // gives null, which postInspect handles by leaving out begin_lat and begin_lng.
        List<LatLng> list = TrajectoryUtils.getPathPoints(recordId, TorneZoConfig.getConfig().optInt("max_speed", 20), TorneZoConfig.getConfig().optInt("loc_accurary", 500));
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取轨迹终点坐标
     */
    public LatLng getEndPoint(String recordId) {
        // Same filtered path as getStartPoint; the last point is the end, so a path with one point
        // gives the same start and end.
        List<LatLng> list = TrajectoryUtils.getPathPoints(recordId, TorneZoConfig.getConfig().optInt("max_speed", 20), TorneZoConfig.getConfig().optInt("loc_accurary", 500));
        if (list.size() > 0) {
            return list.get(list.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Returns null instead of throwing when the string isn't valid JSON; putting null into a
     * JSONObject removes the key, so assigned_to is then left out of the report.
     */
    public final JSONObject parseJsonObject(String jsonString) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public final double calculateDistance(String inspectId) {
        // Uses the same max_speed and loc_accurary thresholds as the start and end points, so the
        // reported distance matches the same filtered path.
        return TrajectoryUtils.computeDistance(inspectId, TorneZoConfig
                .getConfig().optInt("max_speed", 20), TorneZoConfig.getConfig()
                .optInt("loc_accurary", 500));
    }

    /**
     * 获取已处理的文件名
     */
    public final String joinFileNames(String issueId) {
        // Joins the url of every file related to the id with commas; after the file step these
        // urls hold server file ids. For urls a and b the loop builds "a,b," and the trailing
        // comma is deleted to give "a,b"; no files give an empty string.
        StringBuilder sb = new StringBuilder("");
        List<InspectItem> list = FileDaoAccess.findByRelateId(issueId);
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).url).append(",");
            }

            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }
        return sb.toString();
    }

    /**
     * Collects the value of every tag marked isSelected across all groups into {"tags":[...]}. For
     * [{"tagList":[{"value":"x","isSelected":true},{"value":"y"}]}] the result is {"tags":["x"]};
     * input that fails to parse yields an empty object without a tags key.
     */
    public final JSONObject buildTags(String jsonString) {
        JSONObject save = new JSONObject();
        JSONArray tags = new JSONArray();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                JSONArray tagList = jsonObject.optJSONArray("tagList");
                for (int j = 0; j < tagList.length(); j++) {
                    JSONObject tag = tagList.optJSONObject(j);
                    boolean isSelected = tag.optBoolean("isSelected", false);
                    if (isSelected) {
                        tags.put(tag.optString("value"));
                    }
                }
            }
            save.put("tags", tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return save;
    }

    /**
     * 已处理?
     */
    public final JSONObject buildDealNow(String issueId) {
        // Looks up the process entry for the issue; without one the result is an empty object. Its
        // files are joined by the entry's own id, not by the issue id.
        Task findTask = ProcessStore.findProcessByIssueId(issueId);
        JSONObject dealnow = new JSONObject();
        if (findTask != null) {
            try {
                dealnow.put("files", joinFileNames(findTask.id));
                dealnow.put("time", DateUtils.format(new Date(findTask.time), ""));
                dealnow.put("desc", findTask.desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dealnow;
    }

    /**
     * 上报巡查总记录
     */
    public final Flowable<Boolean> postInspect(final InspectRecord inspectRecord) {
        // The body is built inside Flowable.create on the io scheduler, so the trajectory reads
        // for distance and end points happen at subscription time, off the caller's thread.
        Flowable<RequestBody> requestBodyObservable = Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(FlowableEmitter<JSONObject> e) throws Exception {
                JSONObject object = new JSONObject();

                try {
                    object.put("inspect_id", inspectRecord.inspectId);
                    object.put("username", inspectRecord.userTel);
                    // Distance and both end points are derived from the record's local id, while
                    // inspect_id identifies it on the server.
                    double distance = calculateDistance(inspectRecord.id);
                    object.put("distance", distance);
                    object.put("end_time", DateUtils.format(new Date(inspectRecord.endTime), ""));
                    LatLng beginLatLng = getStartPoint(inspectRecord.id);
                    if (beginLatLng != null) {
                        object.put("begin_lat", beginLatLng.latitude);
                        object.put("begin_lng", beginLatLng.longitude);
                    }

                    LatLng endLatLng = getEndPoint(inspectRecord.id);
                    if (endLatLng != null) {
                        object.put("end_lat", endLatLng.latitude);
                        object.put("end_lng", endLatLng.longitude);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // A JSON error only leaves fields out; the object is still emitted, so the request
                // goes out with whatever was filled in.
                e.onNext(object);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new io.reactivex.functions.Function<JSONObject, org.reactivestreams.Publisher<RequestBody>>() {
            @Override
            public org.reactivestreams.Publisher<RequestBody> apply(JSONObject object) throws Exception {
                // Serialized as a UTF-8 JSON body, the same way as the other posts in this class.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                return Flowable.just(requestBody);
            }
        });

        // 调用上报巡查接口
        return requestBodyObservable.flatMap(new io.reactivex.functions.Function<RequestBody, org.reactivestreams.Publisher<InspectBean>>() {
            @Override
            public org.reactivestreams.Publisher<InspectBean> apply(RequestBody requestBody) throws Exception {
                // Same endpoint as fetchInspectInfo; this call sends end_time, distance and end
                // coordinates for the inspect_id obtained earlier in startUpload.
                String url = TorneZoConfig.getBaseUrl() + "/api/v1/river/inspect/info";
                return InspectApiManager.getInstance().getApi().createInspect(url, requestBody);
            }
        }).flatMap(new io.reactivex.functions.Function<InspectBean, org.reactivestreams.Publisher<Boolean>>() {
            @Override
            public org.reactivestreams.Publisher<Boolean> apply(InspectBean inspectBean) throws Exception {
                // The local task is deleted only when the server reports success; otherwise it
                // stays in place and false is passed on.
                if (inspectBean.isSuccess()) {
                    // 删除已完成的巡查记录
                    TaskRepository.deleteTask(reportData.inspect);
                }
                return Flowable.just(inspectBean.isSuccess());
            }
        });
    }

    /**
     * 构建数据上传
     */
    public final Flowable<BaseHttpBean> postReports(final InspectRecord record, List<InspectIssue> issueList, List<SnapShot> snapShotList) {
        // All issues and snapshots go into one array sent in one request, so the caller gets a
        // single result for all of them. The JSON is built when this method is called, not when
        // the Flowable is subscribed.
        JSONArray array = new JSONArray();
        // 事件
        for (int i = 0; i < issueList.size(); i++) {
            InspectIssue issue = issueList.get(i);
            JSONObject target = new JSONObject();
            try {
                target.put("inspect_id", record.inspectId);
                target.put("username", record.userTel);
                target.put("lgtd", issue.lgtd);
                target.put("lttd", issue.lttd);
                target.put("address", issue.addr);
                target.put("happen_time", DateUtils.format(new Date(issue.time), ""));
                // Area, activity and agent come from the inspection record, so every entry in the
                // array shares them.
                target.put("area_code", record.relationAreaCode);
                target.put("activity", record.relationName);
                target.put("activity_id", record.relationCode);
                // Relies on the file step having run first, so these are server ids rather than
                // empty urls.
                target.put("files", joinFileNames(issue.id));
                target.put("is_locate", true);
                target.put("signin_note", issue.desc);
                target.put("agent", record.agent);
                // Maps the issue's process type: the first literal is sent as is with the parsed
                // assignee, the second is sent as a different fixed literal, and any other value
                // gets a third literal plus the dealnow block from buildDealNow.
                if (issue.processType.equals("指派")) {
                    target.put("process_type", issue.processType);
                    target.put("assigned_to", parseJsonObject(issue.assignedTo));
                } else if (issue.processType.equals("上报")) {
                    target.put("process_type", "部门");
                } else {
                    target.put("process_type", "个人");
                    target.put("dealnow", buildDealNow(issue.id));
                }
                // Status is the object from buildTags, such as {"tags":["x"]}.
                target.put("status", buildTags(issue.tags));
                array.put(target);
            } catch (JSONException e) {
                // A failing entry is skipped; the rest of the array is still sent.
                e.printStackTrace();
            }
        }

        // 安全报
        for (int i = 0; i < snapShotList.size(); i++) {
            SnapShot snapShot = snapShotList.get(i);
            JSONObject target = new JSONObject();
            try {
                target.put("inspect_id", record.inspectId);
                target.put("username", record.userTel);
                target.put("lgtd", snapShot.lgtd);
                target.put("lttd", snapShot.lttd);
                target.put("address", snapShot.addr);
                target.put("happen_time", DateUtils.format(new Date(snapShot.time), ""));
                target.put("area_code", record.relationAreaCode);
                target.put("activity", record.relationName);
                target.put("activity_id", record.relationCode);
                target.put("files", joinFileNames(snapShot.id));
                target.put("is_locate", true);
                // Snapshots always use this fixed process_type and carry no status or dealnow
                // block.
                target.put("process_type", "平安报");
                target.put("signin_note", snapShot.desc);
                target.put("agent", record.agent);
                array.put(target);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), array.toString());
        String url = TorneZoConfig.getBaseUrl() + "/api/v1/river/reports";
        return InspectApiManager.getInstance().getApi().submitReport(url, requestBody);
    }

    /**
     * Clears the callback field, frees the dialog and disposes every subscription in the
     * composite.
     */
    public void release() {
        callback = null;
        if (progressDialog != null) {
            progressDialog.release();
        }
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * 请求巡查唯一id
     */
    public final Flowable<InspectBean> fetchInspectInfo(InspectRecord record) {
        // Posts begin_time, username, activity_id and agent to the inspect endpoint; startUpload
        // copies the server's inspect_id from the returned bean into the record.
        String url = TorneZoConfig.getBaseUrl() + "/api/v1/river/inspect/info";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("begin_time", DateUtils.format(new Date(record.startTime), ""));
            jsonObject.put("username", record.userTel);
            jsonObject.put("activity_id", record.relationCode);
            jsonObject.put("is_locale", true);
            jsonObject.put("agent", record.agent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return InspectApiManager.getInstance().getApi().createInspect(url, requestBody);
    }

    /**
     * 保存服务器返回的文件id到本地数据库
     */
    public final void saveUploadedFileId(InspectItem img, FileUploadBean responseData) {
        // Only the first returned entry is used: its id becomes the url of the row with the same
        // path, which marks the file as uploaded for later runs and for joinFileNames. An empty or
        // missing data list changes nothing.
        if (responseData.getData() != null && responseData.getData().size() != 0) {
            FileDaoAccess.updateUrl(responseData.getData().get(0).getId() + "", img.path);
        }
    }

    /**
     * 上传原图
     */
    public final FileUploadBean uploadOriginalFile(ParcelFileDescriptor originalFd) throws Exception {
        // The suffix only names the part: image files get .jpg and anything else .mp4, so the name
        // is the current millisecond count followed by that suffix.
        String suffix = FileTypes.isImageFile(originalFd) ? ".jpg" : ".mp4";
        // The whole file is read into memory before the request is built.
        byte[] readBytes = FileBytes.readBytes(originalFd);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), readBytes);
        UploadProgressBody progressBody = new UploadProgressBody(requestBody, progressDialog);
        String url = TorneZoConfig.getBaseUrl() + "/oldapi/api/v2/file/upload?is_sys_attachment=true";
        MultipartBody.Part part = MultipartBody.Part.createFormData("File", System.currentTimeMillis() + suffix, progressBody);

        // execute() runs the request on the calling thread, which is the io scheduler when
        // startUpload calls it; the caller treats a null result as a failed upload.
        return InspectApiManager.getInstance().getApi().uploadFile(url, part).execute().body();
    }

    /**
     * Same request as uploadOriginalFile; startUpload passes it the compressed copy of an image.
     */
    public final FileUploadBean uploadThumbnailFile(ParcelFileDescriptor descriptor) throws Exception {
        String suffix = FileTypes.isImageFile(descriptor) ? ".jpg" : ".mp4";
        byte[] readBytes = FileBytes.readBytes(descriptor);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), readBytes);
        UploadProgressBody progressBody = new UploadProgressBody(requestBody, progressDialog);
        String url = TorneZoConfig.getBaseUrl() + "/oldapi/api/v2/file/upload?is_sys_attachment=true";

        MultipartBody.Part part = MultipartBody.Part.createFormData("File", System.currentTimeMillis() + suffix, progressBody);

        return InspectApiManager.getInstance().getApi().uploadFile(url, part).execute().body();
    }

    public void startUpload(String inspectId, FragmentManager fragmentManager, UploadCallback uploadCallback) {
        callback = uploadCallback;

        // The first step loads everything on the io scheduler and fills the shared reportData;
        // each later step runs only after the previous one emits.
        io.reactivex.disposables.Disposable disposable = Flowable.create(new FlowableOnSubscribe<ReportData>() {
            @Override
            public void subscribe(FlowableEmitter<ReportData> e) throws Exception {
                InspectRecord record = TaskRepository.getTask(inspectId);
                if (record == null) {
                    e.onError(new Exception("找不到巡查记录！"));
                }

                List<InspectRecord2> trackList = TrajectoryUtils.getPendingByInspectIdList(inspectId);

                List<InspectIssue> issueList = IssueRepository.findNotUploadedByInspectId(inspectId);

                List<SnapShot> snapShots = SnapshotHelper.listPendingSnapshots(inspectId);

                // Every file of the inspection is loaded here; the upload step skips the ones that
                // already carry a url.
                List<InspectItem> files = FileDaoAccess.findByInspectId(inspectId);

                reportData.setInspect(record);
                reportData.setLocations(issueList);
                reportData.setProblems(snapShots);
                reportData.setTracks(trackList);
                reportData.setFiles(files);

                e.onNext(reportData);
            }
        }, BackpressureStrategy.DROP).subscribeOn(io.reactivex.schedulers.Schedulers.io())

                // 上传文件
                .map(new io.reactivex.functions.Function<ReportData, ReportData>() {
                    @Override
                    public ReportData apply(ReportData reportData) throws Exception {
                        // With no files, no dialog is created and reportData passes straight
                        // through.
                        int count = reportData.files.size();
                        if (count > 0) {
                            progressDialog = new InspectProgressDialog(fragmentManager);
                            progressDialog.setTotal(count);
                            for (int i = 0; i < count; i++) {
                                // Progress is set before each upload, so three files show 1, 2 and
                                // 3 of 3.
                                progressDialog.setProgress(i + 1);
                                InspectItem img = reportData.files.get(i);
                                // Each descriptor is closed in the finally block below, whether or
                                // not the upload throws.
                                ParcelFileDescriptor fileDescriptor = ParcelFileProvider.instance().openDescriptor(AppContext.getApplication(), img.path);
                                try {
                                // 上传文件
                                if (fileDescriptor != null && !fileDescriptor.canDetectErrors() && TextUtils.isEmpty(img.url)) {
                                    FileUploadBean responseData;
                                    // Type 0 is uploaded as a Luban-compressed copy, where
                                    // ignoreBy(200) leaves files under 200 KB uncompressed; any
                                    // other type is sent as the original file.
                                    if (img.type == 0) {
                                        String thumbnailPath = Luban.with(AppContext.getApplication()).load(img.path).ignoreBy(200).get(img.path).getAbsolutePath();
                                        ParcelFileDescriptor thumbnailFileDescriptor = ParcelFileProvider.instance().openDescriptor(AppContext.getApplication(), thumbnailPath);
                                        try {
                                            responseData = uploadThumbnailFile(thumbnailFileDescriptor); // 上传缩略图
                                        } finally {
                                            if (thumbnailFileDescriptor != null) {
                                                thumbnailFileDescriptor.close();
                                            }
                                        }
                                    } else {
                                        responseData = uploadOriginalFile(fileDescriptor); // 上传原始文件
                                    }
                                    // A null response or one not marked successful counts as a
                                    // failure.
                                    if (responseData != null && responseData.isSuccess()) {
                                        saveUploadedFileId(img, responseData); // 保存已上传的文件id
                                    } else {
                                        // Throwing here ends the whole chain in the error
                                        // consumer; files uploaded before this one keep their
                                        // saved ids.
                                        throw new Exception("文件上报失败！");
                                    }
                                }
                                } finally {
                                    if (fileDescriptor != null) {
                                        fileDescriptor.close();
                                    }
                                }
                            }

                            // Dismissed once all files are sent; the final consumers dismiss it
                            // again whatever the outcome.
                            if (progressDialog != null) {
                                progressDialog.dismissDialog();
                            }
                        }
                        return reportData;
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<ReportData, ReportData>() {
                    @Override
                    public ReportData apply(ReportData reportData) throws Exception {
                        if (uploadCallback != null) {
                            uploadCallback.onUploadComplete();
                        }
                        return reportData;
                    }
                }).observeOn(io.reactivex.schedulers.Schedulers.io())
                // 请求info
                .flatMap(new io.reactivex.functions.Function<ReportData, org.reactivestreams.Publisher<ReportData>>() {
                    @Override
                    public org.reactivestreams.Publisher<ReportData> apply(final ReportData reportData) throws Exception {
                        // An inspection without an inspect_id gets one from the server first; the
                        // id is copied into the record and saved locally before the reports use
                        // it.
                        if (TextUtils.isEmpty(reportData.inspect.inspectId)) {
                            return fetchInspectInfo(reportData.inspect).flatMap(new io.reactivex.functions.Function<InspectBean, org.reactivestreams.Publisher<ReportData>>() {
                                @Override
                                public org.reactivestreams.Publisher<ReportData> apply(InspectBean inspectBean) throws Exception {
                                    if (inspectBean.getData() != null) {
                                        reportData.inspect.inspectId = inspectBean.getData().getInspect_id() + "";
                                    }
                                    // 更新本地info
                                    TaskRepository.updateTask(reportData.inspect);
                                    return Flowable.just(reportData);
                                }
                            }).doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                        } else {
                            return Flowable.just(reportData);
                        }
                    }
                })
                // 上传安全报、事件
                .flatMap(new io.reactivex.functions.Function<ReportData, org.reactivestreams.Publisher<BaseHttpBean>>() {
                    @Override
                    public org.reactivestreams.Publisher<BaseHttpBean> apply(ReportData reportData) throws Exception {
                        // When there are neither issues nor snapshots, a locally built success
                        // bean takes the place of the request, so the track and summary steps
                        // still run.
                        if ((reportData.problems == null || reportData.problems.size() == 0) && (reportData.locations == null || reportData.locations.size() == 0)) {
                            BaseHttpBean httpBean = new BaseHttpBean();
                            httpBean.setSuccess(true);
                            return Flowable.just(httpBean);
                        } else {
                            return postReports(reportData.inspect, reportData.locations, reportData.problems).flatMap(new io.reactivex.functions.Function<BaseHttpBean, org.reactivestreams.Publisher<BaseHttpBean>>() {
                                @Override
                                public org.reactivestreams.Publisher<BaseHttpBean> apply(BaseHttpBean httpBean) throws Exception {
                                    // Snapshots and issues of this inspection are marked uploaded
                                    // only after the server reports success; otherwise the
                                    // exception thrown below reaches onFailure.
                                    if (httpBean.isSuccess()) {
                                        // 安全报已上报,更新本地安全报状态
                                        SnapshotHelper.markUploaded(reportData.inspect.id);
                                        // 事件已上报,更新本地事件状态
                                        IssueRepository.markUploaded(reportData.inspect.id);

                                        return Flowable.just(httpBean);
                                    } else {
                                        throw new Exception("问题上报失败！");
                                    }
                                }
                            });
                        }
                    }
                })
                .flatMap(new io.reactivex.functions.Function<BaseHttpBean, org.reactivestreams.Publisher<Boolean>>() {
                    @Override
                    public org.reactivestreams.Publisher<Boolean> apply(BaseHttpBean baseHttpBean) throws Exception {
                        // Tracks are uploaded only after the reports succeed; a false result skips
                        // them and the summary and ends in onFailure.
                        if (baseHttpBean.isSuccess()) {
                            return InspectionUploader.uploadPendingTracks(reportData.inspect.id, reportData.tracks);
                        } else {
                            return Flowable.just(false);
                        }
                    }
                })
                .flatMap(new io.reactivex.functions.Function<Boolean, org.reactivestreams.Publisher<Boolean>>() {
                    @Override
                    public org.reactivestreams.Publisher<Boolean> apply(Boolean aBoolean) throws Exception {
                        // The summary goes last, once files, reports and tracks have all been
                        // sent.
                        if (aBoolean) {
                            return postInspect(reportData.inspect);
                        } else {
                            return Flowable.just(false);
                        }
                    }

                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A false result from any step arrives here and is reported as onFailure
                        // with an empty Throwable; the dialog is dismissed in both branches.
                        if (aBoolean) {
                            uploadCallback.onSuccess();
                            if (progressDialog != null) {
                                progressDialog.dismissDialog();
                            }
                        } else {
                            uploadCallback.onFailure(new Throwable());
                            if (progressDialog != null) {
                                progressDialog.dismissDialog();
                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception from a step lands here, including the file and report
                        // failures thrown above.
                        throwable.printStackTrace();
                        if (uploadCallback != null) {
                            uploadCallback.onFailure(throwable);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismissDialog();
                        }
                    }
                });

        // Adding the subscription to the composite is what lets release() stop the chain and its
        // callbacks.
        disposables.add(disposable);
    }

    /**
     * Mutable holder passed down the chain: locations carries the issues and problems the
     * snapshots, as startUpload sets them.
     */
    public static class ReportData {
        public InspectRecord inspect;
        public List<InspectIssue> locations;
        public List<InspectItem> files;
        public List<InspectRecord2> tracks;
        public List<SnapShot> problems;

        public void setInspect(InspectRecord inspect) {
            this.inspect = inspect;
        }

        public void setLocations(List<InspectIssue> locations) {
            this.locations = locations;
        }

        public void setProblems(List<SnapShot> problems) {
            this.problems = problems;
        }

        public void setTracks(List<InspectRecord2> tracks) {
            this.tracks = tracks;
        }

        public void setFiles(List<InspectItem> files) {
            this.files = files;
        }
    }
}
