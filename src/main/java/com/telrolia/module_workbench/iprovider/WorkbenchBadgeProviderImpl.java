package com.telrolia.module_workbench.iprovider;

import ah.o_2;

import android.content.Context;

import base.AppConfig;
import base.AppUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloudbase.iprovider.IWorkbenchBadgeProvider;
import com.telrolia.module_workbench.api.bean.WorkbenchBadgeBean;

import http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import menudata.MenuStore;

import menuentity.MenuEntity;

import tg.h_2;
import tg.i_2;
import tg.j_2;

import workbenchapi.WorkbenchApi;

import workbenchconfig.WorkbenchConfig;

@Route(path = "/workbench/badgeService")
public class WorkbenchBadgeProviderImpl implements IWorkbenchBadgeProvider {

    /**
     * Null until the first fetchMenuBadges response is mapped. getMenuBadges returns it as is.
     */
    public List<MenuBadge> badges = null;

    @Override
    public void init(Context context) {

    }

    @Override
    public h_2<List<MenuBadge>> fetchMenuBadges() {
        // The app version fills the path, so version 3 gives
        // ".../ecloud/api/v3/workbench/unReadCountList".
        String version = "" + AppUtils.appInfo.getEpAppVersion();
        // only the path template gets the version, not the base url
        String url = WorkbenchConfig.getBaseUrl() + "/ecloud/api/v@/workbench/unReadCountList".replace("@", version);
        return HttpClient.getInstance().create(WorkbenchApi.class)
                .getUnreadCountList(url)
                .c0(uh.a_2.b())
                .G(uh.a_2.b())
                .t(new o_2<WorkbenchBadgeBean, jj.a_2<List<MenuBadge>>>() {
                    @Override
                    public jj.a_2<List<MenuBadge>> apply(WorkbenchBadgeBean workbenchBadgeBean) throws Exception {
                        // Maps each server entry to a MenuBadge in the same order. An empty
                        // iconMenu gives an empty list, not null.
                        List<MenuBadge> badges = new ArrayList<>();
                        List<WorkbenchBadgeBean.NoticeBadgeData.WorkbenchMenuBadgeData> originBadgeList = workbenchBadgeBean.getData().getIconMenu();
                        for (WorkbenchBadgeBean.NoticeBadgeData.WorkbenchMenuBadgeData bean : originBadgeList){
                            MenuBadge menuBadge = new MenuBadge();
                            menuBadge.setCount(bean.getCount());
                            menuBadge.setMenuId(bean.getMenuId());
                            badges.add(menuBadge);
                        }
                        // The cache is replaced before the list is returned, so getMenuBadges sees
                        // the latest response once it has been mapped.
                        WorkbenchBadgeProviderImpl.this.badges = badges;
                        return h_2.E(badges);
                    }
                });
    }

    @Override
    public h_2<Integer> fetchTotalBadgeCount() {
        // Sums badgeCount over every menu entity of every group for this app, org and user. For
        // example, groups with counts 2+0 and 5 give 7.
        return h_2.d(new j_2<Integer>() {
            @Override
            public void a(i_2<Integer> emitter) throws Exception {
                int count = 0;
                String orgId = WorkbenchConfig.getOrgId();
                String userId = WorkbenchConfig.getUserId();
                List<MenuStore.MenuGroup> items = MenuStore.getMenuGroups(AppConfig.appId, orgId, userId);
                for (MenuStore.MenuGroup item : items) {
                    List<MenuEntity> entities = item.entities;
                    for (MenuEntity entity : entities) {
                        count += entity.badgeCount;
                    }
                }
                // The emitter receives a single total and is never completed here.
                emitter.onNext(count);
            }
        }, tg.a_2.DROP)
                .c0(uh.a_2.b());
    }

    @Override
    public List<MenuBadge> getMenuBadges() {
        return this.badges;
    }

}
