package com.telrolia.module_login.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 微信登录（weChatAuth）与微信绑定（weChatBinding）的结果。status 为 "0" 时该微信尚未绑定账号，
 * infoData 带回 openid；否则 phoneNumber 为登录的手机号，org 为其所在的机构列表。
 */
public class WeChatLogin extends BaseHttpBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String status;
        private String phoneNumber;
        private List<OrgBean> org;
        private InfoDataBean infoData;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public List<OrgBean> getOrg() {
            return org;
        }

        public void setOrg(List<OrgBean> org) {
            this.org = org;
        }

        public InfoDataBean getInfoData() {
            return infoData;
        }

        public void setInfoData(InfoDataBean infoData) {
            this.infoData = infoData;
        }

        /**
         * 与 Org.DataBean 是同一份机构信息：保存在 "login_user_org_list"，登录时整份转成 JSON 交给 LoginManager。
         */
        public static class OrgBean extends Org.DataBean {
        }

        public static class InfoDataBean {
            private String openid;

            public String getOpenid() {
                return openid;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }
        }
    }
}
