/*
 * Drives the issue-reporting screen. It loads reporter actors and grouped issue types, falling
 * back to values cached in preferences when a request fails. It also reverse-geocodes coordinates
 * into an address, validates the form, and stores a new issue with its media items in the local
 * database. Every Rx subscription is added to disposables, and results reach the IssueActivity
 * view on the main thread. Media settings from the model decide both which record mode opens and
 * which media the form requires, and submitIssue runs validateForm before any database write.
 */
package app.tornezo.issue;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import app.base.BasePresenter2;

import app.common2.AppContext;

import app.inspect.FileDaoAccess;
import app.inspect.IssueRepository;
import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.database.entity.InspectItem;

import app.net.error.ErrorHandlers;

import app.river.track.TorneZoConfig;
import app.river.track.TorneZoPrefs;
import app.river.track.ServerTime;

import constants.AppSpKeys;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.google.gson.Gson;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.IssueActorBean;
import com.telrolia.module_tornezo.api.bean.IssueTypeBean;
import com.telrolia.module_tornezo.api.bean.PublishMediaItem;
import com.telrolia.module_tornezo.issue.IssueActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.flowables.GroupedFlowable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class IssuePresenter2 extends BasePresenter2<IssueActivity, IssueConfigRepository> {

    /**
     * Media item type 0 counts as a picture and type 1 as a video. Requirement codes: 1 needs a
     * picture, 2 a video, 3 both, 4 either; any other code yields false. Example: items of types
     * [0, 0] with code 3 give false, because hasVideo is never set.
     */
    private boolean hasMediaOfType(ArrayList<PublishMediaItem> data, int type) {

        int dataSize = data.size();
        if (dataSize == 0) {
            return false;
        }

        if (type == 1) {
            for (int i = 0; i < dataSize; i++) {
                if(data.get(i).type == 0) {

                    return true;
                }
            }
        } else if (type == 2) {

            for (int i = 0; i < dataSize; i++) {
                if(data.get(i).type == 1) {

                    return true;
                }
            }
        } else if (type == 3) {
            boolean hasPicture = false;
            boolean hasVideo = false;
            for (int i = 0; i < dataSize; i++) {
                if(data.get(i).type == 0) {
                    hasPicture = true;
                } else if (data.get(i).type == 1) {
                    hasVideo = true;
                }
                if (hasPicture && hasVideo) {
                    return true;
                }
            }
        } else if (type == 4) {
            for (int i = 0; i < dataSize; i++) {
                if (data.get(i).type == 1 || data.get(i).type == 0) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Checks run in order (a selected tag, a non-empty description, then the media requirement),
     * and only the first failure is shown. A need code outside 1 to 4 skips the media check.
     */
    public boolean validateForm(JSONArray tags, Editable description, ArrayList<PublishMediaItem> data) {

        if (!hasSelectedTag(tags)) {
            view.showMessageDialog(((IssueActivity)view).getText(R.string.u));
            return false;
        }

        // description must be non-null, since toString is called on it before the emptiness test.
        if (TextUtils.isEmpty(description.toString())) {
            view.showMessageDialog(((IssueActivity)view).getText(R.string.p));
            return false;
        }

        int need = model.getMediaNeedEnum();
        if (need == 1 && !hasMediaOfType(data, 1)) {
            view.showMessageDialog(((IssueActivity)view).getText(R.string.q));
            return false;
        } else if (need == 2 && !hasMediaOfType(data, 2)) {
            view.showMessageDialog(((IssueActivity)view).getText(R.string.t));
            return false;
        } else if (need == 3 && !hasMediaOfType(data, 3)) {
            view.showMessageDialog(((IssueActivity)view).getText(R.string.r));
            return false;
        } else if (need == 4 && !hasMediaOfType(data, 4)) {
            view.showMessageDialog(((IssueActivity)view).getText(R.string.s));
            return false;
        }

        return true;
    }

    public void loadActors() {

        // Loads reporter actors on an io thread and delivers the list to the view on the main
        // thread.
        Disposable disposable = model.fetchActors()
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.toastErrorsExceptPassword(AppContext.getApplication()))
                .map(new Function<IssueActorBean, List<IssueActorBean.DataBeanXX>>() {
                    @Override
                    public List<IssueActorBean.DataBeanXX> apply(IssueActorBean issueActorBean) throws Exception {
                        return issueActorBean.getData();
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Publisher<? extends List<IssueActorBean.DataBeanXX>>>() {
                    @Override
                    public Publisher<? extends List<IssueActorBean.DataBeanXX>> apply(Throwable throwable) throws Exception {
                        // On any upstream error the last cached actor JSON is used instead, so the
                        // screen still gets buttons while offline.
                        String data = (String) TorneZoPrefs.getInstance().get((Context) view, AppSpKeys.ISSUE_ACTORS, "");
                        List<IssueActorBean.DataBeanXX> list = new ArrayList<>();
                        // With no cache, a single default actor with id "1001" is offered;
                        // submitIssue maps that same code to the "保存" process type.
                        if (data.equals("")) {
                            IssueActorBean.DataBeanXX defaultActor = new IssueActorBean.DataBeanXX();
                            defaultActor.setOption("保存");
                            defaultActor.setId("1001");
                            list.add(defaultActor);
                        } else {
                            list = IssueActorBean.DataBeanXX.arrayDataBeanXXFromData(data);
                        }
                        return Flowable.just(list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IssueActorBean.DataBeanXX>>() {
                    @Override
                    public void accept(List<IssueActorBean.DataBeanXX> actors) throws Exception {
                        // A non-empty list, including the fallback one, is written back to the
                        // cache before being shown. An empty or null list changes neither the
                        // cache nor the view.
                        if (actors != null && actors.size() > 0) {
                            String data = new Gson().toJson(actors);
                            TorneZoPrefs.getInstance().put((Context) view, AppSpKeys.ISSUE_ACTORS, data);
                            ((IssueActivity)view).setActorButtons(actors);
                        }
                    }
                });
        disposables.add(disposable);
    }

    public void loadIssueTypes() {

        //获取问题类型的服务接口
        final JSONArray typeTags = new JSONArray();
        Disposable disposable = model.fetchIssueTypes()
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.toastErrorsExceptPassword(AppContext.getApplication()))
                .flatMap(new Function<IssueTypeBean, Flowable<IssueTypeBean.DataBean>>() {
                    @Override
                    public Flowable<IssueTypeBean.DataBean> apply(IssueTypeBean issueTypeBean) throws Exception {
                        List<IssueTypeBean.DataBean> dataBeans = issueTypeBean.getData();
                        // Sorting by group_id first makes groupBy meet the groups in ascending
                        // group_id order, so groups are appended in that order. The comparator
                        // subtracts ids.
                        return Flowable.fromIterable(dataBeans).toSortedList(new Comparator<IssueTypeBean.DataBean>() {
                            @Override
                            public int compare(IssueTypeBean.DataBean o1, IssueTypeBean.DataBean o2) {
                                return o1.getGroup_id() - o2.getGroup_id();
                            }
                        }).flatMapPublisher(new Function<List<IssueTypeBean.DataBean>, Publisher<IssueTypeBean.DataBean>>() {
                            @Override
                            public Publisher<IssueTypeBean.DataBean> apply(List<IssueTypeBean.DataBean> listObservable) throws Exception {
                                return Flowable.fromIterable(listObservable);
                            }
                        });
                    }
                })
                .groupBy(new Function<IssueTypeBean.DataBean, Object>() {
                    @Override
                    public Object apply(IssueTypeBean.DataBean dataBean) throws Exception {
                        return dataBean.getGroup_name();
                    }
                })
                .map(new Function<GroupedFlowable<Object, IssueTypeBean.DataBean>, JSONArray>() {
                    @Override
                    public JSONArray apply(GroupedFlowable<Object, IssueTypeBean.DataBean> objectDataBeanGroupedItems) throws Exception {
                        // Each group object is appended to typeTags as soon as its group appears.
                        // map returns the same array every time, and onNext ignores it.
                        final JSONObject group = new JSONObject();
                        typeTags.put(group);

                        final JSONArray tagList = new JSONArray();
                        //Api默认展开分组,正常需要分组逻辑
                        group.put("isExpand", true);
                        group.put("groupName", "" + objectDataBeanGroupedItems.getKey());
                        group.put("tagList", tagList);

                        // The inner sorted list is emitted only when its group completes, which
                        // happens when the upstream finishes. Its tags then fill tagList, already
                        // linked from the group object by reference, before the outer onComplete
                        // runs. Tags within a group are ordered by ascending sort_id.
                        objectDataBeanGroupedItems.toSortedList(new Comparator<IssueTypeBean.DataBean>() {
                            @Override
                            public int compare(IssueTypeBean.DataBean o1, IssueTypeBean.DataBean o2) {
                                return o1.getSort_id()-o2.getSort_id();
                            }
                        }).subscribe(new Consumer<List<IssueTypeBean.DataBean>>() {
                            @Override
                            public void accept(List<IssueTypeBean.DataBean> typeBeans) throws Exception {
                                for (int i = 0; i < typeBeans.size(); i++) {
                                    tagList.put(typeBeans.get(i).toDataObj());
                                }
                            }
                        });
                        return typeTags;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Publisher<? extends JSONArray>>() {
                    @Override
                    public Publisher<? extends JSONArray> apply(Throwable throwable) throws Exception {
                        // The fallback reads the groups cached under a key specific to the
                        // logged-in phone, appends them to typeTags, and emits once. The
                        // completion action then runs as in the online case.
                        JSONArray tags = new JSONArray((String) TorneZoPrefs.getInstance()
                                .get((Context) view, "TYPE_"+TorneZoConfig.getLoginPhone(),""));
                        if (tags.length() != 0) {

                            for (int i = 0; i < tags.length(); i++) {
                                typeTags.put(tags.optJSONObject(i));
                            }
                        }
                        return Flowable.just(typeTags);
                    }
                })
                // the groups are handed to the view on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray jsonArray) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Reached only if the fallback itself fails, since
                                // onErrorResumeNext absorbs upstream errors.
                                throwable.printStackTrace();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                // Caches the assembled groups for the next offline load, then
                                // hands them to the view.
                                TorneZoPrefs.getInstance().put((Context) view,"TYPE_"+TorneZoConfig.getLoginPhone(), typeTags.toString());
                                ((IssueActivity)view).setActorData(typeTags);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Maps the configured media type to the request code passed to the view: 0 gives 259, 1 gives
     * 257, 2 gives 258. Any other value keeps the initial 259.
     */
    public void applyMediaType() {

        int type = model.getMediaTypeEnum();
        int requestCode = 259;
        if (type == 0) {
            requestCode = 259;
        } else if (type == 1) {
            requestCode = 257;
        } else if (type == 2) {
            requestCode = 258;
        }
        view.openRecord(requestCode);
    }

    @Override
    public IssueConfigRepository createModel() {
        return new IssueConfigRepository();
    }

    public void applyMediaNeed() {

        // The raw need code is passed on, so the view marks required media using the same codes
        // that validateForm checks.
        int need = model.getMediaNeedEnum();
        view.updateRequiredMark(need);
    }

    public void reverseGeocode(final double latitude, final double longitude) {

        // Runs the blocking getFromLocation call on an io thread with a 200 search radius and the
        // "autonavi" coordinate type. The formatted address is shown on the main thread.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<RegeocodeAddress>() {
            @Override
            public void subscribe(FlowableEmitter<RegeocodeAddress> e) throws Exception {
                GeocodeSearch geocodeSearch = new GeocodeSearch(AppContext.getApplication());
                LatLonPoint latLonPoint = new LatLonPoint(latitude,longitude);
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200F,"autonavi");
                RegeocodeAddress regeocodeAddress = geocodeSearch.getFromLocation(regeocodeQuery);
                // Exactly one value is emitted and onComplete is never called. The subscription
                // stays in disposables until they are cleared.
                e.onNext(regeocodeAddress);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegeocodeAddress>() {
                    @Override
                    public void accept(RegeocodeAddress regeocodeAddress) throws Exception {
                        ((IssueActivity)view).setAddress(regeocodeAddress.getFormatAddress());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Returns true as soon as any tag in any group has isSelected set. A null or empty array gives
     * false, and every group object must contain a tagList.
     */
    public boolean hasSelectedTag(JSONArray data) {

        if (data == null) {
            return false;
        }

        for (int i = 0; i < data.length(); i++) {
            JSONArray tagList = data.optJSONObject(i).optJSONArray("tagList");
            for (int j = 0; j < tagList.length(); j++) {
                JSONObject tag = tagList.optJSONObject(j);
                boolean isSelected = tag.optBoolean("isSelected", false);
                if (isSelected) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Validates the form, requires a location fix, then builds the issue and writes its media
     * items and the issue itself on an io thread. The view is notified only when the issue insert
     * returns a non-zero id.
     */
    public void submitIssue(final String actionType, String actor, String inspectId,final AMapLocation currentLocation,
                            long startTime,JSONArray tags, Editable description, final ArrayList<PublishMediaItem> data) {

        if (!validateForm(tags, description, data)) {
            return;
        }

        if (currentLocation == null) {
            view.showMessageDialog("获取定位失败！");
            return;
        }

        final InspectIssue issue = new InspectIssue();
        // This id links the issue to its media rows through relateId, and it is also the key for
        // cleanup if a write fails.
        issue.id = UUID.randomUUID().toString().toLowerCase();
        issue.orgId = TorneZoConfig.getOrgSysId();
        issue.localInspectId = inspectId;
        issue.userName = TorneZoConfig.getOrgRealName();
        issue.userId = TorneZoConfig.getOrgUserId();
        issue.userTel = TorneZoConfig.getLoginPhone();
        issue.time = startTime;
        issue.addr = currentLocation.getAddress();
        // Coordinates are stored as strings through concatenation, for example 30.5 becomes
        // "30.5".
        issue.lttd = "" + currentLocation.getLatitude();
        issue.lgtd = "" + currentLocation.getLongitude();
        issue.tags = tags.toString();
        issue.desc = description.toString();

        // A null actor leaves assignedTo at whatever the entity sets by default.
        if (actor != null) {
            issue.assignedTo = actor;
        }

        // Action codes map to display names. An unrecognised code leaves processType unset.
        if (actionType.equals("100")) {
            issue.processType = "指派";
        } else if (actionType.equals("200")) {
            issue.processType = "上报";
        } else if (actionType.equals("300")) {
            issue.processType = "马上处理";
        } else if (actionType.equals("1001")) {
            issue.processType = "保存";
        }

        // Media rows are inserted before the issue row, each with its own random id and the
        // current server time.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<Long>() {
            @Override
            public void subscribe(FlowableEmitter<Long> e) throws Exception {
                for (PublishMediaItem publishMediaItem : data) {
                    InspectItem inspectItem = new InspectItem();
                    inspectItem.id = UUID.randomUUID().toString().toLowerCase();
                    inspectItem.path = publishMediaItem.path;
                    inspectItem.relateId = issue.id;
                    inspectItem.type = publishMediaItem.type;
                    inspectItem.time = ServerTime.currentTime();
                    if (FileDaoAccess.insert(inspectItem) == 0) {
                        // An insert result of 0 is treated as failure and signals an error
                        // downstream, which triggers the cleanup in doOnError.
                        e.onError(new Throwable());
                    }
                }
                long id = IssueRepository.insertIssue(issue);
                if (id == 0) {
                    e.onError(new Throwable());
                }
                e.onNext(id);
            }
        },BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Removes any media rows and issue rows written under this issue's id, so
                        // a failed submission leaves nothing partial behind.
                        FileDaoAccess.deleteByRelateId(issue.id);
                        IssueRepository.deleteByInspectId(issue.id);
                        throwable.printStackTrace();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // An id of 0 means the issue insert failed, so the view is not told about
                        // the submission.
                        if(aLong!=0){
                            ((IssueActivity)view).handleSubmitResult(issue, actionType);
                        }
                    }
                });
        disposables.add(disposable);
    }

    public boolean isShowAlbum() {

        // false unless the config explicitly enables show_album.
        return model.isShowAlbum();
    }
}
