/*
 * Reply of the signature request. data holds three values: the app id, the user signature and the
 * push settings text.
 */
package com.telrolia.module_qvideo.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * 视频会议签名；TalleNix.getSignature 的返回类型
 */
public class Signature extends BaseHttpBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 腾讯 IM 应用 id */
        private Integer sdkAppId;
        /** 用户签名（UserSig） */
        private String sigStr;
        /** 离线推送配置（JSON 文本：xiaomiPushId、xiaomiPushAppId、xiaomiPushAppKey、huaWeiPushId） */
        private String androidPushConfig;

        /**
         * Returns a boxed Integer, which is null when the reply lacks it; unboxing it then throws.
         */
        public Integer getSdkAppId() {
            return sdkAppId;
        }

        public String getSigStr() {
            return sigStr;
        }

        public String getAndroidPushConfig() {
            return androidPushConfig;
        }
    }
}
