/*
 * Contract for workbench menu badges: a stream of per-menu badge counts, a stream of their total,
 * and a synchronous getter for the last fetched list. MenuBadge pairs a menu id with its count.
 */
package com.telrolia.ecloudbase.iprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

import io.reactivex.Flowable;

public interface IWorkbenchBadgeProvider extends IProvider {

    // 获取menu的小红点上数字总和
    Flowable<Integer> fetchTotalBadgeCount();

    Flowable<List<MenuBadge>> fetchMenuBadges();

    List<MenuBadge> getMenuBadges();

    public class MenuBadge {
        public String menuId;

        public int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }
    }

}
