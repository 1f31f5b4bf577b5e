package com.telrolia.module_qvideo.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * 一个人员的资料（appcontacts/department/user）
 */
public class Person extends BaseHttpBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String realName;
        private String sex;
        private String telephone;

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getSex() {
            return sex;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
