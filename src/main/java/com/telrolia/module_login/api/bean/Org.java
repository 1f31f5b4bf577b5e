/*
 * Carries a list of organisation records in data. Each DataBean is a plain bean whose private
 * field names are the JSON keys, so renaming a field changes what is read and written. Object
 * fields (String, Integer, the key pair) stay null when never set, while the int and boolean
 * fields fall back to 0 and false.
 */
package com.telrolia.module_login.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 用户所在的机构列表。每一项也是登录时选中并保存的机构信息（"login_user_selected_org"），
 * 其 JSON 字段（sysId、apiUrl、userId、realName、depName……）被各处按名读取。
 */
public class Org extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String sysId;
        private String sysName;
        private String apiUrl;
        private String userId;
        private String realName;
        private String depName;
        private String phone;
        /**
         * 令牌接口版本，如 "v3"
         */
        private String tokenV;
        private String pwdType;
        private String userPwd;
        /**
         * 1：使用 SM2 加密登录信息
         */
        private int ecReqTokenEnable;
        /**
         * The getter is isOpenTest() and the setter setOpenTest(), but the field, and so its key,
         * is isOpenTest.
         */
        private boolean isOpenTest;
        /**
         * 1：开发者
         */
        private Integer isDeveloper;
        /**
         * 1：上传日志
         */
        private Integer isUploadLog;
        private Sm2KeyPairBean sm2KeyPair;

        public String getSysId() {
            return sysId;
        }

        public void setSysId(String sysId) {
            this.sysId = sysId;
        }

        public String getSysName() {
            return sysName;
        }

        public void setSysName(String sysName) {
            this.sysName = sysName;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public void setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTokenV() {
            return tokenV;
        }

        public void setTokenV(String tokenV) {
            this.tokenV = tokenV;
        }

        public String getPwdType() {
            return pwdType;
        }

        public void setPwdType(String pwdType) {
            this.pwdType = pwdType;
        }

        public String getUserPwd() {
            return userPwd;
        }

        public void setUserPwd(String userPwd) {
            this.userPwd = userPwd;
        }

        public int getEcReqTokenEnable() {
            return ecReqTokenEnable;
        }

        public void setEcReqTokenEnable(int ecReqTokenEnable) {
            this.ecReqTokenEnable = ecReqTokenEnable;
        }

        public boolean isOpenTest() {
            return isOpenTest;
        }

        public void setOpenTest(boolean openTest) {
            isOpenTest = openTest;
        }

        /**
         * Integer, not int, so it can be null: getIsDeveloper() == 1 unboxes and throws a
         * NullPointerException when the value was never set.
         */
        public Integer getIsDeveloper() {
            return isDeveloper;
        }

        public void setIsDeveloper(Integer isDeveloper) {
            this.isDeveloper = isDeveloper;
        }

        /**
         * The same nullable Integer as isDeveloper; check it for null before comparing it with 1.
         */
        public Integer getIsUploadLog() {
            return isUploadLog;
        }

        public void setIsUploadLog(Integer isUploadLog) {
            this.isUploadLog = isUploadLog;
        }

        /**
         * Null when no key pair was set; otherwise it holds two strings, read through
         * Sm2KeyPairBean's getters.
         */
        public Sm2KeyPairBean getSm2KeyPair() {
            return sm2KeyPair;
        }

        public void setSm2KeyPair(Sm2KeyPairBean sm2KeyPair) {
            this.sm2KeyPair = sm2KeyPair;
        }

        /**
         * Only carries the two Android-side key strings; nothing here checks or changes them.
         */
        public static class Sm2KeyPairBean {
            private String androidPrivateKey;
            private String androidPublicKey;

            public String getAndroidPrivateKey() {
                return androidPrivateKey;
            }

            public void setAndroidPrivateKey(String androidPrivateKey) {
                this.androidPrivateKey = androidPrivateKey;
            }

            public String getAndroidPublicKey() {
                return androidPublicKey;
            }

            public void setAndroidPublicKey(String androidPublicKey) {
                this.androidPublicKey = androidPublicKey;
            }
        }
    }
}
