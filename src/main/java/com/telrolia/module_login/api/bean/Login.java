/*
 * Holds the account's organisation list in data. Each entry inherits every field of Org.DataBean
 * and adds none, so both read the same JSON.
 */
package com.telrolia.module_login.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 登录账号对应的机构列表，保存在 "login_user_org_list"；每一项与 Org.DataBean 是同一份机构信息。
 */
public class Login extends BaseHttpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends Org.DataBean {
    }
}
