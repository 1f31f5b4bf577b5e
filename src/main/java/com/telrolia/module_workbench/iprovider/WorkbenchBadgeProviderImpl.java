/*
 * Supplies workbench badge counts from two sources. fetchMenuBadges requests per-menu unread
 * counts from the server, converts them to MenuBadge objects and caches the list in badges, which
 * getMenuBadges returns. Before the first successful fetch that getter returns null.
 * fetchTotalBadgeCount instead sums badge counts already held in MenuStore for the current app
 * key, org and user, with no network call.
 */
package com.telrolia.module_workbench.iprovider;

import android.content.Context;

import app.common2.ApiConfig;
import app.common2.AppContext;

import com.didi.drouter.annotation.Service;
import com.telrolia.ecloudbase.iprovider.IWorkbenchBadgeProvider;
import com.telrolia.module_workbench.api.bean.WorkbenchBadgeBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import menudata.MenuStore;

import menuentity.MenuEntity;

import org.reactivestreams.Publisher;

import app.workbench.WorkbenchApi;

import workbenchconfig.WorkbenchConfig;

@Service(cache = 2, function = IWorkbenchBadgeProvider.class, alias = "/workbench/badgeService")
public class WorkbenchBadgeProviderImpl implements IWorkbenchBadgeProvider {

    /**
     * Replaced as a whole list on each successful fetch, on an io thread.
     */
    public List<MenuBadge> badges = null;

    @Override
    public void init(Context context) {

    }

    @Override
    public Flowable<List<MenuBadge>> fetchMenuBadges() {
        // Concatenating onto an empty string turns whatever getEpAppVersion returns into text.
        // With version 3, the path becomes /ecloud/api/v3/workbench/unReadCountList.
        String version = "" + AppContext.getAccountProvider().getEpAppVersion();
        // only the path template gets the version, not the base url
        String url = WorkbenchConfig.getBaseUrl() + "/ecloud/api/v@/workbench/unReadCountList".replace("@", version);
        return ApiClient.getInstance().create(WorkbenchApi.class)
                .getUnreadCountList(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<WorkbenchBadgeBean, Publisher<List<MenuBadge>>>() {
                    @Override
                    public Publisher<List<MenuBadge>> apply(WorkbenchBadgeBean workbenchBadgeBean) throws Exception {
                        // Copies each icon-menu entry's count and menu id into a MenuBadge,
                        // keeping server order. The list is cached before it is emitted as a
                        // single item.
                        List<MenuBadge> badges = new ArrayList<>();
                        List<WorkbenchBadgeBean.NoticeBadgeData.WorkbenchMenuBadgeData> originBadgeList = workbenchBadgeBean.getData().getIconMenu();
                        for (WorkbenchBadgeBean.NoticeBadgeData.WorkbenchMenuBadgeData bean : originBadgeList){
                            MenuBadge menuBadge = new MenuBadge();
                            menuBadge.setCount(bean.getCount());
                            menuBadge.setMenuId(bean.getMenuId());
                            badges.add(menuBadge);
                        }
                        WorkbenchBadgeProviderImpl.this.badges = badges;
                        return Flowable.just(badges);
                    }
                });
    }

    @Override
    public Flowable<Integer> fetchTotalBadgeCount() {
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
                // Totals badgeCount over every entity in every group. For example, groups holding
                // counts 2 and 0 plus 5 emit 7. The total is emitted once per subscription, on an
                // io thread.
                int count = 0;
                String orgId = WorkbenchConfig.getOrgId();
                String userId = WorkbenchConfig.getUserId();
                List<MenuStore.MenuGroup> items = MenuStore.getMenuGroups(ApiConfig.appKey, orgId, userId);
                for (MenuStore.MenuGroup item : items) {
                    List<MenuEntity> entities = item.entities;
                    for (MenuEntity entity : entities) {
                        count += entity.badgeCount;
                    }
                }
                emitter.onNext(count);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<MenuBadge> getMenuBadges() {
        return this.badges;
    }

}
