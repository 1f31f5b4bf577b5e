package com.telrolia.module_login.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * 令牌接口（获取、刷新）的返回
 */
public class Token extends BaseHttpBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String accessToken;
        private String refreshToken;
        /**
         * token 过期时间，毫秒时间戳
         */
        private long tokenExp;
        /**
         * refreshToken 过期时间，毫秒时间戳
         */
        private long refreshTokenExp;
        /**
         * 如 "3.0.0"，取主版本号作为接口版本
         */
        private String epAppVersion;
        private boolean dotNet;

        public DataBean() {
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public long getTokenExp() {
            return tokenExp;
        }

        public void setTokenExp(long tokenExp) {
            this.tokenExp = tokenExp;
        }

        public long getRefreshTokenExp() {
            return refreshTokenExp;
        }

        public void setRefreshTokenExp(long refreshTokenExp) {
            this.refreshTokenExp = refreshTokenExp;
        }

        public String getEpAppVersion() {
            return epAppVersion;
        }

        public void setEpAppVersion(String epAppVersion) {
            this.epAppVersion = epAppVersion;
        }

        public boolean getDotNet() {
            return dotNet;
        }

        public void setDotNet(boolean dotNet) {
            this.dotNet = dotNet;
        }
    }
}
