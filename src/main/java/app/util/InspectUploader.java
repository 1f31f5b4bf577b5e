/*
 * Ends a river inspection and pushes its locally stored data to the server. startInspect runs one
 * RxJava chain that moves between the io scheduler for database and network work and the main
 * thread for callback calls. It loads the record and makes sure it has a server id, then
 * compresses and uploads each unsent picture and audio attachment. After that it posts the problem
 * reports, the track path and the finish request, and finally deletes the local task. The private
 * helpers build the JSON bodies from CacheSegment, IssueLog, Attachment2 and TrackRecord rows, and
 * they throw on a missing endpoint or an error reply, which sends the chain to its error handler.
 * Every subscription goes into one CompositeDisposable that release() disposes.
 */
package app.util;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.common2.AppContext;
import app.common2.FileTypes;
import app.common2.ImageUtils2;
import app.common2.ParcelFileUtil;

import app.config.AppConfig;

import app.db.dao.IssueFileHelper;
import app.db.dao.RiverIssueProcessRepo;
import app.db.dao.SignInHelper;
import app.db.dao.TaskRecordHelper;
import app.db.dao.TrackRecordHelper;

import keygen.KeyGenerator;

import app.image.ImageCompressor;

import app.db.entity.Attachment2;
import app.db.entity.CacheSegment;
import app.db.entity.InspectRecord;
import app.db.entity.IssueLog;
import app.db.entity.TrackRecord;

import storage.ParcelFileProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * 结束巡查
 */
public class InspectUploader {

    private InspectCallback callback;

    /**
     * Holds the main chain and every progress emission, so release() can dispose all of them at
     * once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private Context context;

    public InspectUploader(Context context, InspectCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * On success the callbacks run in this order: onPrepare, then onRefresh once the record has a
     * server id, then onProgress for each attachment, then onUploadDone, and finally onSuccess and
     * onDismiss. Any exception thrown in a stage skips the remaining stages and ends in onStart.
     * Without a callback nothing runs.
     */
    public void startInspect(final long id) {
        if (callback == null) return;
        callback.onPrepare();
        // The map stages run in sequence, and each observeOn moves only the stages after it, so
        // callback calls land on the main thread while database and network work stays on io.
        Disposable disposable = Flowable.just(id)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, InspectRecord>() {
                    @Override
                    public InspectRecord apply(Long aLong) throws Exception {
                        InspectRecord record = SignInHelper.getSignInRecordById(aLong);
                        if (record == null) throw new Exception("找不到巡河记录！");

                        // Under the new API, an empty objectId or "0" means the inspection was
                        // never created remotely, so it is created now. The old API instead
                        // derives an id locally from the record id.
                        if (AppConfig.isNewApi()) {
                            if (TextUtils.isEmpty(record.objectId) || record.objectId.equals("0")) {
                                record.objectId = createInspectRemote(record);
                                // 服务器未返回巡河id：不在id 0下上传，留待下次
                                if (record.objectId.equals("0")) throw new Exception("巡河记录创建失败！");
                                // Both local rows store the id, so a retry after a later failure
                                // finds it set and does not create a second remote inspection.
                                SignInHelper.updateSignInRemark(record.id, record.objectId);
                                TaskRecordHelper.updateTaskRecordText(record.id, record.objectId);
                            }
                        } else {
                            if (TextUtils.isEmpty(record.objectId)) {
                                record.objectId = KeyGenerator.generate("" + record.id, "inspect");
                                noInspect(record);
                                SignInHelper.updateSignInRemark(record.id, record.objectId);
                                TaskRecordHelper.updateTaskRecordText(record.id, record.objectId);
                            }
                        }
                        return record;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<InspectRecord, InspectRecord>() {
                    @Override
                    public InspectRecord apply(InspectRecord record) throws Exception {
                        callback.onRefresh();
                        return record;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<InspectRecord, InspectRecord>() {
                    @Override
                    public InspectRecord apply(InspectRecord record) throws Exception {
                        // Attachments come from each segment and from its process logs,
                        // deduplicated by path and limited to files that open; see collectFiles.
                        List<CacheSegment> segments = TaskRecordHelper.getTaskRecords(record.id);
                        if (segments == null) {
                            callback.onFailure();
                        } else {
                            List<Attachment2> attachments = collectFiles(segments);
                            int len = attachments.size();
                            for (int i = 0; i < len; i++) {
                                Attachment2 si = attachments.get(i);
                                // No local path, or a url already set by an earlier run, means
                                // there is nothing to send. Progress is still counted so the count
                                // reaches len.
                                if (TextUtils.isEmpty(si.path) || !TextUtils.isEmpty(si.url)) {
                                    reportProgress(len, i + 1);
                                    continue;
                                }
                                if (si.type.equals("picture")) {
                                    try {
                                        // The compressed file's path replaces the original in the
                                        // database first, because the url is then stored against
                                        // the new path.
                                        String comp = ImageCompressor.with(context).load(si.path)
                                                .compress(si.path);
                                        IssueFileHelper.updateIssueFilePath(si.path, comp);
                                        si.path = comp;
                                        if (AppConfig.isNewApi()) {
                                            si.url = uploadFile(comp); // upload
                                        } else {
                                            si.url = noopUpload(comp);
                                        }
                                        IssueFileHelper.updateIssueFileUrl(si.path, si.url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        throw e;
                                    }
                                } else if (si.type.equals("audio")) {
                                    String path = si.path;
                                    if (AppConfig.isNewApi()) {
                                        // upload
                                        si.url = uploadFile(path);
                                    } else {
                                        si.url = noopUpload(path);
                                    }
                                    IssueFileHelper.updateIssueFileUrl(si.path, si.url);
                                }
                                // Types other than picture and audio are not uploaded, but they
                                // still advance the progress count.
                                reportProgress(len, i + 1);
                            }
                        }
                        return record;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<InspectRecord, InspectRecord>() {
                    @Override
                    public InspectRecord apply(InspectRecord record) throws Exception {
                        callback.onUploadDone();
                        return record;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<InspectRecord, Object>() {
                    @Override
                    public Object apply(InspectRecord record) throws Exception {
                        // Segments are read again so that imageFilesOf and audioFilesOf see the
                        // urls stored during the upload stage.
                        List<CacheSegment> segments = TaskRecordHelper.getTaskRecords(record.id);
                        if (AppConfig.isNewApi()) {
                            // Problems, path and finish are posted in this order. The local task
                            // is deleted only after all three return without throwing, so a
                            // failure leaves the local data in place for another attempt.
                            uploadProblems(segments, record);
                            uploadPathData(record);
                            finishInspectRemote(record);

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
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        callback.onSuccess();
                        callback.onDismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        callback.onStart();
                    }
                });
        disposables.add(disposable);
    }

    private void onInspectEnd(InspectRecord record) {

    }

    private void uploadTrackStub(InspectRecord record) throws Exception {
    }

    /**
     * Sends every segment of the inspection as one JSON array in a single request. An empty list
     * returns before the endpoint is even read, so nothing is sent.
     */
    private void uploadProblems(List<CacheSegment> segments, final InspectRecord inspectRecord) throws Exception {
        JSONArray problemArray = new JSONArray();
        if (segments.size() == 0) return;
        for (CacheSegment segment : segments) {
            // Reverse geocoding runs only when the segment has no stored address. Its formatted
            // address then fills both poi_name and address, and a null result falls back to the
            // segment's own fields.
            RegeocodeAddress address = TextUtils.isEmpty(segment.address) ? reverseGeocode(segment) : null;
            JSONObject object = new JSONObject();
            object.put("inspect_id", inspectRecord.objectId);
            object.put("username", segment.username);
            object.put("lgtd", segment.longitude);
            object.put("lttd", segment.latitude);
            object.put("area_code", segment.areaCode);
            object.put("activity", segment.reachName);
            object.put("activity_id", segment.reachCode);
            object.put("files", imageFilesOf(segment.uuid));
            object.put("audio_files", audioFilesOf(segment.uuid));
            object.put("signin_note", segment.note);
            object.put("is_locate", segment.isLocate);
            object.put("poi_name", address == null ? segment.poiName : address.getFormatAddress());
            object.put("address", address == null ? segment.address : address.getFormatAddress());
            object.put("happen_time", DateUtils.formatDate(
                    new Date(segment.issueTime), "yyyy-MM-dd HH:mm:ss"));

            object.put("status", statusJson(segment));
            object.put("dealnow", handleRecord(segment));

            object.put("process_type", segment.processType);
            // An assignedTo value that is not valid JSON is logged, and assigned_to is left out of
            // that object rather than failing the whole report.
            try {
                object.put("assigned_to", new JSONObject(segment.assignedTo));
            } catch (Exception e) {
                e.printStackTrace();
            }
            problemArray.put(object);
        }
        String problemUrl = AppConfig.config.optString("signin_url_problem_upload");
        if (TextUtils.isEmpty(problemUrl)) throw new Exception("问题上报接口未配置！");
        RequestBody problemUploadBody = RequestBody.create(MediaType.parse(
                "application/json; charset=utf-8"), problemArray.toString());
        Response<ResponseBody> problemUpload = ApiClient.getInstance().getApi()
                .postJson(problemUrl, problemUploadBody).execute();
        // Success is judged only by the absence of an "error" object in the reply; nothing else in
        // the body is checked.
        JSONObject problemUploadJson = new JSONObject(problemUpload.body().string());
        if (problemUploadJson.optJSONObject("error") != null)
            throw new Exception("问题上报失败！");
    }

    private void uploadSigninEnd(CacheSegment segment) throws Exception {

    }

    /**
     * Reports the end of the inspection. The begin and end coordinates come from the first and
     * last stored track points and are left out when there are none. An error object in the reply
     * throws.
     */
    private void finishInspectRemote(InspectRecord record) throws Exception {
        String url = AppConfig.config.optString("signin_url_finish_inspect");
        if (TextUtils.isEmpty(url)) throw new Exception("结束巡查接口未配置！");
        JSONObject obj = new JSONObject();
        obj.put("inspect_id", record.objectId);
        obj.put("username", record.username);
        obj.put("spend_time", record.duration);
        obj.put("distance", record.distance);
        obj.put("end_time", DateUtils.formatDate(new Date(record.endTime), ""));
        JSONArray points = TrackRecordHelper.getTrackPoints(record.id);
        if (points.length() > 0) {
            JSONObject begin = points.optJSONObject(0);
            obj.put("begin_lat", begin.optString("lttd"));
            obj.put("begin_lng", begin.optString("lgtd"));
            JSONObject end = points.optJSONObject(points.length() - 1);
            obj.put("end_lat", end.optString("lttd"));
            obj.put("end_lng", end.optString("lgtd"));
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        Response<ResponseBody> finishInspect = ApiClient.getInstance().getApi()
                .postJson(url, requestBody).execute();
        JSONObject finishInspectJson = new JSONObject(finishInspect.body().string());
        if (finishInspectJson.optJSONObject("error") != null)
            throw new Exception("结束巡查失败！");
    }

    /**
     * Joins the server urls of the audio attachments under uuid with commas. It skips files whose
     * local copy is gone or that have no url. Example: urls 12 and 15 build "12,15,", which is
     * trimmed to "12,15"; with no matching file the result is an empty string.
     */
    private String audioFilesOf(String uuid) {
        StringBuilder builder = new StringBuilder();
        for (Attachment2 file : IssueFileHelper.getIssueFiles(uuid)) {
            if (!file.type.equals("audio")) continue;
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
     * Uses only the first process log whose status equals the literal "马上处理". With no such log the
     * returned object is empty.
     */
    private JSONObject handleRecord(CacheSegment segment) throws Exception {
        JSONObject object = new JSONObject();
        for (IssueLog log : RiverIssueProcessRepo.queryByIssueUuid(segment.uuid)) {
            if (!"马上处理".equals(log.status))
                continue;
            object.put("time", DateUtils.formatDate(new Date(log.processTime), "yyyy-MM-dd HH:mm:ss"));
            object.put("desc", log.description);
            object.put("files", imageFilesOf(log.uuid));
            object.put("audio_files", audioFilesOf(log.uuid));
            break;
        }
        return object;
    }

    /**
     * Concatenates the point arrays stored in each TrackRecord.path into one path array, in the
     * order the records are returned. With no stored records it returns without making a request.
     * Track records are cleared only after the server accepts the path, so a retry after a later
     * step fails finds none and sends nothing.
     */
    private void uploadPathData(InspectRecord record) throws Exception {
        List<TrackRecord> records = TrackRecordHelper.getStoredTrackRecords(record.id);
        if (records == null || records.size() == 0) return;
        JSONObject object = new JSONObject();
        object.put("inspect_id", record.objectId);
        JSONArray path = new JSONArray();
        for (TrackRecord r : records) {
            JSONArray points = new JSONArray(r.path);
            for (int i = 0, len = points.length(); i < len; i++) {
                path.put(points.optJSONObject(i));
            }
        }
        object.put("path", path);
        String pathUrl = AppConfig.config.optString("signin_url_path_upload");
        if (TextUtils.isEmpty(pathUrl)) throw new Exception("轨迹上报接口未配置！");
        RequestBody pathUploadBody = RequestBody.create(MediaType.parse(
                "application/json; charset=utf-8"), object.toString());
        Response<ResponseBody> pathUpload = ApiClient.getInstance().getApi()
                .postJson(pathUrl, pathUploadBody).execute();
        JSONObject pathUploadJson = new JSONObject(pathUpload.body().string());
        if (pathUploadJson.optJSONObject("error") != null)
            throw new Exception("轨迹上报失败！");
        TrackRecordHelper.clearTrackRecords(record.id);
    }

    /**
     * Copies statusName from the segment's status JSON and parses selectedStatus as the tags
     * array. If either parse fails, the exception is logged and the object keeps whatever was put
     * before the failure, possibly nothing.
     */
    private JSONObject statusJson(CacheSegment segment) {
        JSONObject object = new JSONObject();
        try {
            JSONObject status = new JSONObject(segment.status);
            object.put("statusName", status.optString("statusName"));
            object.put("tags", new JSONArray(segment.selectedStatus));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Creates the inspection on the server and returns its id as a string: inspect_id 42 gives
     * "42". A reply without inspect_id gives "0": startInspect then stops, and the record stays not yet created.
     */
    private String createInspectRemote(InspectRecord record) throws Exception {
        JSONObject inspectObj = new JSONObject();
        inspectObj.put("begin_time", DateUtils.formatDate(new Date(record.startTime), "yyyy-MM-dd HH:mm:ss"));
        inspectObj.put("username", record.username);
        inspectObj.put("activity_id", record.reachCode);
        inspectObj.put("is_locale", record.isLocale);

        RequestBody insertInspectBody = RequestBody.create(MediaType.parse(
                "application/json; charset=utf-8"), inspectObj.toString());
        String insertInspectUrl = AppConfig.config.optString("signin_url_insert_new_inspect");
        if (TextUtils.isEmpty(insertInspectUrl)) throw new Exception("开始巡查接口未配置！");
        Response insertInspect = ApiClient.getInstance().getApi()
                .postJson(insertInspectUrl, insertInspectBody).execute();
        JSONObject insertInspectJson = new JSONObject(((ResponseBody) insertInspect.body()).string());

        JSONObject data = insertInspectJson.optJSONObject("data");
        return "" + data.optInt("inspect_id");
    }

    private static InspectRecord noInspect(InspectRecord record) throws Exception {
        return null;
    }

    /**
     * Gathers the attachments of each segment and of every process log under it, then drops
     * repeated paths and files that cannot be opened. The result is the list that the upload loop
     * walks and measures progress against.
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
     * Keeps the first attachment for each path and removes later ones in place. The inner loop
     * walks j down from the end, so a removal never shifts an index not yet visited. Example:
     * paths a,b,a,c,b become a,b,c, because i=0 removes the second a and i=1 removes the last b.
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

    /**
     * Keeps an attachment only if ParcelFileProvider opens a descriptor for its path and that
     * descriptor reports it cannot detect errors. Each opened descriptor is closed again.
     * uploadFile applies the same test and returns an empty url when it fails.
     */
    private List<Attachment2> filterUploadable(List<Attachment2> files) {
        List<Attachment2> uploadable = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            ParcelFileDescriptor descriptor = ParcelFileProvider.getInstance()
                    .openFileDescriptor(AppContext.getApplication(), files.get(i).path);
            if (descriptor != null && !descriptor.canDetectErrors()) {
                uploadable.add(files.get(i));
            }
            if (descriptor != null) {
                ImageUtils2.closeQuietly(descriptor);
            }
        }
        return uploadable;
    }

    private String noopUpload(String comp) throws Exception {
        return "";
    }

    /**
     * Sends the file's bytes as the multipart part "file" and returns the id of the first object
     * in the reply array as a string, so id 7 gives "7". The part's name is the current time in
     * milliseconds plus .jpg when FileTypes judges the content an image, and .mp4 otherwise,
     * whatever the real extension is.
     */
    private String uploadFile(String filepath) throws Exception {
        ParcelFileDescriptor pfd = ParcelFileProvider.getInstance()
                .openFileDescriptor(AppContext.getApplication(), filepath);
        if (pfd == null || pfd.canDetectErrors()) return "";
        boolean isImage = FileTypes.isImageFile(pfd);
        String fileName = isImage ? (System.currentTimeMillis() + ".jpg") : (System.currentTimeMillis() + ".mp4");
        byte[] bytes = ParcelFileUtil.readBytes(pfd);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName,
                RequestBody.create(MediaType.parse("multipart/form-data"), bytes));
        String uploadUrl = AppConfig.config.optString("signin_url_upload_file");
        if (TextUtils.isEmpty(uploadUrl)) throw new Exception("文件上报接口未配置！");
        Response response = ApiClient.getInstance().getApi().postMultipart(uploadUrl, body).execute();
        JSONArray array = new JSONArray(((ResponseBody) response.body()).string());
        JSONObject jo = array.optJSONObject(0);

        return "" + jo.optInt("id");
    }

    /**
     * Works like audioFilesOf but takes every attachment that is not audio, so any other type
     * counts as an image here.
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
     * Asks AMap synchronously for the address within 200 meters of the segment's point, which is
     * why it is called only from an io stage. Coordinates that cannot be parsed, or a failed
     * search, are logged and give null.
     */
    private RegeocodeAddress reverseGeocode(CacheSegment segment) {
        RegeocodeAddress address = null;
        try {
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
     * Hands each progress step to the main thread as its own small Flowable, so onProgress runs
     * there while uploads continue on io. The uploaded value runs from 1 to len.
     */
    private void reportProgress(final int len, int uploaded) {
        Disposable disposable = Flowable.just(uploaded)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Object>() {
                    @Override
                    public Object apply(Integer integer) throws Exception {
                        callback.onProgress(len, integer);
                        if (integer == len) {
                            callback.onFailure();
                        }
                        return "";
                    }
                })
                .subscribe();
        disposables.add(disposable);
    }

    /**
     * Stops the chain and any pending progress posts. Call it when the owner goes away so that no
     * further callbacks fire.
     */
    public void release() {
        disposables.dispose();
    }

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
