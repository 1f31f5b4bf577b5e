/*
 * Models a menu list response: data holds one DataBean per entry, with naming, grouping, ordering,
 * and and- and ios-prefixed string fields, all filled by Gson from JSON keys that match the
 * camelCase field names. message, paging and schema stay untyped. The static helpers parse a
 * top-level JSON array string into a list using a new default Gson per call, so a lone object
 * throws and null or empty input returns null.
 */
package com.telrolia.module_hezhangmainpage.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MenusBean extends BaseHttpBean{
    /**
     * Null when the key is absent, so code iterating it needs a null check first.
     */
    private List<DataBean> data;

    private Object message;

    private Object paging;

    private Object schema;

    /**
     * The TypeToken subclass carries ArrayList<MenusBean> into run time so Gson builds elements of
     * that type instead of generic maps.
     */
    public static List<MenusBean> arrayMenusBeanFromData(String json) {

        Type listType = new TypeToken<ArrayList<MenusBean>>() {
        }.getType();

        return new Gson().fromJson(json, listType);
    }

    public List<DataBean> getData() {
        return data;
    }

    public Object getMessage() {
        return message;
    }

    public Object getPaging() {
        return paging;
    }

    public Object getSchema() {
        return schema;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setPaging(Object paging) {
        this.paging = paging;
    }

    public void setSchema(Object schema) {
        this.schema = schema;
    }

    /**
     * Unlike the other beans here, its keys are camelCase, so the JSON must use these exact
     * spellings for the fields to be set.
     */
    public static class DataBean {

        /**
         * The and-prefixed strings and the ios-prefixed strings below are plain text fields;
         * nothing here checks that a URL or scheme is well formed.
         */
        private String andApkUrl;

        private String andPkg;

        private String andScheme;

        /**
         * Object rather than String, so a numeric appId comes back as a Double; for example 7
         * prints as 7.0.
         */
        private Object appId;

        private String groupId;

        private String groupName;

        /**
         * groupSort and sort are ints, so an absent key reads as 0, the same as an explicit 0.
         */
        private int groupSort;

        private String iconUrl;

        /**
         * id and parentId are Strings, so comparing them needs equals, not ==.
         */
        private String id;

        private String iosAppStoreUrl;

        private String iosScheme;

        private String name;

        private String parentId;

        private String route;

        private int sort;

        /**
         * status and type are free-form Strings; any value in the JSON is kept as is, with no set
         * of allowed values enforced here.
         */
        private String status;

        private String sysId;

        private String type;

        private String url;

        /**
         * Parses a bare array of entries, not a whole response, into a list; null input, empty
         * input and errors behave as in the outer helper.
         */
        public static List<DataBean> arrayDataBeanFromData(String json) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(json, listType);
        }

        public String getAndApkUrl() {
            return andApkUrl;
        }

        public String getAndPkg() {
            return andPkg;
        }

        public String getAndScheme() {
            return andScheme;
        }

        public Object getAppId() {
            return appId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getGroupSort() {
            return groupSort;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getId() {
            return id;
        }

        public String getIosAppStoreUrl() {
            return iosAppStoreUrl;
        }

        public String getIosScheme() {
            return iosScheme;
        }

        public String getName() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }

        public String getRoute() {
            return route;
        }

        public int getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public String getSysId() {
            return sysId;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setAndApkUrl(String andApkUrl) {
            this.andApkUrl = andApkUrl;
        }

        public void setAndPkg(String andPkg) {
            this.andPkg = andPkg;
        }

        public void setAndScheme(String andScheme) {
            this.andScheme = andScheme;
        }

        public void setAppId(Object appId) {
            this.appId = appId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupSort(int groupSort) {
            this.groupSort = groupSort;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIosAppStoreUrl(String iosAppStoreUrl) {
            this.iosAppStoreUrl = iosAppStoreUrl;
        }

        public void setIosScheme(String iosScheme) {
            this.iosScheme = iosScheme;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSysId(String sysId) {
            this.sysId = sysId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
