/*
 * Shows a grid of menu groups kept in MenuStore under the app key, org ID and user ID.
 * onCreateView displays what is stored at once and calls loadMenus. loadMenus fetches the list on
 * an IO thread, saves it, reads the groups back, hands them to the adapter and then asks for
 * badges. loadBadges also runs on every resume and saves per-menu counts to the same store before
 * redrawing. MenuAdapter flattens groups into header and menu rows, and a tap goes to openMenu,
 * which opens a sub-group page, a route or an external app. Requests live in disposables, which is
 * cleared with the view.
 */
package workbench;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bootstrap.AppUtils;
import app.common2.ApiConfig;
import app.common2.AppContext;
import app.webbridge.ProgressDialogObserver;
import app.webbridge.WebBridgeHelper;
import app.workbench.WorkbenchApi;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.telrolia.ecloudbase.iprovider.IWorkbenchBadgeProvider;
import com.telrolia.module_me.api.bean.MineWorkbench;
import com.telrolia.module_workbench.R;
import com.telrolia.module_workbench.subgroup.SubGroupActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import menudata.MenuStore;
import menuentity.MenuEntity;
import network.ApiClient;
import settings.ApiSettings;
import workbenchconfig.WorkbenchConfig;

/**
 * 工作台标签页（"/workbench/entry"）：按分组显示本单位的应用菜单，先显示本地保存的，再从服务器取新的
 * 保存并显示。MainActivity 传入参数 url（菜单接口，空则用默认地址）、column（每行个数）、showBadge
 * （显示未读数）、workbenchBgUrl。
 */
@Router(path = "/workbench/entry")
public class WorkbenchFragment extends Fragment {
    public MenuAdapter adapter;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so it is returned as the fragment's view.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.workbench_fragment, container, false);
        int column = 4;
        // Missing arguments, a missing key or a non-number all throw here and keep the value 4;
        // e.g. "5" gives five menus per row.
        try {
            column = Integer.parseInt(getArguments().getString("column"));
        } catch (Exception ignore) {
            // 未配置时每行 4 个
        }
        adapter = new MenuAdapter(this);
        adapter.attach(list, column);
        // Stored groups show before the network answers, so a previously saved grid appears
        // without waiting for the request.
        adapter.setGroups(MenuStore.getMenuGroups(ApiConfig.appKey, WorkbenchConfig.getOrgId(), WorkbenchConfig.getUserId()));
        loadMenus();
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts refresh each time the fragment resumes, in addition to after each menu load.
        loadBadges();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing pending requests stops their callbacks from calling setGroups after the view
        // is gone.
        disposables.clear();
    }

    public boolean isShowBadge() {
        // Badges default to on: no arguments or no showBadge key both give true.
        return getArguments() == null || getArguments().getBoolean("showBadge", true);
    }

    public final void loadMenus() {
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (TextUtils.isEmpty(url)) {
            // The account's EP app version replaces the "@", e.g. version 2 gives
            // /ecloud/api/v2/workbench/list under the base URL.
            url = WorkbenchConfig.getBaseUrl() + "/ecloud/api/v@/workbench/list".replace("@", "" + AppContext.getAccountProvider().getEpAppVersion());
        }
        // The keys are read once, before the request runs, so saving and reading back in map use
        // the same store entry even if the settings change meanwhile.
        final String appId = ApiConfig.appKey;
        final String orgId = WorkbenchConfig.getOrgId();
        final String userId = WorkbenchConfig.getUserId();
        // The sysId and userId from ApiSettings are the same values that WorkbenchConfig returns
        // as the org and user ID. Failures are only printed, so the grid keeps showing the stored
        // groups.
        disposables.add(ApiClient.getInstance().create(WorkbenchApi.class)
                .getWorkbench(url, ApiSettings.getSysId(), ApiSettings.getUserId())
                .subscribeOn(Schedulers.io())
                .map(workbench -> {
                    // A response with null data becomes an empty list, which is still passed to
                    // saveMenus.
                    List<MenuEntity> menus = new ArrayList<>();
                    if (workbench.getData() != null) {
                        for (MineWorkbench.DataBean bean : workbench.getData()) {
                            menus.add(toEntity(bean));
                        }
                    }
                    MenuStore.saveMenus(appId, orgId, userId, menus);
                    // Groups are read back from the store after saving, on the IO thread, rather
                    // than built from the response.
                    return MenuStore.getMenuGroups(appId, orgId, userId);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groups -> {
                    adapter.setGroups(groups);
                    loadBadges();
                }, Throwable::printStackTrace));
    }

    /**
     * 从角标服务取各菜单未读数，存入菜单并刷新；主页标签的总数由 MainPresenter 取。
     */
    public final void loadBadges() {
        IWorkbenchBadgeProvider provider = AppUtils.create(IWorkbenchBadgeProvider.class).setAlias("/workbench/badgeService").getService();
        // With no badge service registered, or with badges turned off, no request is made; the
        // service lookup runs first either way.
        if (provider == null || !isShowBadge()) {
            return;
        }
        final String appId = ApiConfig.appKey;
        final String orgId = WorkbenchConfig.getOrgId();
        final String userId = WorkbenchConfig.getUserId();
        // There is no subscribeOn here, so the save in map runs on whichever thread the provider's
        // stream emits on.
        disposables.add(provider.fetchMenuBadges()
                .map(badges -> {
                    MenuStore.saveBadges(appId, orgId, userId, badges);
                    return MenuStore.getMenuGroups(appId, orgId, userId);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groups -> adapter.setGroups(groups), Throwable::printStackTrace));
    }

    public static MenuEntity toEntity(MineWorkbench.DataBean bean) {
        // Copies the response fields one to one into a new entity; the bean's type becomes
        // menuType.
        MenuEntity m = new MenuEntity();
        m.groupId = bean.getGroupId();
        m.groupName = bean.getGroupName();
        m.groupSort = bean.getGroupSort();
        m.menuId = bean.getMenuId();
        m.menuParentId = bean.getMenuParentId();
        m.iconUrl = bean.getIconUrl();
        m.name = bean.getName();
        m.route = bean.getRoute();
        m.url = bean.getUrl();
        m.menuType = bean.getType();
        m.menuSort = bean.getMenuSort();
        m.andPkg = bean.getAndPkg();
        m.andApkUrl = bean.getAndApkUrl();
        m.andScheme = bean.getAndScheme();
        m.status = bean.getStatus();
        return m;
    }

    /**
     * 打开菜单：有下级菜单的打开分组页；类型 0 按路由打开（原生页面或网页，status 2 为未开放）；
     * 其他为外部应用，已安装则打开，否则下载安装包。
     */
    public static void openMenu(Fragment fragment, MenuEntity menu) {
        // Sub-menus take precedence over the menu's own type: any child stored under this menu ID
        // opens the group page, even for a type-0 menu with a route.
        if (!MenuStore.getSubMenus(menu.appId, menu.depId, menu.userId, menu.menuId).isEmpty()) {
            Intent intent = new Intent(fragment.requireContext(), SubGroupActivity.class);
            intent.putExtra("title", menu.name);
            intent.putExtra("parent_workbenchmenu", menu);
            fragment.startActivity(intent);
        } else if (menu.menuType == 0) {
            // A type-0 menu without a route does nothing when tapped.
            if (TextUtils.isEmpty(menu.route)) {
                return;
            }
            // Status 2 shows a notice instead of opening the menu.
            if (menu.status == 2) {
                Toast.makeText(fragment.requireContext(), R.string.workbench_menu_disabled, Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", menu.url);
            bundle.putString("title", menu.name);
            // The target gets url and title extras. If no activity starts, the toast goes through
            // the application context, which does not depend on the fragment still being attached.
            AppUtils.route(menu.route).putExtras(bundle).start(fragment.requireContext(), new RouterCallback() {
                @Override
                public void onResult(Result result) {
                    if (!result.isActivityStarted()) {
                        Toast.makeText(AppContext.getApplication(), R.string.workbench_route_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (TextUtils.isEmpty(menu.andPkg) || TextUtils.isEmpty(menu.andApkUrl)) {
            // Any other type needs both a package name and an APK URL; the scheme is passed on
            // even when it is empty.
            Toast.makeText(fragment.requireContext(), R.string.workbench_app_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            WebBridgeHelper.openApp(menu.andPkg, menu.andApkUrl, menu.andScheme, new ProgressDialogObserver(fragment.requireActivity()));
        }
    }

    /**
     * 菜单网格：分组名占一整行，其下为该组菜单，每个菜单显示未读数。
     */
    public static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Kept so that row clicks can call openMenu.
         */
        public final Fragment fragment;
        /** 分组名（String）与菜单（MenuEntity）按显示顺序排列 */
        public final List<Object> rows = new ArrayList<>();

        public MenuAdapter(Fragment fragment) {
            this.fragment = fragment;
        }

        public void attach(RecyclerView list, int column) {
            GridLayoutManager layout = new GridLayoutManager(list.getContext(), column);
            layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers span all columns and menus take one each; with column 4, a group of
                    // 6 menus takes a header row followed by rows of 4 and 2.
                    return rows.get(position) instanceof String ? column : 1;
                }
            });
            list.setLayoutManager(layout);
            list.setAdapter(this);
        }

        public void setGroups(List<MenuStore.MenuGroup> groups) {
            rows.clear();
            for (MenuStore.MenuGroup group : groups) {
                // A group with an empty name gets no header row, so its menus follow the previous
                // group's directly and may share that group's last row.
                if (!TextUtils.isEmpty(group.groupName)) {
                    rows.add(group.groupName);
                }
                rows.addAll(group.entities);
            }
            notifyDataSetChanged();
        }

        /**
         * A flat list with no headers, so every row spans one column.
         */
        public void setMenus(List<MenuEntity> menus) {
            rows.clear();
            rows.addAll(menus);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for a header and 1 for a menu, matching the branches in
            // onCreateViewHolder.
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == 0) {
                TextView title = new TextView(parent.getContext());
                title.setTextSize(16);
                // These paddings are raw pixels, not dp.
                title.setPadding(16, 24, 16, 8);
                view = title;
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workbench_item_menu, parent, false);
            }
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves both row
            // kinds.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof String) {
                ((TextView) holder.itemView).setText((String) row);
                return;
            }
            MenuEntity menu = (MenuEntity) row;
            ((TextView) holder.itemView.findViewById(R.id.workbench_menu_name)).setText(menu.name);
            TextView badge = holder.itemView.findViewById(R.id.workbench_menu_badge);
            // A count of 0 or less hides the badge; a count of 150 shows "99+", and 99 shows "99".
            badge.setVisibility(menu.badgeCount > 0 ? View.VISIBLE : View.GONE);
            badge.setText(menu.badgeCount > 99 ? "99+" : String.valueOf(menu.badgeCount));
            // The listener is set again on every bind, so a recycled view opens the menu now at
            // its position.
            holder.itemView.setOnClickListener(v -> openMenu(fragment, menu));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
