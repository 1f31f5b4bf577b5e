/*
 * Drives the issue form. It loads the media rules, villages, next-step actors and status groups
 * into the activity, checks the form, then either stores the issue locally with its patrol or
 * sends it at once. Sending is a chain built by send: each media file is uploaded in order through
 * uploadFiles, and the returned ids go into the issue JSON. A deal-now issue also uploads its
 * dealing media, and the finished JSON is posted. sendStored replays the same chain for a patrol's
 * unsent stored issues, one at a time, and marks each as sent.
 */
package issuelogic;

import com.amap.api.location.AMapLocation;
import com.telrolia.module_ytinspect.api.bean.FileUploadBean;
import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;
import com.telrolia.module_ytinspect.config.InspectConfig;
import com.telrolia.module_ytinspect.database.dao.IssueDao;
import com.telrolia.module_ytinspect.http.ApiManager;
import com.telrolia.module_ytinspect.http.ApiService;
import com.telrolia.module_ytinspect.issue.IssueActivity;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.BasePresenter2;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import app.basemodel.BaseModel2;
import entity.InspectIssue;
import entity.ProcessRecord;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The issue form: loads its villages, next steps, status groups and media settings, and either
 * keeps the issue with the patrol (saveIssue) or sends it to the server at once (uploadIssue).
 */
public class IssuePresenter extends BasePresenter2<IssueActivity, BaseModel2> {
    /** 0 photo or video, 1 photo only, 2 video only. */
    int mediaType;
    /** 0 media optional, else at least one photo or video. */
    int mediaNeed;
    /**
     * The status-group JSON text as last loaded; it stays null until loadStatusGroups succeeds.
     */
    private String loadedStatus;

    /**
     * Static, so store, send and sendStored work without a presenter instance.
     */
    public static ApiService api() {
        return ApiManager.getInstance().getApiService();
    }

    /**
     * Joins InspectConfig's base URL to a relative path such as api/river/inspect/issue, with no
     * separator added.
     */
    public static String url(String path) {
        return InspectConfig.getBaseUrl() + path;
    }

    /** The issue settings that the issue, daily-cleaning and deal-now forms share: media_type and media_need. */
    public static Flowable<JSONObject> issueConfig() {
        // Reads the body as text and returns its data object. A missing data key gives null, which
        // the Rx map turns into an error.
        return api().getIssueConfig(url("api/river/inspect/issue/config"))
                .map(body -> new JSONObject(body.string()).optJSONObject("data"));
    }

    /** The recorder request for what the settings allow: photo or video (259), photo (257) or video (258). */
    public static int recordRequest(int mediaType) {
        // Example: mediaType 1 gives 257, 2 gives 258, and 0 or any other value gives 259.
        return mediaType == 1 ? 257 : mediaType == 2 ? 258 : 259;
    }

    public boolean hasStatusChanged(JSONArray status) {
        // False while either side is null, so nothing counts as changed before the groups load.
        // Otherwise it compares the JSON texts, so any difference in the text counts as a change.
        return status != null && loadedStatus != null && !loadedStatus.equals(status.toString());
    }

    public void loadIssueConfig() {
        disposables.add(issueConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // optInt gives 0 for a missing key, which means photo or video allowed and
                    // media optional.
                    mediaType = data.optInt("media_type");
                    mediaNeed = data.optInt("media_need");
                    if (view != null) {
                        view.updatePhotoLabel(mediaNeed);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Asks for the villages near the point; note that longitude is passed before latitude.
     */
    public void loadVillages(double lgtd, double lttd) {
        disposables.add(api().getVillages(url("api/river/inspect/villages"), lgtd, lttd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (view != null && bean.getData() != null) {
                        view.showVillages(bean.getData());
                    }
                }, this::fail));
    }

    /**
     * The actor buttons offered depend on the issue's process type.
     */
    public void loadIssueActors(String processType) {
        disposables.add(api().getIssueActors(url("api/river/inspect/issue/actors"), processType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (view != null && bean.getData() != null) {
                        view.showActorButtons(bean.getData());
                    }
                }, this::fail));
    }

    public void loadStatusGroups() {
        disposables.add(api().getStatusGroups(url("api/river/inspect/issue/status"), null)
                .map(body -> new JSONObject(body.string()).optJSONArray("data"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groups -> {
                    // The text is recorded before the groups are shown, so hasStatusChanged
                    // compares against exactly what the form received.
                    loadedStatus = groups.toString();
                    if (view != null) {
                        view.showStatusGroups(groups);
                    }
                }, this::fail));
    }

    /** Opens the recorder for what the form takes. */
    public void chooseMedia() {
        // Uses mediaType as loaded so far; before loadIssueConfig finishes it is 0, which opens
        // the photo-or-video recorder (259).
        view.startRecord(recordRequest(mediaType));
    }

    /** The form is complete: a point is chosen and, where the settings ask for it, media added. */
    boolean check(String villagerCode, List<PublishMediaItem> media) {
        // Only null is rejected here; any non-null code passes as a chosen point.
        if (villagerCode == null) {
            view.showMessage(context.getString(com.telrolia.module_ytinspect.R.string.ytinspect_issue_no_area_code));
            return false;
        }
        // Example: with mediaNeed 1 and an empty or null list, the no-media message is shown and
        // false is returned.
        if (mediaNeed != 0 && (media == null || media.isEmpty())) {
            view.showMessage(context.getString(com.telrolia.module_ytinspect.R.string.ytinspect_issue_no_media));
            return false;
        }
        return true;
    }

    /** Keeps the issue with the patrol it was found on; it is sent when the patrol is uploaded. */
    public void saveIssue(String processType, String actor, String assignResult, String localInspectId, AMapLocation location,
                          long startTime, JSONArray status, String desc, List<PublishMediaItem> media, boolean checked,
                          String villagerCode, String pointName, String areaCode) {
        if (!check(villagerCode, media)) {
            return;
        }
        // store runs on the calling thread, so the insert is done before handleSubmitResult
        // receives the saved issue.
        view.handleSubmitResult(store(processType, actor, assignResult, localInspectId, location, startTime, status, desc, media,
                checked, villagerCode, pointName, areaCode), actor);
    }

    /** Keeps the issue and its media on the device, with the patrol it was found on. */
    public static InspectIssue store(String processType, String actor, String assignResult, String localInspectId, AMapLocation location,
                                     long startTime, JSONArray status, String desc, List<PublishMediaItem> media, boolean checked,
                                     String villagerCode, String pointName, String areaCode) {
        InspectIssue issue = new InspectIssue();
        // One random UUID serves as id, issueId and relatedId, so lookups by relatedId, as in
        // loadDetailItems, find this issue.
        issue.id = UUID.randomUUID().toString();
        issue.issueId = issue.id;
        issue.relatedId = issue.id;
        issue.localInspectId = localInspectId;
        // Example: processType null and actor 201 give 问题上报-马上处理. sendStored later recovers the
        // actor from this suffix.
        issue.issueType = (processType == null ? "问题上报" : processType) + "-" + actorName(actor);
        issue.pointName = pointName;
        issue.villagerCode = villagerCode;
        issue.areaCode = areaCode;
        issue.createTime = startTime;
        // checked maps to the normal state text and unchecked to the fault state text.
        issue.state = checked ? "正常" : "故障";
        issue.description = desc;
        issue.statusGroups = status == null ? null : status.toString();
        issue.assignResult = assignResult;
        // Without a location, lat and lng stay null and sendStored leaves the coordinates unset.
        if (location != null) {
            issue.lat = String.valueOf(location.getLatitude());
            issue.lng = String.valueOf(location.getLongitude());
        }
        IssueDao.insert(issue, media);
        return issue;
    }

    static String actorName(String actor) {
        // 100 means assign and 201 means deal now; every other value, null included, means report.
        return "100".equals(actor) ? "指派" : "201".equals(actor) ? "马上处理" : "上报";
    }

    /** Sends the issue now: each photo or video first, then the issue naming them. */
    public void uploadIssue(String actor, String villagerCode, List<PublishMediaItem> media, AMapLocation location,
                            String areaCode, String pointName, String status, String desc, String dealDesc, long dealTime,
                            List<PublishMediaItem> dealMedia, String assignedTo) {
        if (!check(villagerCode, media)) {
            return;
        }
        // send reads the location's coordinates, so it is required for an immediate send.
        // saveIssue stores issues without one.
        if (location == null) {
            view.showToast("定位点获取失败，请退出重试！");
            return;
        }
        view.showLoadingDialog2();
        // inspectId is null because an issue sent at once belongs to no server patrol.
        disposables.add(send(actor, villagerCode, media, location, areaCode, pointName, status, desc, dealDesc, dealTime, dealMedia, assignedTo, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // If the page is gone by the time the reply arrives, the result is dropped.
                    if (view == null) {
                        return;
                    }
                    view.hideLoadingDialog();
                    if (bean.isSuccess()) {
                        view.showToast("上报成功");
                        view.finish();
                    } else {
                        // Falls back to a generic failure text when the server gives no error
                        // object.
                        view.showMessage(bean.getError() == null ? "上报失败" : bean.getError().getErrorText());
                    }
                }, e -> {
                    if (view != null) {
                        view.hideLoadingDialog();
                    }
                    fail(e);
                }));
    }

    /**
     * Sends the issues kept with a patrol and not sent yet, each with its media, dealing and
     * assignee, on the server patrol inspectId; each is marked sent once the server has it.
     */
    public static Flowable<BaseHttpBean> sendStored(String localInspectId, String inspectId) {
        // queryUnsent runs when sendStored is called, not when the Flowable is subscribed, and
        // concatMap sends the issues strictly one after another.
        return Flowable.fromIterable(IssueDao.queryUnsent(localInspectId)).concatMap(issue -> {
            // Reverses actorName: an issueType ending in the assign name gives 100, one ending in
            // the deal-now name gives 201, and anything else gives 200.
            String actor = issue.issueType.endsWith(actorName("100")) ? "100" : issue.issueType.endsWith(actorName("201")) ? "201" : "200";
            ProcessRecord process = IssueDao.queryProcess(issue.id);
            AMapLocation location = new AMapLocation("");
            // Coordinates are restored from the stored strings; lng is parsed whenever lat is
            // present.
            if (issue.lat != null) {
                location.setLatitude(Double.parseDouble(issue.lat));
                location.setLongitude(Double.parseDouble(issue.lng));
            }
            return send(actor, issue.villagerCode, IssueDao.queryMedia(issue.id, "issue"), location, issue.areaCode, issue.pointName,
                    issue.statusGroups, issue.description, process == null ? null : process.result, process == null ? 0 : process.processTime,
                    process == null ? null : IssueDao.queryMedia(process.id, "process"), issue.assignResult, inspectId).map(bean -> {
                // Throwing ends the whole chain, so the issues after a rejected one are not sent
                // in this run.
                if (!bean.isSuccess()) {
                    throw new IllegalStateException("问题上报失败: " + issue.id);
                }
                // Marked only after the server accepted it, so a failure leaves the issue unsent
                // for a later attempt.
                IssueDao.markSent(issue.id);
                return bean;
            });
        });
    }

    /** Sends the issue: each photo or video first, then the issue naming them (and, dealt with now, how; assigned, to whom; on a patrol, which). */
    public static Flowable<BaseHttpBean> send(String actor, String villagerCode, List<PublishMediaItem> media, AMapLocation location,
                                              String areaCode, String pointName, String status, String desc, String dealDesc,
                                              long dealTime, List<PublishMediaItem> dealMedia, String assignedTo, String inspectId) {
        // fromCallable builds the JSON only on subscription. Null values such as inspect_id for an
        // immediate send are left out, because JSONObject.put removes a key given null.
        return Flowable.fromCallable(() -> new JSONObject()
                        .put("inspect_id", inspectId)
                        .put("actor", actor)
                        .put("villager_code", villagerCode)
                        .put("area_code", areaCode)
                        .put("point_name", pointName)
                        .put("lgtd", location.getLongitude())
                        .put("lttd", location.getLatitude())
                        .put("status", status)
                        .put("description", desc)
                        .put("assigned_to", assignedTo == null ? null : new JSONObject(assignedTo)))
                .flatMap(issue -> uploadFiles(media).flatMap(files -> {
                    // files is always set, as an empty array when there was no media.
                    issue.put("files", files);
                    // Only deal-now issues (201) carry a dealnow block, which has its own uploaded
                    // media.
                    if (!"201".equals(actor)) {
                        return Flowable.just(issue);
                    }
                    return uploadFiles(dealMedia).map(dealFiles -> issue.put("dealnow",
                            new JSONObject().put("desc", dealDesc).put("time", dealTime).put("files", dealFiles)));
                }))
                .flatMap(body -> api().postIssue(url("api/river/inspect/issue"),
                        RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"))));
    }

    /** Uploads the files one after the other; gives their ids and types in the same order. */
    static Flowable<JSONArray> uploadFiles(List<PublishMediaItem> media) {
        // A null list uploads nothing and yields an empty array.
        Flowable<PublishMediaItem> items = media == null ? Flowable.empty() : Flowable.fromIterable(media);
        // concatMap keeps the list's order, and reduce collects the results into one array in that
        // order.
        return items.concatMap(item -> {
            File file = new File(item.path);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(file, MediaType.parse(item.type == 1 ? "video/mp4" : "image/jpeg")));
            return api().uploadIssueFile(url("api/river/inspect/file/upload"), part).map(bean -> {
                // A failed or empty reply throws and fails the whole send, so no issue is posted
                // with a missing file.
                if (!bean.isSuccess() || bean.getData() == null || bean.getData().isEmpty()) {
                    throw new IllegalStateException("文件上传失败: " + file.getName());
                }
                // Only the first returned entry is used for the attachment id.
                FileUploadBean.DataBean data = bean.getData().get(0);
                return new JSONObject().put("attaId", data.getAttaId()).put("type", item.type);
            });
        }).reduce(new JSONArray(), JSONArray::put).toFlowable();
    }

    void fail(Throwable e) {
        // Logs the error and shows its message only if the page is still attached.
        e.printStackTrace();
        if (view != null) {
            view.showToast("网络异常：" + e.getMessage());
        }
    }
}
