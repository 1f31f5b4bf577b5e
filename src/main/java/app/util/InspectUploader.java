package app.util;

import Qa.C_2;
import Qa.E_2;
import Qa.x_2;
import Qa.y_2;

import Y9.b_2;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.common2.AppContext;
import app.common2.FileTypes;
import app.common2.StreamUtils;

import app.config.AppConfig;

import app.db.dao.IssueFileHelper;
import app.db.dao.RiverIssueProcessRepo;
import app.db.dao.SignInHelper;
import app.db.dao.TaskRecordHelper;
import app.db.dao.TrackRecordHelper;

import app.idgen.IdHelper;

import app.image.ImageCompressor;

import app.model.Attachment2;
import app.model.CacheSegment;
import app.model.InspectRecord;
import app.model.IssueLog;
import app.model.TrackRecord;

import app.storage.ParcelFileProvider;

import functions.g_2;
import functions.o_2;

import io.reactivex.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import wb.D_2;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * 结束巡查
 */
public class InspectUploader {

    /**
     * Receives every progress and outcome call from startInspect; if it is null, startInspect
     * returns before doing anything.
     */
    private InspectCallback callback;

    /**
     * Collects every subscription made here, the main chain and each progress tick, so release()
     * can dispose them together.
     */
    private Y9.a_2 disposables = new Y9.a_2();

    private Context context;

    public InspectUploader(Context context, InspectCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Ends the inspection of sign-in record id in fixed steps. First it makes sure the record has
     * an inspect id, then it uploads pending picture and audio attachments. Remote records then
     * post problems, track and finish data; local records run the local end steps. Last, the
     * sign-in task is deleted. Any exception skips the remaining steps and calls onStart instead
     * of onSuccess.
     */
    public void startInspect(final long id) {
        if (callback == null) return;
        callback.onPrepare();
        b_2 disposable = h_2.E(id)
                .c0(va.a_2.b())
                .F(new o_2<Long, InspectRecord>() {
                    @Override
                    public InspectRecord apply(Long aLong) throws Exception {
                        InspectRecord record = SignInHelper.getSignInRecordById(aLong);
                        // A missing record aborts the whole chain through the error consumer.
                        if (record == null) throw new Exception("找不到巡河记录！");

                        if (record.remote) {
                            // For remote records an empty id and the literal "0" both mean not yet
                            // created. The new server id is saved on both the sign-in and the task
                            // record, so a later run reuses it instead of creating a second
                            // inspection.
                            if (TextUtils.isEmpty(record.inspectId) || record.inspectId.equals("0")) {
                                record.inspectId = createInspectRemote(record);
                                SignInHelper.updateSignInRemark(record.id, record.inspectId);
                                TaskRecordHelper.updateTaskRecordText(record.id, record.inspectId);
                            }
                        } else {
                            // Local records get an id generated from the record uuid. Only an
                            // empty id counts as missing here.
                            if (TextUtils.isEmpty(record.inspectId)) {
                                record.inspectId = IdHelper.generate(record.uuid, "inspect");
                                noInspect(record);
                                SignInHelper.updateSignInRemark(record.id, record.inspectId);
                                TaskRecordHelper.updateTaskRecordText(record.id, record.inspectId);
                            }
                        }
                        return record;
                    }
                })
                .G(X9.a_2.a())
                .F(new o_2<InspectRecord, InspectRecord>() {
                    @Override
                    public InspectRecord apply(InspectRecord record) throws Exception {
                        // Runs only after the inspect id has been saved.
                        callback.onRefresh();
                        return record;
                    }
                })
                .G(va.a_2.b())
                .F(new o_2<InspectRecord, InspectRecord>() {
                    @Override
                    public InspectRecord apply(InspectRecord record) throws Exception {
                        List<CacheSegment> segments = TaskRecordHelper.getTaskRecords(record.id);
                        // A null segment list reports failure but does not stop the chain; the
                        // record is still passed on.
                        if (segments == null) {
                            callback.onFailure();
                        } else {
                            List<Attachment2> attachments = collectFiles(segments);
                            int len = attachments.size();
                            for (int i = 0; i < len; i++) {
                                Attachment2 si = attachments.get(i);
                                // Entries with no local path, or that already have a url from an
                                // earlier run, are skipped but still counted. Progress therefore
                                // always reaches len.
                                if (TextUtils.isEmpty(si.path) || !TextUtils.isEmpty(si.url)) {
                                    reportProgress(len, i + 1);
                                    continue;
                                }
                                if (si.type.equals("picture")) {
                                    try {
                                        // The picture is compressed first. The stored row and
                                        // si.path both move to the compressed file before upload,
                                        // so a later run looks for the new path.
                                        String comp = ImageCompressor.with(context).load(si.path)
                                                .compress(si.path);
                                        IssueFileHelper.updateIssueFileUrl(si.path, comp);
                                        si.path = comp;
                                        if (record.remote) {
                                            si.url = uploadFile(comp); // upload
                                        } else {
                                            si.url = noopUpload(comp);
                                        }
                                        IssueFileHelper.updateIssueFilePath(si.path, si.url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (si.type.equals("audio")) {
                                    String path = si.path;
                                    if (record.remote) {
                                        // upload
                                        si.url = uploadFile(path);
                                    } else {
                                        si.url = noopUpload(path);
                                    }
                                    IssueFileHelper.updateIssueFilePath(si.path, si.url);
                                }
                                reportProgress(len, i + 1);
                            }
                        }
                        return record;
                    }
                })
                .G(X9.a_2.a())
                .F(new o_2<InspectRecord, InspectRecord>() {
                    @Override
                    public InspectRecord apply(InspectRecord record) throws Exception {
                        callback.onUploadDone();
                        return record;
                    }
                })
                .G(va.a_2.b())
                .F(new o_2<InspectRecord, Object>() {
                    @Override
                    public Object apply(InspectRecord record) throws Exception {
                        List<CacheSegment> segments = TaskRecordHelper.getTaskRecords(record.id);
                        if (record.remote) {
                            // Problems and the track go out before the finish call. Each throws on
                            // a missing url or an error reply, which stops the steps after it.
                            uploadProblems(segments, record);
                            uploadPathData(record);
                            finishInspectRemote(record);

                            // Deleted only after every step above has returned without throwing,
                            // so a failed run keeps the task.
                            SignInHelper.deleteSignInTask(record.id);
                        } else {
                            for (CacheSegment segment : segments) {
                                uploadSigninEnd(segment);
                            }
                            uploadTrackStub(record);
                            onInspectEnd(record);

                            SignInHelper.deleteSignInTask(record.id);
                        }
                        return "";
                    }
                })
                .G(X9.a_2.a())
                .X(new g_2<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        callback.onSuccess();
                        callback.onDismiss();
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached from any stage. onSuccess and onDismiss are not called.
                        throwable.printStackTrace();
                        callback.onStart();
                    }
                });
        disposables.a(disposable);
    }

    private void onInspectEnd(InspectRecord record) {

    }

    private void uploadTrackStub(InspectRecord record) throws Exception {
    }

    /**
     * Posts one JSON object per segment in a single request; nothing is sent for an empty list.
     * Throws when the url is not configured or the reply contains an error object.
     */
    private void uploadProblems(List<CacheSegment> segments, final InspectRecord inspectRecord) throws Exception {
        JSONArray problemArray = new JSONArray();
        if (segments.size() == 0) return;
        for (CacheSegment segment : segments) {
            // Reverse geocoding runs only when the segment has no stored address. Its formatted
            // address then fills both poi_name and address.
            RegeocodeAddress address = TextUtils.isEmpty(segment.address) ? reverseGeocode(segment) : null;
            JSONObject object = new JSONObject();
            object.put("inspect_id", inspectRecord.inspectId);
            object.put("username", segment.username);
            object.put("lgtd", segment.longitude);
            object.put("lttd", segment.latitude);
            object.put("area_code", segment.areaCode);
            object.put("activity", segment.activity);
            object.put("activity_id", segment.activityId);
            object.put("files", imageFilesOf(segment.uuid));
            object.put("audio_files", audioFilesOf(segment.uuid));
            object.put("signin_note", segment.note);
            object.put("is_locate", segment.isLocate);
            object.put("poi_name", address == null ? segment.poiName : address.getFormatAddress());
            object.put("address", address == null ? segment.address : address.getFormatAddress());
            object.put("happen_time", DateUtils.formatDate(
                    new Date(segment.happenTime), "yyyy-MM-dd HH:mm:ss"));

            object.put("status", statusJson(segment));
            object.put("dealnow", handleRecord(segment));

            object.put("process_type", segment.processType);
            // assigned_to is optional: if the value does not parse, the error is logged and the
            // key is left out.
            try {
                object.put("assigned_to", new JSONObject(segment.assignedTo));
            } catch (Exception e) {
                e.printStackTrace();
            }
            problemArray.put(object);
        }
        String problemUrl = AppConfig.config.optString("signin_url_problem_upload");
        if (TextUtils.isEmpty(problemUrl)) throw new Exception("问题上报接口未配置！");
        C_2 problemUploadBody = C_2.e(x_2.g(
                "application/json; charset=utf-8"), problemArray.toString());
        D_2<E_2> problemUpload = ApiClient.getInstance().getApi()
                .postProblemUpload(problemUrl, problemUploadBody).execute();
        // Only the presence of an error object counts as failure. A body that is not JSON throws
        // while parsing.
        JSONObject problemUploadJson = new JSONObject(problemUpload.a().string());
        if (problemUploadJson.optJSONObject("error") != null)
            throw new Exception("问题上报失败！");
    }

    private void uploadSigninEnd(CacheSegment segment) throws Exception {

    }

    /**
     * Sends the totals for the inspection. When track points exist, it also sends the first point
     * as the begin coordinates and the last point as the end coordinates.
     */
    private void finishInspectRemote(InspectRecord record) throws Exception {
        String url = AppConfig.config.optString("signin_url_finish_inspect");
        if (TextUtils.isEmpty(url)) throw new Exception("结束巡查接口未配置！");
        JSONObject obj = new JSONObject();
        obj.put("inspect_id", record.inspectId);
        obj.put("username", record.username);
        obj.put("spend_time", record.spendTime);
        obj.put("distance", record.distance);
        obj.put("end_time", DateUtils.formatDate(new Date(record.endTime), ""));
        JSONArray points = TrackRecordHelper.getTrackPoints(record.id);
        // Without points the begin and end keys are absent.
        if (points.length() > 0) {
            JSONObject begin = points.optJSONObject(0);
            obj.put("begin_lat", begin.optString("lttd"));
            obj.put("begin_lng", begin.optString("lgtd"));
            JSONObject end = points.optJSONObject(points.length() - 1);
            obj.put("end_lat", end.optString("lttd"));
            obj.put("end_lng", end.optString("lgtd"));
        }
        C_2 requestBody = C_2.e(x_2.g("application/json; charset=utf-8"), obj.toString());
        D_2<E_2> finishInspect = ApiClient.getInstance().getApi()
                .postFinishInspect(url, requestBody).execute();
        JSONObject finishInspectJson = new JSONObject(finishInspect.a().string());
        if (finishInspectJson.optJSONObject("error") != null)
            throw new Exception("结束巡查失败！");
    }

    /**
     * Returns the urls of the audio attachments of uuid, joined by commas. An attachment counts
     * only if its local file still exists and it has a url. Urls 12 and 15 give "12,15"; with none
     * the result is "".
     */
    private String audioFilesOf(String uuid) {
        StringBuilder builder = new StringBuilder();
        for (Attachment2 file : IssueFileHelper.getIssueFiles(uuid)) {
            if (!file.type.equals("audio")) continue;
            if (!new File(file.path).exists() || TextUtils.isEmpty(file.url)) continue;
            builder.append(file.url).append(",");
        }
        String string = builder.toString();
        // Any non-empty result holds at least one url character plus a comma, so this only trims
        // the trailing comma.
        if (string.length() > 1) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }

    /**
     * Only the first log with status 马上处理 is sent. Without such a log the object stays empty.
     */
    private JSONObject handleRecord(CacheSegment segment) throws Exception {
        JSONObject object = new JSONObject();
        for (IssueLog log : RiverIssueProcessRepo.queryByIssueUuid(segment.uuid)) {
            if (!log.statusName.equals("马上处理"))
                continue;
            object.put("time", DateUtils.formatDate(new Date(log.time), "yyyy-MM-dd HH:mm:ss"));
            object.put("desc", log.description);
            object.put("files", imageFilesOf(log.uuid));
            object.put("audio_files", audioFilesOf(log.uuid));
            break;
        }
        return object;
    }

    /**
     * Flattens the points of every stored track record, in stored order, into one path array and
     * posts it. No stored records means nothing is sent.
     */
    private void uploadPathData(InspectRecord record) throws Exception {
        List<TrackRecord> records = TrackRecordHelper.getStoredTrackRecords(record.id);
        if (records == null || records.size() == 0) return;
        JSONObject object = new JSONObject();
        object.put("inspect_id", record.inspectId);
        JSONArray path = new JSONArray();
        for (TrackRecord r : records) {
            JSONArray points = new JSONArray(r.pointsJson);
            for (int i = 0, len = points.length(); i < len; i++) {
                path.put(points.optJSONObject(i));
            }
        }
        object.put("path", path);
        String pathUrl = AppConfig.config.optString("signin_url_path_upload");
        if (TextUtils.isEmpty(pathUrl)) throw new Exception("轨迹上报接口未配置！");
        C_2 pathUploadBody = C_2.e(x_2.g(
                "application/json; charset=utf-8"), object.toString());
        D_2<E_2> pathUpload = ApiClient.getInstance().getApi()
                .postPathUpload(pathUrl, pathUploadBody).execute();
        JSONObject pathUploadJson = new JSONObject(pathUpload.a().string());
        if (pathUploadJson.optJSONObject("error") != null)
            throw new Exception("轨迹上报失败！");
        // Cleared only after a reply without an error object, so a failed post keeps the track for
        // the next attempt.
        TrackRecordHelper.clearTrackRecords(record.id);
    }

    /**
     * If the status or tags JSON is invalid, the error is logged and the keys put before the
     * failure are kept. The result may lack tags or be empty.
     */
    private JSONObject statusJson(CacheSegment segment) {
        JSONObject object = new JSONObject();
        try {
            JSONObject status = new JSONObject(segment.statusJson);
            object.put("statusName", status.optString("statusName"));
            object.put("tags", new JSONArray(segment.tags));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Creates the inspection on the server and returns its id as a string: inspect_id 42 gives
     * "42". A reply without inspect_id gives "0", which startInspect treats as not yet created.
     */
    private String createInspectRemote(InspectRecord record) throws Exception {
        JSONObject inspectObj = new JSONObject();
        inspectObj.put("begin_time", DateUtils.formatDate(new Date(record.beginTime), "yyyy-MM-dd HH:mm:ss"));
        inspectObj.put("username", record.username);
        inspectObj.put("activity_id", record.activityId);
        inspectObj.put("is_locale", record.isLocale);

        C_2 insertInspectBody = C_2.e(x_2.g(
                "application/json; charset=utf-8"), inspectObj.toString());
        String insertInspectUrl = AppConfig.config.optString("signin_url_insert_new_inspect");
        if (TextUtils.isEmpty(insertInspectUrl)) throw new Exception("开始巡查接口未配置！");
        D_2 insertInspect = ApiClient.getInstance().getApi()
                .insertInspect(insertInspectUrl, insertInspectBody).execute();
        JSONObject insertInspectJson = new JSONObject(((E_2) insertInspect.a()).string());

        JSONObject data = insertInspectJson.optJSONObject("data");
        return "" + data.optInt("inspect_id");
    }

    private static InspectRecord noInspect(InspectRecord record) throws Exception {
        return null;
    }

    /**
     * Gathers the attachments of each segment and of each of its process logs. It then keeps the
     * first entry per path and passes the rest through filterUploadable.
     */
    private List<Attachment2> collectFiles(List<CacheSegment> segments) {
        List<Attachment2> files = new ArrayList<>();
        for (CacheSegment segment : segments) {
            List<Attachment2> segmentFiles = IssueFileHelper.getIssueFiles(segment.uuid);
            files.addAll(segmentFiles);

            List<IssueLog> subSegments = RiverIssueProcessRepo.queryByIssueUuid(segment.uuid);
            for (IssueLog subSegment : subSegments) {
                List<Attachment2> subFiles = IssueFileHelper.getIssueFiles(subSegment.uuid);
                files.addAll(subFiles);
            }
        }
        return filterUploadable(removeDuplicates(files));
    }

    /**
     * Works in place and keeps the first occurrence of each path. j runs backwards, so a removal
     * never shifts an index still to be checked, and size() is read again on every pass as the
     * list shrinks.
     */
    private List<Attachment2> removeDuplicates(List<Attachment2> files) {
        for (int i = 0; i < files.size() - 1; i++) {
            for (int j = files.size() - 1; j > i; j--) {
                if (files.get(j).path.equals(files.get(i).path)) {
                    files.remove(j);
                }
            }
        }
        return files;
    }

    private List<Attachment2> filterUploadable(List<Attachment2> files) {
        List<Attachment2> uploadable = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            ParcelFileDescriptor descriptor = ParcelFileProvider.getInstance()
                    .openFileDescriptor(AppContext.getApplication(), files.get(i).path);
            if (descriptor != null && !descriptor.canDetectErrors()) {
                uploadable.add(files.get(i));
            }
        }
        return uploadable;
    }

    private String noopUpload(String comp) throws Exception {
        return "";
    }

    /**
     * Uploads one file as the multipart field "file" and returns the id of the first entry in the
     * reply array as a string. Returns "" when the provider gives no descriptor or the descriptor
     * can detect errors.
     */
    private String uploadFile(String filepath) throws Exception {
        ParcelFileDescriptor pfd = ParcelFileProvider.getInstance()
                .openFileDescriptor(AppContext.getApplication(), filepath);
        if (pfd == null || pfd.canDetectErrors()) return "";
        boolean isImage = FileTypes.isImageFile(pfd);
        // The name is the current millis plus .jpg for images and .mp4 for everything else.
        String fileName = isImage ? (System.currentTimeMillis() + ".jpg") : (System.currentTimeMillis() + ".mp4");
        byte[] bytes = StreamUtils.readBytes(pfd);
        y_2.c_2 body = y_2.c_2.b("file", fileName,
                C_2.f(x_2.g("multipart/form-data"), bytes));
        String uploadUrl = AppConfig.config.optString("signin_url_upload_file");
        if (TextUtils.isEmpty(uploadUrl)) throw new Exception("文件上报接口未配置！");
        D_2 response = ApiClient.getInstance().getApi().postFile(uploadUrl, body).execute();
        JSONArray array = new JSONArray(((E_2) response.a()).string());
        JSONObject jo = array.optJSONObject(0);

        return "" + jo.optInt("id");
    }

    /**
     * Same rules as audioFilesOf, but for every attachment type except audio.
     */
    private String imageFilesOf(String uuid) {
        StringBuilder builder = new StringBuilder();
        for (Attachment2 file : IssueFileHelper.getIssueFiles(uuid)) {
            if (file.type.equals("audio")) continue;
            if (!new File(file.path).exists() || TextUtils.isEmpty(file.url)) continue;
            builder.append(file.url).append(",");
        }
        String string = builder.toString();
        if (string.length() > 1) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }

    /**
     * Returns null when the coordinates do not parse or the lookup throws; callers then fall back
     * to the stored fields.
     */
    private RegeocodeAddress reverseGeocode(CacheSegment segment) {
        RegeocodeAddress address = null;
        try {
            // LatLonPoint takes latitude first, then longitude.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
                    Double.parseDouble(segment.latitude),
                    Double.parseDouble(segment.longitude)), 200, "autonavi");
            address = new GeocodeSearch(context).getFromLocation(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Each tick is added to disposables, so release() also stops ticks that have not run yet.
     */
    private void reportProgress(final int len, int uploaded) {
        b_2 disposable = h_2.E(uploaded)
                .G(X9.a_2.a())
                .F(new o_2<Integer, Object>() {
                    @Override
                    public Object apply(Integer integer) throws Exception {
                        callback.onProgress(len, integer);
                        if (integer == len) {
                            callback.onFailure();
                        }
                        return "";
                    }
                })
                .V();
        disposables.a(disposable);
    }

    /**
     * Call when the owner goes away; it disposes every subscription added by startInspect and
     * reportProgress.
     */
    public void release() {
        disposables.dispose();
    }

    /**
     * Call order from startInspect: onPrepare, then onRefresh once the id is set, then onProgress
     * for each attachment, then onUploadDone, then onSuccess and onDismiss. On any error onStart
     * is called instead.
     */
    public interface InspectCallback {

        void onStart();

        void onPrepare();

        void onSuccess();

        void onProgress(int total, int current);

        void onFailure();

        void onUploadDone();

        void onRefresh();

        void onDismiss();
    }

}
