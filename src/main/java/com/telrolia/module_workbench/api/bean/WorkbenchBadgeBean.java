/*
 * Response body for the workbench unread counts. It extends BaseHttpBean with a data object, and
 * data's iconMenu list pairs each menuId with its count. The classes have getters only, with no
 * setters or constructors.
 */
package com.telrolia.module_workbench.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 工作台菜单未读数（/ecloud/api/v{n}/workbench/unReadCountList）：data.iconMenu 为各菜单的 menuId 与未读数。
 */
public class WorkbenchBadgeBean extends BaseHttpBean {
    private NoticeBadgeData data;

    public NoticeBadgeData getData() {
        return data;
    }

    public static class NoticeBadgeData {
        private List<WorkbenchMenuBadgeData> iconMenu;

        public List<WorkbenchMenuBadgeData> getIconMenu() {
            return iconMenu;
        }

        public static class WorkbenchMenuBadgeData {
            private String menuId;
            private int count;

            public String getMenuId() {
                return menuId;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
