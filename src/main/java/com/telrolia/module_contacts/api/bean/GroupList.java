/*
 * Carries the groups in data, which is null when the response has none and exposed only through a
 * getter.
 */
package com.telrolia.module_contacts.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_contacts.bean.GroupChoiceData;

import java.util.List;

/**
 * 群组列表接口的返回
 */
public class GroupList extends BaseHttpBean {
    private List<GroupChoiceData> data;

    public List<GroupChoiceData> getData() {
        return data;
    }
}
