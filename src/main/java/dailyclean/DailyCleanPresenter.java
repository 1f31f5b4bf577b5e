/*
 * Loads the daily cleaning form's settings from IssuePresenter and the server, checks the form,
 * then either stores the issue through IssuePresenter.store or sends it through
 * IssuePresenter.send. Each request runs on the io scheduler, delivers on the main thread and is
 * added to disposables. Results reach the view only while it is attached, and every error goes to
 * fail(). loadMediaRequirement sets the two media fields that selectMedia and check read later;
 * until it succeeds, both are 0.
 */
package dailyclean;

import com.amap.api.location.AMapLocation;
import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;
import com.telrolia.module_ytinspect.issue.DailyCleanActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import issuelogic.IssuePresenter;

/**
 * The daily cleaning form: the issue form's villages, next steps, status groups and media settings
 * for the cleaning process; kept with the patrol or sent at once as the issue form does.
 */
public class DailyCleanPresenter extends BasePresenter2<DailyCleanActivity, BaseModel2> {
    /**
     * The media kind from the issue config, handed to IssuePresenter.recordRequest; it is 0 until
     * loadMediaRequirement succeeds.
     */
    private int mediaType;
    /**
     * Nonzero when the config requires media. A value of 0, which also holds before loading, lets
     * check pass with no media.
     */
    private int mediaNeed;

    public void loadMediaRequirement() {
        disposables.add(IssuePresenter.issueConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // optInt gives 0 for a missing key, so a config without these fields asks for
                    // no media.
                    mediaType = data.optInt("media_type");
                    mediaNeed = data.optInt("media_need");
                    if (view != null) {
                        view.updateMediaLabel(mediaNeed);
                    }
                }, this::fail));
    }

    public void loadVillages(double lgtd, double lttd) {
        disposables.add(IssuePresenter.api().getVillages(IssuePresenter.url("api/river/inspect/villages"), lgtd, lttd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Villages near the given longitude and latitude. A reply with no data list
                    // leaves the spinner as it was.
                    if (view != null && bean.getData() != null) {
                        view.setupVillageSpinner(bean.getData());
                    }
                }, this::fail));
    }

    public void loadIssueActors() {
        // Next steps are always requested for the fixed process 日常清洁, whatever processType
        // saveIssue is given later.
        disposables.add(IssuePresenter.api().getIssueActors(IssuePresenter.url("api/river/inspect/issue/actors"), "日常清洁")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (view != null && bean.getData() != null) {
                        view.addActorButtons(bean.getData());
                    }
                }, this::fail));
    }

    public void loadStatusGroups(String processType) {
        // The body is parsed on the io thread. If data is missing or is not an array, the mapper
        // returns null, which RxJava 2 treats as an error. In that case fail() runs instead of
        // showStatusGroups, and it also runs when the body is not JSON.
        disposables.add(IssuePresenter.api().getStatusGroups(IssuePresenter.url("api/river/inspect/issue/status"), processType)
                .map(body -> new JSONObject(body.string()).optJSONArray("data"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groups -> {
                    if (view != null) {
                        view.showStatusGroups(groups);
                    }
                }, this::fail));
    }

    public void selectMedia() {
        // The view is used without a null check, so this needs the view attached.
        view.startRecord(IssuePresenter.recordRequest(mediaType));
    }

    private boolean check(String villagerCode, List<PublishMediaItem> media) {
        // A null village code fails before media is checked; an empty code passes.
        if (villagerCode == null) {
            view.showMessage(context.getString(com.telrolia.module_ytinspect.R.string.ytinspect_issue_no_area_code));
            return false;
        }
        // Example: with mediaNeed 1, an empty list shows the no-media message; with mediaNeed 0,
        // even null media passes.
        if (mediaNeed != 0 && (media == null || media.isEmpty())) {
            view.showMessage(context.getString(com.telrolia.module_ytinspect.R.string.ytinspect_issue_no_media));
            return false;
        }
        return true;
    }

    public void saveIssue(String processType, String actor, String assignResult, String localInspectId, AMapLocation location,
                          long startTime, JSONArray status, String desc, List<PublishMediaItem> media, boolean checked,
                          String villagerCode, String pointName, String areaCode) {
        if (check(villagerCode, media)) {
            // A null processType falls back to 日常清洁. The store result and the actor go to the
            // view, which handles the outcome.
            view.handleSubmitResult(IssuePresenter.store(processType == null ? "日常清洁" : processType, actor, assignResult,
                    localInspectId, location, startTime, status, desc, media, checked, villagerCode, pointName, areaCode), actor);
        }
    }

    public void uploadIssue(String actor, String villagerCode, List<PublishMediaItem> media, AMapLocation location,
                            String areaCode, String pointName, String status, String desc, String dealDesc, long dealTime,
                            List<PublishMediaItem> dealMedia, String assignedTo) {
        // The form check runs before the location check, so a missing village code is reported
        // even when there is no fix.
        if (!check(villagerCode, media)) {
            return;
        }
        if (location == null) {
            view.showToast("定位点获取失败，请退出重试！");
            return;
        }
        view.showLoadingDialog2();
        disposables.add(IssuePresenter.send(actor, villagerCode, media, location, areaCode, pointName, status, desc, dealDesc, dealTime, dealMedia, assignedTo, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A view that has gone by the time the reply arrives gets nothing.
                    if (view == null) {
                        return;
                    }
                    view.hideLoadingDialog();
                    if (bean.isSuccess()) {
                        view.showToast("上报成功");
                        view.finish();
                    } else {
                        // A failed reply with no error object shows the generic 上报失败.
                        view.showMessage(bean.getError() == null ? "上报失败" : bean.getError().getErrorText());
                    }
                }, this::fail));
    }

    private void fail(Throwable e) {
        // Errors from every load and from sending end here. The loading dialog is hidden even
        // after loads that never showed it, and the toast carries the exception's message, which
        // may be null.
        e.printStackTrace();
        if (view != null) {
            view.hideLoadingDialog();
            view.showToast("网络异常：" + e.getMessage());
        }
    }
}
