/*
 * Hosts the main screen: a bottom bar of tabs, where each tab view carries its config bean and its
 * fragment as view tags, and one fragment at a time is shown in the content container. Tabs come
 * from the presenter on a fresh start, or from the saved bundle after recreation. Each tab's
 * fragment is obtained by routing the bean's route and then given arguments built from the bean.
 * Checking a tab posts a switch that hides the current fragment and adds or shows the new one.
 * currentFragment is the shared state that back handling, keyboard resizing and notice refresh all
 * read, while the presenter, EventBus messages and the permission dialogs drive badges, updates,
 * notices and call checks through the view methods here.
 */
package com.telrolia.ecloud;

import app.common2.AccountConfig;
import app.common2.AppContext;
import app.common2.BadgeManager;
import app.common2.BrandChecker;
import common.FloatWindowPermission;
import app.common2.SoftKeyboardWatcher;
import common.StartupInitializer;
import app.main.MainPresenter;
import app.main.MainView;

import com.telrolia.ecloud.widget.BottomBar;
import com.telrolia.ecloud.widget.BottomTab;
import com.telrolia.ecloud.widget.IconBottomTab;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.EPConfigBean;

import update.UpdateDialog;

import logger.LogFacade;

import dialog.MessageDialog;

import web.BackHandlingFragment;

import permission.PermissionHelper;

import app.river.callback.SelectionListener;

import tabbar.OnCheckedChangeListener;

import host.MainPageHost;

import core.CoreManager;

import util.ApkInstaller;
import util.ScreenUtil;
import util.SpUtils;

import event.EventMessage;

import app.bootstrap.AppUtils;

import app.webbridge.TabBadgeManager;

import initializer.AppInitializer;

import workbench.WorkbenchFragment;

import com.telrolia.module_notification.NotificationFragment;
import notification.NotificationListFragment;

import android.Manifest.permission;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Router(path = "/main/entry")
public class MainActivity extends BaseActivity<MainPresenter> implements MainView, OnCheckedChangeListener, MainPageHost {

    /**
     * View tag key under which each tab keeps its fragment; onSaveInstanceState reads the same id
     * directly as R.id.a.
     */
    public static final int fragmentTagKey = com.telrolia.ecloud.R.id.a;
    /**
     * View tag key for each tab's MainPageTabsBean; onSaveInstanceState and findTab read the same
     * id directly as R.id.b, and every tab lookup casts the tag back to the bean.
     */
    public static final int beanTagKey = R.id.b;
    /** Read by module_signin's NotificationTempActivity to know that the main screen is in the app. */
    public static final int presenceCheck = 1;

    private BottomBar bottomBar;

    /**
     * Each permission dialog is held in a field so that it is built once, reused while set, and
     * dismissed in onDestroy.
     */
    private MessageDialog noticePermissionDialog;

    private MessageDialog overlayPermissionDialog;

    private MessageDialog cameraPermissionDialog;

    /**
     * The fragment now shown, set only by switchFragment and read by onBackPressed, the keyboard
     * listener and the notice refresh event.
     */
    private Fragment currentFragment;

    /**
     * Used by checkNoticePermission only to ask whether notifications are enabled for the app.
     */
    private final NotificationManagerCompat overlayPermissionChecker;
    private final SoftKeyboardWatcher keyboardHelper;

    /**
     * Tab title colours as strings set by showConfig; createTabView parses them, so they apply
     * only to tabs created after showConfig has run.
     */
    private String unselectedTabColor;
    private String selectedTabColor;

    /**
     * Built in the constructor but configured only when gray mode is on in onCreate.
     */
    private final Paint grayPaint;
    private final ColorMatrix grayMatrix;

    /**
     * The notification checker is taken from the application context, so it does not hold this
     * activity.
     */
    public MainActivity() {
        keyboardHelper = new SoftKeyboardWatcher();
        overlayPermissionChecker = NotificationManagerCompat.from(AppContext.getApplication());
        grayPaint = new Paint();
        grayMatrix = new ColorMatrix();
        noticePermissionDialog = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 灰色模式：整个界面去色
        if (AccountConfig.isGrayMode()) {
            // Saturation 0 maps every colour to its gray level, and setting the filter as the
            // hardware layer paint of the decor view grays everything drawn in the window. This is
            // done before super.onCreate and before any content view is set.
            grayMatrix.setSaturation(0);
            grayPaint.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
            getWindow()
                    .getDecorView()
                    .setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
        }

        super.onCreate(savedInstanceState);
        ScreenUtil.init(this);

        // Registered here and unregistered in onDestroy, so OnHandleMessage receives events for
        // the activity's whole life.
        EventMessage.register(this);

        setContentView(R.layout.b);

        StartupInitializer.init();
        CoreManager.getInstance().init();

        // The bar must be found and its listener set before the presenter starts and before
        // restoreTabs, which add views to it and click its tabs.
        bottomBar = findViewById(R.id.c);
        bottomBar.setOnCheckedChangeListener(this);
        // The presenter is created and attached here before any call on it, since its results come
        // back through the view methods of this class.
        presenter = new MainPresenter();
        presenter.attachView(this);
        presenter.syncOrgs();
        // 获取公告状态
        presenter.fetchNoticeStatus();
        // 检测版本更新
        presenter.checkUpdate();
        // 恢复标签
        restoreTabs(savedInstanceState);
        // 恢复通话
        presenter.resumeCallKit();

        presenter.clearCache();

        // Posted so the workbench badge refresh and the tab notification run on a later pass of
        // the main loop, after the bar is attached and the tabs restored synchronously exist.
        bottomBar.post(new Runnable() {
            @Override
            public void run() {
                presenter.refreshWorkbenchBadge();
                TabBadgeManager.INSTANCE.notifyAllTabs();
            }
        });

        // The listener holds the activity only through a weak reference, so the watcher cannot
        // keep a destroyed activity alive.
        keyboardHelper.observe(bottomBar, new WeakKeyboardListener(new WeakReference<>(this)));

        reportEvent("appAccess", "主界面", "/main/entry", "");

        // Lifecycle states reported to AppInitializer: 0 after create, 1 on resume, 2 on pause and
        // 3 on destroy.
        AppInitializer.INSTANCE.updateState(0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent reaching the running instance goes to the presenter, the same step restoreTabs
        // runs for the launch intent.
        presenter.handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the settings screen with notifications enabled
        // dismisses the reminder.
        checkNoticePermission();

        presenter.refreshOnResume();

        presenter.onResumeUploadLog();

        presenter.loadNoticeEntry();

        AppInitializer.INSTANCE.updateState(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppInitializer.INSTANCE.updateState(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed allowing state loss because state may already be saved;
        // exceptions from the dismiss are ignored and the field is cleared either way.
        if (noticePermissionDialog != null) {
            if (noticePermissionDialog.isShowing()) {
                try {
                    noticePermissionDialog.dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
            }
            noticePermissionDialog = null;
        }
        if (cameraPermissionDialog != null) {
            if (cameraPermissionDialog.isShowing()) {
                try {
                    cameraPermissionDialog.dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
            }
            cameraPermissionDialog = null;
        }
        if (overlayPermissionDialog != null) {
            if (overlayPermissionDialog.isShowing()) {
                try {
                    overlayPermissionDialog.dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
            }
            overlayPermissionDialog = null;
        }
        EventMessage.unregister(this);

        AppInitializer.INSTANCE.updateState(3);
    }

    /**
     * 切换到指定tab
     */
    @Override
    public void selectTab(String route, String name) {
        // Clicks the first tab whose bean route equals route; with an empty name the route alone
        // decides, otherwise the bean name must also match ignoring case. Example: route
        // "/base/webcontainer" with name "docs" picks a web container tab named "Docs". The click
        // goes through the bar so the tab listener runs, and a tab whose bean or route is null
        // throws and is skipped by the catch.
        for (BottomTab bottomTab : bottomBar.getTabList()) {
            try {
                EPConfigBean.MainPageTabsBean mainPageTabsBean = (EPConfigBean.MainPageTabsBean) bottomTab.getTag(beanTagKey);
                if (mainPageTabsBean.getRoute().equals(route)) {
                    if (TextUtils.isEmpty(name)) {
                        bottomBar.onClick(bottomTab);
                        break;
                    } else if (mainPageTabsBean.getName().equalsIgnoreCase(name)) {
                        bottomBar.onClick(bottomTab);
                        break;
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves each tab's bean with its current checked flag, in child order, and restoreTabs
        // rebuilds the bar from this list; createTabView later uses the flag to pick the checked
        // tab.
        ArrayList<EPConfigBean.MainPageTabsBean> mainPageTabsBeans = new ArrayList<>();
        int cnt = bottomBar.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View view = bottomBar.getChildAt(i);
            if (view instanceof BottomTab) {
                BottomTab bottomTab = (BottomTab) view;
                EPConfigBean.MainPageTabsBean mainPageTabsBean = (EPConfigBean.MainPageTabsBean) bottomTab.getTag(R.id.b);
                if (bottomTab.isChecked()) {
                    mainPageTabsBean.setChecked(true);
                } else {
                    mainPageTabsBean.setChecked(false);
                }
                mainPageTabsBeans.add(mainPageTabsBean);
                //保存fragment
                Fragment fragment = (Fragment) bottomTab.getTag(R.id.a);
                // Only fragments that have a view are stored, under the key route plus name, e.g.
                // "/notification/entry" and "Notice" give "/notification/entryNotice"; restoreTabs
                // looks them up with the same key, and tabs never opened are recreated by route.
                if (fragment.getView() != null) {
                    getSupportFragmentManager().putFragment(outState, mainPageTabsBean.getRoute() + mainPageTabsBean.getName(), fragment);
                }
            }
        }
        // super runs after the list and fragments are written, so they are part of the state it
        // saves.
        outState.putParcelableArrayList("fragments_data", mainPageTabsBeans);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setLogFlags(boolean isUpload, boolean ossSuccess) {
        // isUpload selects page-resume or page-pause statistics, each posted to the UI thread,
        // while uploadLog runs on the calling thread with ossSuccess in both cases.
        if (isUpload) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageStatistics.onPageResume(MainActivity.this);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageStatistics.onPagePause(MainActivity.this);
                }
            });
        }
        presenter.uploadLog(ossSuccess);
    }

    /**
     * 添加底部tab
     */
    @Override
    public void addTab(final EPConfigBean.MainPageTabsBean bean) {
        // Returns early once the bar already holds more than five tabs; otherwise the tab is added
        // only when the routed fragment is ready.
        if (bottomBar.getTabSize() > 5) {
            return;
        }
        loadFragment(bean, new FragmentCallback() {
            @Override
            public void onFragmentReady(Fragment fragment) {
                bottomBar.addTab(createTabView(bean, fragment));
            }
        });
    }

    @Override
    public void showConfig(JSONObject config) {
        // optString gives an empty string for a missing key, so an empty selectTab falls back to
        // the global colour and an empty unSelectTab makes createTabView use its resource colour.
        this.unselectedTabColor = config.optString("unSelectTab");
        String selectTab = config.optString("selectTab");
        if (!TextUtils.isEmpty(selectTab)) {
            selectedTabColor = selectTab;
        } else {
            selectedTabColor = config.optString("global");
        }
    }

    @Override
    public void showEntryBadge(String route, String name, final int num) {
        // For any route other than the web container the name is cleared, so findTab matches by
        // route; web container tabs share one route and are told apart by name. An empty route
        // keeps the name. Example: "/notification/entry" with name "x" searches by route,
        // "/base/webcontainer" with "Docs" searches by name.
        if (!TextUtils.isEmpty(route) && !"/base/webcontainer".equals(route)) {
            name = "";
        }
        final BottomTab target = findTab(route, name);

        if (target != null) {
            // The count is set as given, and the total below is recomputed even when no tab
            // matched.
            target.setBudgeNum(num);
        }

        // 更新消息badge
        updateMessageBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnHandleMessage(EventMessage msg) {
        //显示底部Tab气泡
        if (msg.getAction().equals("app_msg_op_budge_num_update")) {
            // For the notice route the presenter reloads the notice entry instead of a count being
            // set; for other routes num defaults to 0 and tabName is passed as found, possibly
            // null.
            String route = (String) msg.getOrDefault("route", "");

            if ("/notification/entry".equals(route)) {
                // 公告
                presenter.loadNoticeEntry();
            } else {
                showEntryBadge(
                        route,
                        (String) msg.get("tabName"),
                        (Integer) msg.getOrDefault("num", 0));
            }
        } else if ("workbench_msg_op_notice_refresh".equals(msg.getAction())) {
            presenter.refreshWorkbenchBadge();
        } else if ("notification_msg_op_notice_refresh".equals(msg.getAction())) {
            // The notice status is refetched only when neither notification fragment is the one
            // shown.
            if (!(currentFragment instanceof NotificationFragment) && !(currentFragment instanceof NotificationListFragment)) {
                presenter.fetchNoticeStatus();
            }
        }
    }

    @Override
    public void openNotificationRoute(String route, Bundle bundle) {
        // Checks the notification tab if it exists, then sends a local broadcast so the
        // notification module can refresh; the broadcast goes out even without such a tab, and
        // route and bundle are not read here.
        BottomTab bottomTab = findTab("/notification/entry", "");
        if (bottomTab != null) {
            bottomTab.setChecked(true);
        }

        // 发送广播，通知通知模块刷新
        Intent intent = new Intent("notification_refresh");
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    @Override
    public void showSysNotice(String currentScheme, Bundle bundle) {
        // The message is formatted with the route the presenter resolves from the scheme. The
        // first button only closes the dialog; the second also passes scheme and bundle to the
        // account provider's toggleLogin.
        MessageDialog scannerDialog = new MessageDialog();
        scannerDialog.setMessage(String.format(getString(R.string.d)
                        , presenter.resolveRoute(currentScheme)))
                .setButtonTexts(getString(com.telrolia.ecloudbase.R.string.b),
                        getString(com.telrolia.ecloudbase.R.string.l))
                .setButtonTextColors(-1, ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.k))
                .setOnButtonClickListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scannerDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scannerDialog.dismiss();
                                AppContext.getAccountProvider().toggleLogin(currentScheme, bundle);
                            }
                        })
                .showOnce(getSupportFragmentManager());
    }

    /**
     * Tab选中监听
     */
    @Override
    public void onTabChecked(BottomBar bar, final int tabId) {
        // Reads the checked tab's fragment and bean from its tags. A tab without a fragment gets
        // one from loadFragment, which is stored in the tag so later checks skip the load. Both
        // paths set the checked id and post switchFragment, which receives currentFragment as it
        // is when the post runs.
        final BottomTab tab = bar.findViewById(tabId);
        final Fragment fragment = (Fragment) tab.getTag(fragmentTagKey);
        final EPConfigBean.MainPageTabsBean bean = (EPConfigBean.MainPageTabsBean) tab.getTag(beanTagKey);

        if (fragment == null) {
            // 创建fragment
            loadFragment(bean, new FragmentCallback() {
                @Override
                public void onFragmentReady(Fragment fragment) {
                    bottomBar.setCheckedId(tabId);
                    tab.setTag(fragmentTagKey, fragment);

                    bottomBar.post(new Runnable() {
                        @Override
                        public void run() {
                            switchFragment(currentFragment, fragment);
                        }
                    });
                }
            });
            return;
        }
        bottomBar.setCheckedId(tabId);
        tab.setTag(fragmentTagKey, fragment);

        bottomBar.post(new Runnable() {
            @Override
            public void run() {
                switchFragment(currentFragment, fragment);
            }
        });
    }

    public void loadFragment(final EPConfigBean.MainPageTabsBean bean, final FragmentCallback callback) {
        // Routes the bean's route and builds arguments on the result. When the route gives no
        // fragment, an empty Fragment takes its place, so the callback never receives null. Every
        // fragment gets url; a WorkbenchFragment also gets column, showBadge and the background
        // URL, and only other fragments that handle back get the tab name as title.
        AppUtils.route(bean.getRoute()).start(MainActivity.this, new RouterCallback() {
            @Override
            public void onResult(Result result) {
                Fragment fragment = result.getFragment();
                if (fragment == null) {
                    fragment = new Fragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", bean.getUrl());

                if (fragment instanceof WorkbenchFragment) {
                    bundle.putString("column", bean.getColumn());
                    bundle.putBoolean("showBadge", bean.isShowBadge());
                    bundle.putString("workbenchBgUrl", bean.getBackground());
                } else if (fragment instanceof BackHandlingFragment) {
                    bundle.putString("title", bean.getName());
                }
                // setArguments replaces any arguments the routed fragment already had.
                fragment.setArguments(bundle);
                callback.onFragmentReady(fragment);
            }
        });
    }

    /**
     * 从saveInstanceState中恢复标签。
     */
    private void restoreTabs(Bundle savedInstanceState) {
        // With saved state the bar is rebuilt from the saved beans; without it the presenter loads
        // the tabs from the launch intent.
        if (savedInstanceState != null) {
            final ArrayList<EPConfigBean.MainPageTabsBean> mainPageTabsBeans = savedInstanceState.getParcelableArrayList("fragments_data");
            if (mainPageTabsBeans == null) return;

            // Existing children are removed first so the bar holds only the restored tabs.
            bottomBar.removeAllViewsInLayout();
            for (final EPConfigBean.MainPageTabsBean mainPageTabsBean : mainPageTabsBeans) {
                // Once more than five tabs exist the whole restore returns, which also skips
                // handleIntent below.
                if (bottomBar.getTabSize() > 5) {
                    return;
                }
                // A fragment stored by onSaveInstanceState is reused; otherwise the route is
                // started again and the tab is added only when the router answers with a fragment.
                Fragment fragment = getSupportFragmentManager().getFragment(savedInstanceState, mainPageTabsBean.getRoute() + mainPageTabsBean.getName());
                if (fragment == null) {
                    AppUtils.route(mainPageTabsBean.getRoute()).start(MainActivity.this, new RouterCallback() {
                        @Override
                        public void onResult(Result result) {
                            Fragment fragment = result.getFragment();
                            if (fragment != null) {
                                bottomBar.addTab(createTabView(mainPageTabsBean, fragment));
                            }
                        }
                    });
                } else {
                    bottomBar.addTab(createTabView(mainPageTabsBean, fragment));
                }
            }
            // The launch intent is handled after the tabs found in the bundle are added, so a tab
            // selection it causes can find them.
            presenter.handleIntent(getIntent());
        } else {
            presenter.loadTabs(getIntent());
        }
    }

    private void checkNoticePermission() {
        // The reminder shows only when notifications are off and the never-remind flag, stored by
        // the dialog's first button, is unset; otherwise any existing dialog is dismissed.
        boolean overlayPermission = overlayPermissionChecker.areNotificationsEnabled();
        Boolean hasReminded = (Boolean) SpUtils.get(MainActivity.this, "noticePermissionReminder", false);
        if (!overlayPermission && !hasReminded) {
            showNoticePermissionDialog();
        } else {
            if (null != noticePermissionDialog) {
                noticePermissionDialog.dismissAllowingStateLoss();
            }
        }
    }

    private BottomTab createTabView(final EPConfigBean.MainPageTabsBean bean, Fragment fragment) {
        String type = bean.getType();
        // An empty type counts as the icon-and-title style; only "iconOnly" builds an
        // IconBottomTab, and any other value builds a titled BottomTab.
        String displayStyle = TextUtils.isEmpty(type) ? "iconName" : type;
        if ("iconOnly".equals(displayStyle)) {
            IconBottomTab mIconTab = new IconBottomTab(this);
            mIconTab.setTag(beanTagKey, bean);
            mIconTab.setTag(fragmentTagKey, fragment);
            mIconTab.setUncheckedIconUrl(bean.getUncheckedIconUrl()).setCheckedIconUrl(bean.getCheckedIconUrl());
            // A tab starts checked only if its bean says so and no tab is checked yet; with beans
            // A and B both flagged, A is added first and only A is checked.
            if (bottomBar.getCheckedTab() == null && bean.isChecked()) {
                mIconTab.setChecked(true);
            }
            return mIconTab;
        } else {
            BottomTab mpTab = new BottomTab(this);
            mpTab.setTag(beanTagKey, bean);
            mpTab.setTag(fragmentTagKey, fragment);
            // Config colours go through Color.parseColor, which throws on a malformed string; null
            // or empty strings fall back to resource colours.
            mpTab.setUncheckedIconUrl(bean.getUncheckedIconUrl())
                    .setCheckedIconUrl(bean.getCheckedIconUrl())
                    .setTitle(bean.getName())
                    .setUncheckedTextColor(unselectedTabColor != null && !unselectedTabColor.isEmpty() ? Color.parseColor(unselectedTabColor) : ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.c))
                    .setCheckedTextColor(selectedTabColor != null && !selectedTabColor.isEmpty() ? Color.parseColor(selectedTabColor) : ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.k));
            if (bottomBar.getCheckedTab() == null && bean.isChecked()) {
                mpTab.setChecked(true);
            }
            return mpTab;
        }
    }

    private void showNoticePermissionDialog() {
        // Built once and reused while the field is set; the dismiss listener clears the field, so
        // the next call builds a new dialog. The first button stores the never-remind flag read by
        // checkNoticePermission, and the second opens the notification settings.
        if (noticePermissionDialog == null) {
            noticePermissionDialog = new MessageDialog();
            noticePermissionDialog.setMessage(String.format(getString(R.string.c), ApkInstaller.getAppName(this)))
                    .setButtonTexts(getString(com.telrolia.ecloudbase.R.string.k), getString(R.string.a))
                    .setOnButtonClickListeners(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 不再提醒
                                    SpUtils.put(MainActivity.this, "noticePermissionReminder", true);
                                    noticePermissionDialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noticePermissionDialog.dismiss();
                                    openNotificationSettings();
                                }
                            });
            noticePermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    noticePermissionDialog = null;
                }
            });
        }

        // Shown only when not already showing, since checkNoticePermission runs on every resume.
        if (noticePermissionDialog != null && !noticePermissionDialog.isShowing()) {
            noticePermissionDialog.showOnce(getSupportFragmentManager());
        }
    }

    /**
     * 显示悬浮框权限对话框
     */
    private void showOverlayPermissionDialog() {
        if (overlayPermissionDialog == null) {
            String msgContent = "为了视频通话功能能够正常运行，请允许悬浮窗权限";
            // On the device skins BrandChecker detects, the message also asks for the background
            // pop-up permission, and the button opens the permission screen through ApkInstaller
            // instead of the standard overlay settings.
            if (BrandChecker.INSTANCE.isMiui() || BrandChecker.INSTANCE.isEmui()) {
                msgContent = "为了视频通话功能能够正常运行，请允许悬浮窗权限和后台弹出界面权限";
            }

            overlayPermissionDialog = new MessageDialog()
                    .setMessage(msgContent)
                    .setButtonText("好的")
                    .setOnButtonClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    overlayPermissionDialog.dismissAllowingStateLoss();
                                    BrandChecker brandChecker = BrandChecker.INSTANCE;
                                    if (brandChecker.isMiui() || brandChecker.isEmui()) {
                                        ApkInstaller.openPermissionSettings(AppContext.getApplication());
                                    } else {
                                        Intent intent = new Intent(Settings
                                                .ACTION_MANAGE_OVERLAY_PERMISSION);
                                        // The package URI points the overlay settings screen at
                                        // this app.
                                        intent.setData(Uri.parse("package:"
                                                + MainActivity.this.getPackageName()));
                                        startActivity(intent);
                                    }
                                }
                            });
            overlayPermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    overlayPermissionDialog = null;
                }
            });
            // Neither back nor an outside touch cancels it, so the button is the only way to close
            // it.
            overlayPermissionDialog.setCancelable(false);
            overlayPermissionDialog.setCanceledOnTouchOutside(false);
        }
        overlayPermissionDialog.showOnce(getSupportFragmentManager());
    }

    /**
     * 显示摄像头权限对话框
     */
    private void showCameraPermissionDialog() {
        if (cameraPermissionDialog == null) {
            // There is no dismiss listener, so the field keeps the built dialog and later calls
            // reuse it until onDestroy clears it. The button closes it and asks for camera and
            // microphone permission.
            cameraPermissionDialog = new MessageDialog()
                    .setMessage("为了视频通话功能能够正常运行，请允许相机和录音权限！")
                    .setButtonText("好的")
                    .setOnButtonClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    cameraPermissionDialog.dismissAllowingStateLoss();
                                    // 请求权限
                                    requestCameraPermission();
                                }
                            });
            cameraPermissionDialog.setCancelable(false);
            cameraPermissionDialog.setCanceledOnTouchOutside(false);
        }
        cameraPermissionDialog.showOnce(getSupportFragmentManager());
    }

    /**
     * 退出登录并弹窗提示，确认后跳转登录页
     */
    @Override
    public void onDeveloperReady() {
        // Logs out first, then shows a dialog naming the configured host. It cannot be cancelled,
        // and its only button opens login and finishes this activity.
        AppContext.getAccountProvider().logout();
        String host = AccountConfig.getHost();
        final MessageDialog ipDialog = new MessageDialog();
        ipDialog.setCancelable(false);
        ipDialog.setCanceledOnTouchOutside(false);
        ipDialog.setMessage(String.format(getString(R.string.e), host))
                .setButtonText(getString(com.telrolia.ecloudbase.R.string.l))
                .setButtonTextColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.k))
                .setOnButtonClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ipDialog.dismiss();
                                // NEW_TASK together with CLEAR_TASK starts login in a new task
                                // with the existing task cleared.
                                AppUtils
                                        .route("/login/entry")
                                        .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        .start();
                                finish();
                            }
                        })
                .showOnce(getSupportFragmentManager());
    }

    /**
     * 跳转Notification设置页面
     */
    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            // Opens this app's notification settings, adding package and uid under the extra names
            // some settings screens read; if starting it throws, the general app details screen
            // opens instead.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用设置界面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * 显示版本更新
     */
    @Override
    public void showUpdate(UpdateInfo update) {
        // A non-empty white list replaces the message with the white-list message. The update is
        // forced when the forced version is above the installed version code: forced 120 against
        // installed 118 forces it, 118 against 118 does not.
        String updateMsg = update.getResult().getMsg();
        //获取弹窗消息
        if (!TextUtils.isEmpty(update.getResult().getWhiteList())) {
            updateMsg = update.getResult().getWhiteMsg();
        }
        new UpdateDialog()
                .setContent(updateMsg)
                .setForceUpdate(update.getResult().getAndForceVersion() > (ApkInstaller.getVersionCode(this)))
                .setVersion(update.getResult().getVersionName())
                .setUrl(update.getResult().getUpdateUrl())
                .setMd5(update.getResult().getFileMD5())
                .setInstallPackageName(update.getResult().getPackageName())
                .showOnce(getSupportFragmentManager());
    }

    public void requestCameraPermission() {
        // On grant showSipCall runs again, passes the camera check and goes on to the overlay
        // check; on denial nothing happens.
        List<String> permissions = new ArrayList<>();
        permissions.add(permission.CAMERA);
        permissions.add(permission.RECORD_AUDIO);

        PermissionHelper.INSTANCE.requestPermissions(this, permissions, new SelectionListener() {
            @Override
            public void onGranted(List<String> added) {
                showSipCall();
            }

            @Override
            public void onDenied(List<String> removed) {
            }
        });
    }

    @Override
    public void showSipCall() {
        // 判断有没摄像头权限
        if (ContextCompat.checkSelfPermission(MainActivity.this, permission.CAMERA) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(MainActivity.this, permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            showCameraPermissionDialog();
        } else {
            //检测悬浮窗权限
            boolean hasOverlayPermission = FloatWindowPermission.INSTANCE.hasPermission(AppContext.getApplication());
            LogFacade.debugObject("ECloud检查悬浮窗权限:" + hasOverlayPermission);
            if (!hasOverlayPermission) {
                showOverlayPermissionDialog();
            }
        }
    }

    public void switchFragment(Fragment from, Fragment to) {
        // Does nothing when to is already current. Otherwise currentFragment is set at once, from
        // is hidden if given, and to is added to the container the first time and shown on later
        // switches. commitAllowingStateLoss lets the switch run after state is saved, and then the
        // change is not in that saved state.
        if (currentFragment != to) {
            currentFragment = to;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

            if (!to.isAdded()) {
                if (from != null) {
                    transaction.hide(from);
                }
                // 添加fragment
                transaction.add(com.telrolia.ecloud.R.id.d, to).commitAllowingStateLoss();
            } else {
                if (from != null) {
                    transaction.hide(from);
                }
                // 显示fragment
                transaction.show(to).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back-handling fragment with history goes back inside itself; otherwise the task moves
        // to the background instead of the activity finishing.
        if (currentFragment instanceof BackHandlingFragment) {
            BackHandlingFragment backHandlingFragment = (BackHandlingFragment) currentFragment;
            if (backHandlingFragment.canGoBack()) {
                backHandlingFragment.goBack();
                return;
            }
        }
        moveTaskToBack(true);
    }

    @Override
    public String getCurrentTabName() {
        BottomTab checkedBottomTab = bottomBar.getCheckedTab();
        EPConfigBean.MainPageTabsBean tag = (EPConfigBean.MainPageTabsBean) checkedBottomTab.getTag(beanTagKey);
        return tag.getName();
    }

    private BottomTab findTab(String route, String name) {
        // With an empty name the route must match; otherwise only the name must match exactly,
        // case included, and the route is ignored. Returns the first match in child order, or
        // null.
        int cnt = bottomBar.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View view = bottomBar.getChildAt(i);
            if (view instanceof BottomTab) {
                BottomTab tab = (BottomTab) view;
                EPConfigBean.MainPageTabsBean bean = (EPConfigBean.MainPageTabsBean) tab.getTag(com.telrolia.ecloud.R.id.b);
                if (TextUtils.isEmpty(name)) {
                    if (bean.getRoute().equals(route)) {
                        return tab;
                    }
                } else {
                    if (bean.getName().equals(name)) {
                        return tab;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Sums every tab's badge count, or 0 when the bar is not set yet; tabs with 3, 0 and 12 give
     * 15.
     */
    public int getTotalBadgeNum() {
        BottomBar bottomBar = this.bottomBar;
        int totalBadgeNum = 0;
        if (bottomBar != null) {
            for (BottomTab bottomNavigationTab : bottomBar.getTabList()) {
                totalBadgeNum += bottomNavigationTab.getBadgeNum();
            }
        }
        return totalBadgeNum;
    }

    /**
     * Sends the total from getTotalBadgeNum to BadgeManager, passing null as its first argument.
     */
    private void updateMessageBadge() {
        // 汇总底部所有tab的badge数目并更新
        BadgeManager.INSTANCE.updateBadge(null, getTotalBadgeNum());
    }

    /**
     * Static and holding the activity only weakly, so the keyboard watcher does not keep it; each
     * callback gets the activity first and returns if it is gone.
     */
    public static class WeakKeyboardListener implements SoftKeyboardWatcher.KeyboardListener {
        WeakReference<MainActivity> activityRef;

        WeakKeyboardListener(WeakReference<MainActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onKeyboardChanged(boolean visible, int keyboardHeight, int navigationBarsHeight) {
            // A shown keyboard shrinks the current fragment's view and a hidden one restores it;
            // navigationBarsHeight is not used.
            if (visible) {
                resizeFragmentView(keyboardHeight, false);
            } else {
                resizeFragmentView(keyboardHeight, true);
            }
        }

        private void resizeFragmentView(int keyboardHeight, boolean isReversion) {
            // Only an added back-handling fragment with a root view is resized; other fragments
            // keep their layout.
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 调整当前已添加fragment的布局高度
            if (!(activity.currentFragment instanceof BackHandlingFragment)
                    || !activity.currentFragment.isAdded()) {
                return;
            }

            // 屏幕高度
            int screenHeight = AppContext.getApplication().getResources().getDisplayMetrics().heightPixels;

            ViewGroup parent = (ViewGroup) activity.currentFragment.getView();
            if (parent == null) {
                return;
            }

            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            if (!isReversion) {
                // The height becomes screen height minus keyboard height, e.g. 2400 px with an 800
                // px keyboard gives 1600 px; restoring sets MATCH_PARENT rather than the earlier
                // height.
                layoutParams.height = screenHeight - keyboardHeight;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            parent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Receives the fragment after loadFragment has routed it and set its arguments; addTab and
     * onTabChecked both use it.
     */
    public interface FragmentCallback {
        void onFragmentReady(Fragment fragment);
    }
}
