/*
 * Plain data holder for a parsed update response: an outer object with a status string `statu` and
 * a nested `ResultBean` carrying version, package, download link, whitelist and MD5 values, each
 * exposed through a getter and setter with no checking.
 */
package com.telrolia.ecloudbase.api.bean;

import annotation.BridgeAnnotation;

@BridgeAnnotation
public class UpdateInfo {

    /**
     * Null until `setResult` is called, so callers must null-check `getResult()` before reading
     * any nested field.
     */
    private ResultBean result;
    private String statu;

    public ResultBean getResult() {
        return result;
    }

    public String getStatu() {
        return statu;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    /**
     * Static nested class, so a parser or caller can create it without an `UpdateInfo` instance.
     */
    public static class ResultBean {

        private String versionName;
        /**
         * An `int`, unlike the `String` field `iosForceVersion`, so an unset value reads as 0
         * rather than null.
         */
        private int andForceVersion;
        private String msg;
        private String iosForceVersion;
        /**
         * Also an `int` that defaults to 0 when never set, so 0 cannot be told apart from a
         * missing value.
         */
        private int versionCode;
        private String packageName;
        private String updateUrl;
        private String deviceToken;
        private String whiteList;
        private String whiteMsg;
        /**
         * Stored exactly as given; nothing here computes or compares a digest against a downloaded
         * file.
         */
        private String fileMD5;

        public String getVersionName() {
            return versionName;
        }

        public int getAndForceVersion() {
            return andForceVersion;
        }

        public String getMsg() {
            return msg;
        }

        public String getIosForceVersion() {
            return iosForceVersion;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getWhiteList() {
            return whiteList;
        }

        public String getWhiteMsg() {
            return whiteMsg;
        }

        public String getFileMD5() {
            return fileMD5;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setAndForceVersion(int andForceVersion) {
            this.andForceVersion = andForceVersion;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setIosForceVersion(String iosForceVersion) {
            this.iosForceVersion = iosForceVersion;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setWhiteList(String whiteList) {
            this.whiteList = whiteList;
        }

        public void setWhiteMsg(String whiteMsg) {
            this.whiteMsg = whiteMsg;
        }

        public void setFileMD5(String fileMD5) {
            this.fileMD5 = fileMD5;
        }
    }
}
