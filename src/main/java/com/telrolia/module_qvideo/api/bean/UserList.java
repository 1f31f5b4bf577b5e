/*
 * Each entry reuses Person.DataBean, so every listed person carries the same fields, departments
 * included, as a single lookup.
 */
package com.telrolia.module_qvideo.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 一个部门的人员（appcontacts/department/userlist）
 */
public class UserList extends BaseHttpBean {
    private List<Person.DataBean> data;

    public List<Person.DataBean> getData() {
        return data;
    }
}
