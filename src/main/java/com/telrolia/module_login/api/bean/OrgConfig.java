/*
 * Holds one organisation's configuration in data: its sysId, a version string and the appConfig
 * JSON tree.
 */
package com.telrolia.module_login.api.bean;

import com.google.gson.JsonElement;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * 机构配置。data 按 sysId 缓存在 "login_org_config" 中，getConfig 读取其中的 appConfig。
 */
public class OrgConfig extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String sysId;
        /**
         * 配置版本号，请求时带上本地版本
         */
        private String configVersion;
        /**
         * splashPage、projectConfig、theme、mainPageTabs……，原样保存（对象或字符串）
         */
        private JsonElement appConfig;

        public String getSysId() {
            return sysId;
        }

        public void setSysId(String sysId) {
            this.sysId = sysId;
        }

        /**
         * A plain string; nothing here orders or compares versions.
         */
        public String getConfigVersion() {
            return configVersion;
        }

        public void setConfigVersion(String configVersion) {
            this.configVersion = configVersion;
        }

        /**
         * Returns the tree as parsed: either a JsonObject or a string primitive, so callers must
         * check isJsonObject() or isJsonPrimitive() before reading it. It is null when never set.
         */
        public JsonElement getAppConfig() {
            return appConfig;
        }

        public void setAppConfig(JsonElement appConfig) {
            this.appConfig = appConfig;
        }
    }
}
