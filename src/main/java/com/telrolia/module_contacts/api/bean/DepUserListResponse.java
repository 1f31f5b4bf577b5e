/*
 * Carries a flat list of people in data, which is null when absent and exposed only through a
 * getter.
 */
package com.telrolia.module_contacts.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 按部门批量获取人员（department/userlists）的返回：所选部门下的全部人员。
 */
public class DepUserListResponse extends BaseHttpBean {
    private List<Contacts.DataBean.UserBean> data;

    public List<Contacts.DataBean.UserBean> getData() {
        return data;
    }
}
