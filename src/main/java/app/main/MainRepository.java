/*
 * Supplies the main page's data from the account provider and from services resolved by alias.
 * loadTabsJson reads mainPageTabs from the organisation's appConfig JSON and falls back to the
 * saved EP config. filterTabs trims tabs to six with at most one checked, and hasTab checks a
 * route among those same six. A missing badge service becomes an error Flowable rather than null.
 * Config and org lists are re-read and re-parsed on every call.
 */
package app.main;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.basemodel.BaseModel2;
import app.bootstrap.AppUtils;
import app.common2.ApiConfig;
import app.common2.AppContext;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.common.EPConfigBean;
import com.telrolia.ecloudbase.common.EPConfigStore;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.IWorkbenchBadgeProvider;

import io.reactivex.Flowable;

import network.ApiClient;
import network.DownloadApi;

import org.json.JSONArray;
import org.json.JSONObject;

import provider.NoticeProvider;

/**
 * 主页数据：单位配置中的底部标签与标签颜色、单位列表、版本更新、通知公告与工作台角标
 */
public class MainRepository extends BaseModel2 {

    /**
     * 底部标签最多 6 个
     */
    public static final int MAX_TABS = 6;

    /**
     * May return null. loadAppConfig and getRoute treat a null provider as having no data.
     */
    public IAccountProvider getAccountProvider() {
        return AppContext.getAccountProvider();
    }

    /**
     * 当前单位的 appConfig（含注入的 mainPageTabs），没有时为空对象
     */
    public JSONObject loadAppConfig() {
        // A parse failure is printed and handled like missing config, so callers always get a
        // JSONObject, never null.
        try {
            IAccountProvider provider = getAccountProvider();
            String config = provider == null ? "" : provider.getConfig();
            if (!TextUtils.isEmpty(config)) {
                return new JSONObject(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 主页标签：单位配置的 mainPageTabs；配置中没有时取保存的 EP 菜单配置
     */
    public JSONArray loadTabsJson() throws Exception {
        // optJSONArray gives null when the key is missing or is not an array, and only then is the
        // EP config tried.
        JSONArray tabs = loadAppConfig().optJSONArray("mainPageTabs");
        if (tabs != null) {
            return tabs;
        }
        EPConfigBean config = EPConfigStore.INSTANCE.getConfig();
        if (config != null && config.getMainPageTabs() != null) {
            // The bean list is serialised with Gson and parsed again, so both sources return the
            // same JSONArray shape.
            return new JSONArray(new Gson().toJson(config.getMainPageTabs()));
        }
        return new JSONArray();
    }

    /**
     * 只留前 6 个标签；没有标签标为选中时选中第一个
     */
    public List<EPConfigBean.MainPageTabsBean> filterTabs(List<EPConfigBean.MainPageTabsBean> beanList) {
        // Copies the first six into a new list. For example, 8 tabs give 6. The beans themselves
        // are shared, so the setChecked calls below also change them in beanList.
        List<EPConfigBean.MainPageTabsBean> tabs = new ArrayList<>(beanList.subList(0, Math.min(MAX_TABS, beanList.size())));
        boolean hasChecked = false;
        // Keeps the first checked tab and clears later ones. For example, if tabs 2 and 4 are
        // checked, only tab 2 stays checked.
        for (EPConfigBean.MainPageTabsBean bean : tabs) {
            if (bean.isChecked()) {
                if (hasChecked) {
                    bean.setChecked(false);
                }
                hasChecked = true;
            }
        }
        // With none checked, the first tab is selected. An empty list stays empty.
        if (!hasChecked && !tabs.isEmpty()) {
            tabs.get(0).setChecked(true);
        }
        return tabs;
    }

    /**
     * route must not be null. Only the first MAX_TABS entries are checked, as in filterTabs, so a
     * matching tab in seventh place gives false. Errors are printed and also give false.
     */
    public boolean hasTab(String route) {
        try {
            JSONArray tabs = loadTabsJson();
            for (int i = 0; i < tabs.length() && i < MAX_TABS; i++) {
                JSONObject tab = tabs.optJSONObject(i);
                if (tab != null && route.equals(tab.optString("route"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通知公告功能是否开启：通知公告服务已注册
     */
    public boolean isNoticeEnabled() {
        // Enabled here means the service resolves under its alias. Whether a tab exists is
        // answered separately by hasNoticeEntry.
        return getNoticeProvider() != null;
    }

    public NoticeProvider getNoticeProvider() {
        return AppUtils.create(NoticeProvider.class).setAlias("/notification/noticeservice").getService();
    }

    /**
     * 底部标签中是否有通知公告
     */
    public boolean hasNoticeEntry() {
        return hasTab("/notification/entry");
    }

    /**
     * 底部标签中是否有工作台
     */
    public boolean isWorkbenchOpen() {
        return hasTab("/workbench/entry");
    }

    public IWorkbenchBadgeProvider getWorkbenchBadgeProvider() {
        return AppUtils.create(IWorkbenchBadgeProvider.class).setAlias("/workbench/badgeService").getService();
    }

    /**
     * 工作台各菜单的角标
     */
    public Flowable<List<IWorkbenchBadgeProvider.MenuBadge>> loadWorkbenchBadges() {
        IWorkbenchBadgeProvider provider = getWorkbenchBadgeProvider();
        if (provider == null) {
            // An error Flowable lets the subscriber's error handler deal with a missing service.
            return Flowable.error(new IllegalStateException("没有工作台角标服务"));
        }
        return provider.fetchMenuBadges();
    }

    /**
     * 工作台角标总数
     */
    public Flowable<Integer> loadWorkbenchCount() {
        IWorkbenchBadgeProvider provider = getWorkbenchBadgeProvider();
        if (provider == null) {
            return Flowable.error(new IllegalStateException("没有工作台角标服务"));
        }
        return provider.fetchTotalBadgeCount();
    }

    /**
     * 从服务器刷新单位列表（同时更新缓存），失败时用缓存的列表
     */
    public Flowable<String> loadOrgJson() {
        // Runs only when subscribed, on whatever scheduler the subscriber chooses. An empty
        // refresh result falls back to the cached list, and a null cached list becomes "".
        return Flowable.fromCallable(() -> {
            IAccountProvider provider = getAccountProvider();
            String json = provider.refreshOrgListSync();
            if (TextUtils.isEmpty(json)) {
                json = provider.getUserOrgList();
            }
            return json == null ? "" : json;
        });
    }

    /**
     * 版本更新信息
     */
    public Flowable<UpdateInfo> loadUpdate() {
        return ApiClient.getInstance().create(DownloadApi.class).checkUpdate(ApiConfig.updateCheckKey);
    }

    /**
     * 单位配置的主题（global / selectTab / unSelectTab 颜色），供底部标签使用
     */
    public JSONObject getPendingWebConfig() {
        // Null when appConfig has no "theme" object, including when no config exists at all.
        return loadAppConfig().optJSONObject("theme");
    }

    /**
     * 由 sysId 得到单位名称（缓存的单位列表中），找不到时为 sysId 本身
     */
    public String getRoute(String sysId) {
        // Searches the cached org list in order and returns the first match's sysName. sysId
        // itself is returned when there is no match, the name is empty or parsing fails. For
        // example, an entry for "a" with an empty sysName returns "a".
        try {
            IAccountProvider provider = getAccountProvider();
            String orgs = provider == null ? "" : provider.getUserOrgList();
            if (!TextUtils.isEmpty(orgs)) {
                JSONArray array = new JSONArray(orgs);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject org = array.optJSONObject(i);
                    if (org != null && sysId.equals(org.optString("sysId"))) {
                        String name = org.optString("sysName");
                        return TextUtils.isEmpty(name) ? sysId : name;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sysId;
    }
}
