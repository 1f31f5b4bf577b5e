/*
 * Response body holding a list of menu entries. Each DataBean is a plain holder with a getter and
 * setter per field and no logic of its own, so how type, status, the sort keys and the app fields
 * are acted on is left to the code reading them.
 */
package com.telrolia.module_me.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 工作台应用菜单列表（“我的”页面与工作台共用）。type 为 0 时按 route 打开（原生页面，或带 url 的网页容器），
 * 否则为外部应用：已安装时按 andScheme / 包名打开，未安装时下载 andApkUrl 安装。status 为 2 时菜单停用。
 * 工作台菜单另带分组（groupId、groupName、groupSort）与上级菜单（menuParentId，子分组中的菜单）。
 */
public class MineWorkbench extends BaseHttpBean {

    /**
     * Null until set or filled from a response; the getter returns this same list rather than a
     * copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String menuId;
        private String menuParentId;
        private String groupId;
        private String groupName;
        /**
         * Sort keys are plain ints; an entry that never sets them reads 0.
         */
        private int groupSort;
        private int menuSort;
        private String name;
        private String iconUrl;
        /**
         * A DataBean whose type is never set reads 0, which is the route case.
         */
        private int type;
        private String route;
        private String url;
        /**
         * An unset status reads 0, not 2, so such a menu is not treated as stopped.
         */
        private int status;
        private String andPkg;
        private String andApkUrl;
        private String andScheme;

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuParentId() {
            return menuParentId;
        }

        public void setMenuParentId(String menuParentId) {
            this.menuParentId = menuParentId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getGroupSort() {
            return groupSort;
        }

        public void setGroupSort(int groupSort) {
            this.groupSort = groupSort;
        }

        public int getMenuSort() {
            return menuSort;
        }

        public void setMenuSort(int menuSort) {
            this.menuSort = menuSort;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAndPkg() {
            return andPkg;
        }

        public void setAndPkg(String andPkg) {
            this.andPkg = andPkg;
        }

        public String getAndApkUrl() {
            return andApkUrl;
        }

        public void setAndApkUrl(String andApkUrl) {
            this.andApkUrl = andApkUrl;
        }

        public String getAndScheme() {
            return andScheme;
        }

        public void setAndScheme(String andScheme) {
            this.andScheme = andScheme;
        }
    }
}
