/*
 * Drives the main screen: each public method starts one job, mostly an RxJava chain that reads
 * through the MainRepository model on an io thread, switches to the main thread and reports back
 * through the MainView callbacks. Each Disposable created here is added to the inherited
 * disposables container. The org sync stores the developer and log-upload flags in shared
 * preferences, and the stored developer flag then switches WebView debugging. Log upload uses the
 * uploadingLog flag and a stored timestamp to avoid overlapping or too-frequent uploads. loadTabs
 * hands the launch intent to handleIntent only from its completion action, after every tab has
 * been added.
 */
package app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.bootstrap.AppUtils;
import app.common2.AccountConfig;
import app.common2.AppContext;
import app.common2.DeveloperMode;
import app.common2.DeviceTokenHelper;
import app.common.LogUploader;
import app.base.BasePresenter2;

import cache.CacheManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.dwebview.webview.DWebView;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.common.EPConfigBean;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.IPushProvider;
import com.telrolia.ecloudbase.iprovider.IWorkbenchBadgeProvider;
import com.telrolia.module_login.api.bean.Org;

import event.EventMessage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import logger.LogFacade;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

import provider.NoticeProvider;

import util.ApkInstaller;
import util.SpUtils;

/**
 * 主业务逻辑
 */
public class MainPresenter extends BasePresenter2<MainView, MainRepository> {

    /**
     * Posts work to the main looper. syncOrgs uses it to switch WebView debugging, while
     * handleIntent and resumeCallKit build their own local handlers instead.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while an upload started by uploadLog(true) is in flight. It is set before subscribing
     * and cleared in both the success and the error consumer, which lets onResumeUploadLog skip
     * starting a second upload.
     */
    public final AtomicBoolean uploadingLog = new AtomicBoolean(false);

    @Override
    public MainRepository createModel() {
        // Supplies the repository used as model, with a new instance on each call.
        return new MainRepository();
    }

    /**
     * 加载通知公告功能的点位数目
     */
    public void loadNoticeEntry() {
        // Emits at most one value. When notices are enabled it emits the unread count; otherwise
        // it only completes, so the badge is left untouched. getUnreadCount runs on the io thread
        // and the badge update runs on the main thread.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
                // 查询通知公告功能是否开启
                if (model.isNoticeEnabled()) {
                    // The notice service is looked up by its route alias on every call rather than
                    // kept in a field.
                    NoticeProvider service = AppUtils.create(NoticeProvider.class)
                            .setAlias("/notification/noticeservice").getService();
                    int noticeCount = service.getUnreadCount();
                    // 发送通知公告数目
                    emitter.onNext(noticeCount);
                } else {
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // 更新通知公告点位数目
                        view.showEntryBadge("/notification/entry", "", integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors, including one thrown by getUnreadCount, are only printed, and
                        // the badge keeps its last value.
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 刷新通知公告状态
     */
    public void fetchNoticeStatus() {
        // Notices are loaded only when they are enabled and the repository reports no notice
        // entry; otherwise nothing is requested.
        if (model.isNoticeEnabled() && !model.hasNoticeEntry()) {
            NoticeProvider service = AppUtils.create(NoticeProvider.class)
                    .setAlias("/notification/noticeservice").getService();
            Disposable disposable = service.loadNotices();
            disposables.add(disposable);
        }
    }

    /**
     * 同步单位列表缓存，同时检查开发者模式开启情况。
     */
    public void syncOrgs() {
        // The org JSON passes through two maps on the io thread. The first stores the developer
        // and log flags for the current org. The second registers push when that org is listed and
        // yields true when it is absent or the list is empty, and the subscriber turns true into
        // onDeveloperReady.
        Disposable disposable = model.loadOrgJson()
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String orgJson) throws Exception {
                        // Empty JSON skips the flag update entirely, so the flags stored by an
                        // earlier sync stay in place.
                        if (!TextUtils.isEmpty(orgJson)) {
                            String sysId = AccountConfig.getCurrentSysId();
                            List<Org.DataBean> list = new Gson().fromJson(orgJson, new TypeToken<List<Org.DataBean>>() {
                            }.getType());
                            Org.DataBean dataBean = null;
                            // The first entry whose sysId equals the current one wins, and later
                            // duplicates are ignored.
                            for (Org.DataBean item : list) {
                                if (item.getSysId().equals(sysId)) {
                                    dataBean = item;
                                    break;
                                }
                            }
                            // 当前单位不在列表中时不更新标志
                            if (dataBean == null) {
                                return orgJson;
                            }
                            // A flag is on only when its Integer equals 1; null or any other
                            // number means off. For example, isDeveloper 1 gives true, while 0 or
                            // a missing value gives false.
                            boolean isDeveloper = dataBean.getIsDeveloper() != null && dataBean.getIsDeveloper() == 1;
                            boolean isLogEnable = dataBean.getIsUploadLog() != null && dataBean.getIsUploadLog() == 1;
                            SpUtils.put(AppContext.getApplication(), "isDeveloper", isDeveloper);
                            DeveloperMode.refreshDeveloperMode();
                            SpUtils.put(AppContext.getApplication(), "isLogEnable", isLogEnable);
                            // 设置开发者模式是否开启和当前用户是否允许上报日志
                            view.setLogFlags(isDeveloper, isLogEnable);
                        }
                        return orgJson;
                    }
                })
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String json) throws Exception {
                        // 检测当前单位是否在单位列表中，在列表中则注册推送
                        if (TextUtils.isEmpty(json)) {
                            return true;
                        }
                        // The string is parsed a second time with org.json instead of reusing the
                        // Gson list. An exception from either map reaches the error consumer,
                        // which skips both the WebView toggle and onDeveloperReady.
                        JSONArray orgArray = new JSONArray(json);
                        String sysId = AccountConfig.getCurrentSysId();
                        int length = orgArray.length();
                        for (int i = 0; i < length; i++) {
                            String e_sys_id = orgArray.optJSONObject(i).optString("sysId");
                            if (e_sys_id.equals(sysId)) {
                                // registerPush runs here on the io thread, inside the map, and
                                // only for the first matching entry.
                                registerPush();
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean requestOrgJson) throws Exception {
                        // Reads the stored preference rather than the value computed above, so
                        // when the JSON was empty or the org was missing, the value saved by an
                        // earlier sync decides. The toggle is posted through mainHandler even
                        // though this consumer already runs on the main thread, so it runs on a
                        // later pass of the looper.
                        if ((Boolean) SpUtils.get(AppContext.getApplication(), "isDeveloper", false)) { // 开启H5调试功能
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DWebView.setWebContentsDebuggingEnabled(true);
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DWebView.setWebContentsDebuggingEnabled(false);
                                }
                            });
                        }
                        // True means the current org was absent from the cached list, or the list
                        // was empty.
                        if (requestOrgJson) {
                            view.onDeveloperReady();
                        }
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
     * 刷新工作台角标
     */
    public void refreshWorkbenchBadge() {
        // Nothing is requested while the workbench is off.
        if (isWorkbenchEnabled()) {
            Disposable disposable = model.loadWorkbenchBadges()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<List<IWorkbenchBadgeProvider.MenuBadge>, Integer>() {
                        @Override
                        public Integer apply(List<IWorkbenchBadgeProvider.MenuBadge> list) throws Exception {
                            // Sums every menu badge count: counts 2, 0 and 5 give 7, and an empty
                            // list gives 0. Because observeOn comes before map, the sum runs on
                            // the main thread.
                            int totalCount = 0;
                            for (IWorkbenchBadgeProvider.MenuBadge item : list) {
                                totalCount += item.getCount();
                            }
                            return totalCount;
                        }
                    })
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer totalCount) throws Exception {
                            // 刷新监听工作台角标
                            EventMessage.post(new EventMessage("refreshWorkbenchBadge"));
                            // 刷新工作总角标
                            view.showEntryBadge("/workbench/entry", "", totalCount);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // On any failure the total is fetched again through refreshBadge,
                            // which uses model.loadWorkbenchCount instead of the per-menu list.
                            refreshBadge();
                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * 工作台是否开启
     */
    public boolean isWorkbenchEnabled() {
        return model.isWorkbenchOpen();
    }

    /**
     * 处理意图
     */
    public void handleIntent(final Intent intent) {
        // Routing order: missing extras stop at once, and a sysId from another org goes to the
        // view. An empty route can at most switch to the workbench tab. Any other route is
        // started, and a notification route is also reported to the view first.
        final Bundle extras = intent.getExtras();
        if (extras == null) return;
        String e_sys_id = extras.getString("sysId");
        // 非本单位消息，交由界面处理
        if (!TextUtils.isEmpty(e_sys_id) && !e_sys_id.equals(AccountConfig.getCurrentSysId())) {
            view.showSysNotice(e_sys_id, extras);
            return;
        }
        final String route = extras.getString("route");
        String type = extras.getString("type");
        // A push without a route only matters for type workbenchNotice, and only when the view is
        // the MainActivity, whose selectTab is called directly.
        if (TextUtils.isEmpty(route)) {
            // workbench通知，切换到工作台
            if ("workbenchNotice".equals(type)
                    && view instanceof MainActivity) {
                ((MainActivity) view).selectTab("/workbench/entry", "");
            }
            return;
        }
        // Notification routes are passed to the view and are still started just below, so both
        // steps happen.
        if (route.contains("/notification")) {
            view.openNotificationRoute(route, extras);
        }
        // All extras go along with the route, including sysId and type.
        AppUtils.route(route).putExtras(extras).start();
        // workNotice 推送带有 url 时，延迟打开外链页面
        if ("notice".equals(type)) {
            // 通知公告不进行处理
        } else if ("workNotice".equals(type)) {
            // For workNotice with a url, the web page is started 300 ms after the route through a
            // fresh main-looper handler. Only title and url are copied into the new bundle, and
            // type notice and other types do nothing more.
            if (!TextUtils.isEmpty(extras.getString("url"))) {
                // This local handler shadows the mainHandler field.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", extras.getString("title"));
                        bundle.putString("url", extras.getString("url"));
                        AppUtils.route("/base/web").putExtras(bundle).start();
                    }
                }, 300L);
            }
        }
    }

    /**
     * 上报用户日志判断逻辑
     */
    public void uploadLog(boolean enabled) {
        if (enabled) {
            LogFacade.debugObject("主页面检测需要上报用户日志");
            // The timestamp defaults to -1 when none is stored; that fails the timestamp >= 0
            // check and lets the upload go ahead.
            long timestamp = (Long) SpUtils.get(AppContext.getApplication(), "uploadLoggerTimestamp", -1L);
            long deltaTime = System.currentTimeMillis() - timestamp;
            // 本地时间戳存在，并且距离上次上报日志未超过一小时
            if (timestamp >= 0 && deltaTime < 3600000L) {
                LogFacade.debugObject("距离上次上报日志未超过一小时");
                return;
            }
            // Set before the chain is built, and both consumers clear it.
            uploadingLog.set(true);
            // There is no subscribeOn here, so the thread doing the upload depends on the stream
            // that upload() returns.
            Disposable disposable = LogUploader.getInstance().upload()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseHttpBean>() {
                        @Override
                        public void accept(BaseHttpBean httpBean) throws Exception {
                            LogFacade.debugObject("主页面上报日志成功！");
                            uploadingLog.set(false);
                            LogUploader.getInstance().reset();
                            // The timestamp is saved only on success, so after a failed upload the
                            // next call is throttled only if an earlier timestamp is still less
                            // than an hour old.
                            SpUtils.put(AppContext.getApplication(), "uploadLoggerTimestamp", System.currentTimeMillis());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            uploadingLog.set(false);
                            throwable.printStackTrace();
                            LogFacade.debugObject("主页面上报日志失败！");
                        }
                    });
            disposables.add(disposable);
        } else {
            LogFacade.debugObject("移除日志上报时间戳");
            // Removing the timestamp means the next enabled call is not throttled.
            SpUtils.remove(AppContext.getApplication(), "uploadLoggerTimestamp");
        }

    }

    /**
     * 刷新工作台获取角标失败时，重新获取角标总数
     */
    public final void refreshBadge() {
        // Serves as the fallback on refreshWorkbenchBadge's error path. It has no subscribeOn, so
        // the thread that does the load depends on the stream the repository returns.
        Disposable disposable = model.loadWorkbenchCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        // 刷新工作总角标
                        view.showEntryBadge("/workbench/entry", "", count);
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
     * 注册Push
     */
    public void registerPush() {
        // Resolves the push provider by its alias and sets the push alias. syncOrgs calls this on
        // the io thread once the current org is found.
        AppUtils.create(IPushProvider.class)
                .setAlias("/main/pushservice").getService().setPushAlias();
    }

    /**
     * 检查上报logger日志
     */
    public void onResumeUploadLog() {
        // Acts only when the uploader reports itself enabled and no upload from uploadLog is in
        // flight. The timestamp is removed first, so the following uploadLog(true) bypasses the
        // one-hour throttle.
        if (LogUploader.getInstance().isEnabled()) {
            if (!uploadingLog.get()) {
                LogFacade.debugObject("标志位->当前需要上报logger日志");
                // 首先移除时间戳，再重新上报
                uploadLog(false);
                uploadLog(true);
            } else {
                LogFacade.debugObject("主界面resume时，当前已经在上报日志了!");
            }
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // The update is shown only when the filter lets the info through; a rejected info
        // completes with nothing shown.
        Disposable disposable = model.loadUpdate()
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<UpdateInfo>() {
                    @Override
                    public boolean test(UpdateInfo updateInfo) throws Exception {
                        // Requires statu equal to success and a remote versionCode above the
                        // installed one. For example, with 40 installed, remote 41 passes and
                        // remote 40 fails.
                        if (updateInfo.getStatu().equals("success")
                                && updateInfo.getResult().getVersionCode() > ApkInstaller.getVersionCode(AppContext.getApplication())) {
                            //只给白名单中的用户提示更新
                            String orgId = AccountConfig.getCurrentSysId();
                            // The whitelist check comes first. With a non-empty org id and a
                            // non-empty whitelist, the result is whether the whitelist string
                            // contains the org id as a substring. Only when the whitelist is empty
                            // is the device-token string checked the same way. When both are
                            // empty, or the org id is empty, every user gets the update.
                            if (!TextUtils.isEmpty(orgId)
                                    && !TextUtils.isEmpty(updateInfo.getResult().getWhiteList())) {
                                return updateInfo.getResult().getWhiteList().contains(orgId);
                            }
                            if (!TextUtils.isEmpty(orgId)
                                    && !TextUtils.isEmpty(updateInfo.getResult().getDeviceToken())) {
                                return updateInfo.getResult().getDeviceToken().contains(DeviceTokenHelper.getDeviceToken(AppContext.getApplication()));
                            }
                            return true; // 不需要白名单
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo updateInfo) throws Exception {
                        view.showUpdate(updateInfo);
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
     * Delegates to the CacheManager singleton with the application context, on the caller's
     * thread.
     */
    public void clearCache() {
        // 清除缓存
        CacheManager.INSTANCE.clear(AppContext.getApplication());
    }

    /**
     * 恢复视频通话
     */
    public void resumeCallKit() {
        // Looks for the call activity by class name in the app's activity stack. If it is found,
        // it is started again one second later with a plain intent for its own class, and only the
        // first match is handled.
        for (final Activity stackActivity : BaseApplication.getActivityStack()) {
            if ("com.telrolia.tencent_tui_callkit.view.CallKitActivity".equals(stackActivity.getClass().getName())) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure to start the activity is swallowed.
                        try {
                            Intent intent = new Intent(stackActivity, stackActivity.getClass());
                            stackActivity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }, 1000L);
                break;
            }
        }

        // Runs regardless of the search above. The SIP call UI is shown when video is enabled, or
        // otherwise when the account config JSON has a sipCall object. Invalid config JSON is only
        // printed.
        if (AccountConfig.isVideoEnabled()) {
            view.showSipCall();
        } else {
            IAccountProvider accountProvider = AppContext.getAccountProvider();
            if (accountProvider != null) {
                String config = accountProvider.getConfig();
                if (!TextUtils.isEmpty(config)) {
                    try {
                        JSONObject object = new JSONObject(config);
                        if (object.optJSONObject("sipCall") != null) {
                            view.showSipCall();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 界面恢复时刷新：应用单位配置中的标签颜色
     */
    public void refreshOnResume() {
        // At present this only reapplies the pending web config.
        showPendingWebConfig();
    }

    /**
     * 显示配置内容
     */
    public void showPendingWebConfig() {
        // Null or empty config objects are ignored, so the view is only called with content.
        JSONObject object = model.getPendingWebConfig();
        if (object != null && object.length() > 0) {
            view.showConfig(object);
        }
    }

    /**
     * 解析路由
     */
    public String resolveRoute(String route) {
        return model.getRoute(route);
    }

    /**
     * 加载主页标签列表
     */
    public void loadTabs(final Intent intent) {
        // Pipeline: read the tab JSON array, turn it into beans with Gson, flatten, drop tabs
        // without a route, and remove duplicates. The tabs are then gathered into one list for
        // model.filterTabs, flattened again and added to the view in order on the main thread. If
        // any step throws, the error consumer runs instead of the completion action, so the intent
        // is not handled.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<List<EPConfigBean.MainPageTabsBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<EPConfigBean.MainPageTabsBean>> emitter) throws Exception {
                JSONArray array = model.loadTabsJson();
                ArrayList<EPConfigBean.MainPageTabsBean> tabs = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<EPConfigBean.MainPageTabsBean>>() {
                }.getType());
                emitter.onNext(tabs);
                emitter.onComplete();
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
                .flatMap(new Function<List<EPConfigBean.MainPageTabsBean>, Publisher<EPConfigBean.MainPageTabsBean>>() {
                    @Override
                    public Publisher<EPConfigBean.MainPageTabsBean> apply(List<EPConfigBean.MainPageTabsBean> beanList) throws Exception {
                        return Flowable.fromIterable(beanList);
                    }
                })
                .filter(new Predicate<EPConfigBean.MainPageTabsBean>() {
                    @Override
                    public boolean test(EPConfigBean.MainPageTabsBean mainPageTabsBean) throws Exception {
                        // Tabs with a null or empty route are dropped before distinct, which keys
                        // on the route.
                        return !TextUtils.isEmpty(mainPageTabsBean.getRoute());
                    }
                })
                // H5容器页面路由相同而标题不同，此处以路由加 name 生成key进行区别
                .distinct(new Function<EPConfigBean.MainPageTabsBean, String>() {
                    @Override
                    public String apply(EPConfigBean.MainPageTabsBean mainPageTabsBean) throws Exception {
                        // Web container tabs named A and B give the keys /base/webcontainerA and
                        // /base/webcontainerB, so both stay. Two tabs sharing any other route keep
                        // only the first.
                        if ("/base/webcontainer".equals(mainPageTabsBean.getRoute())
                                || "/base/webtitlecontainer".equals(mainPageTabsBean.getRoute())) {
                            return mainPageTabsBean.getRoute() + mainPageTabsBean.getName();
                        } else {
                            return mainPageTabsBean.getRoute();
                        }
                    }
                })
                .toList()
                .toFlowable()
                .map(new Function<List<EPConfigBean.MainPageTabsBean>, List<EPConfigBean.MainPageTabsBean>>() {
                    @Override
                    public List<EPConfigBean.MainPageTabsBean> apply(List<EPConfigBean.MainPageTabsBean> beanList) throws Exception {
                        // Gathered with toList so the repository filters the whole list at once;
                        // distinct and toList keep the JSON order.
                        return model.filterTabs(beanList);
                    }
                })
                .flatMap(new Function<List<EPConfigBean.MainPageTabsBean>, Publisher<EPConfigBean.MainPageTabsBean>>() {
                    @Override
                    public Publisher<EPConfigBean.MainPageTabsBean> apply(List<EPConfigBean.MainPageTabsBean> beanList) throws Exception {
                        return Flowable.fromIterable(beanList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EPConfigBean.MainPageTabsBean>() {
                    @Override
                    public void accept(EPConfigBean.MainPageTabsBean bean) throws Exception {
                        view.addTab(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on completion only, so routing the launch intent waits until every
                        // tab exists.
                        handleIntent(intent);
                    }
                });
        disposables.add(disposable);
    }
}
