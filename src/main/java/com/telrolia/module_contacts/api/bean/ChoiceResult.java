/*
 * Holds a chosen set of people, departments and groups. Each list is null until it is set, so a
 * reader has to handle a missing list as well as an empty one. Lookups in these lists go through
 * the beans' equals, which compares only their id.
 */
package com.telrolia.module_contacts.api.bean;

import com.telrolia.module_contacts.bean.GroupChoiceData;

import java.util.List;

/**
 * 人员选择结果：已选人员、部门和群组，以 JSON 在界面之间传递（"selected"）。
 */
public class ChoiceResult {
    private List<Contacts.DataBean.UserBean> userList;
    private List<Contacts.DataBean.DepartmentBean> departmentList;
    private List<GroupChoiceData> groupChoiceDataList;

    public List<Contacts.DataBean.UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<Contacts.DataBean.UserBean> userList) {
        this.userList = userList;
    }

    public List<Contacts.DataBean.DepartmentBean> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<Contacts.DataBean.DepartmentBean> departmentList) {
        this.departmentList = departmentList;
    }

    public List<GroupChoiceData> getGroupChoiceDataList() {
        return groupChoiceDataList;
    }

    public void setGroupChoiceDataList(List<GroupChoiceData> groupChoiceDataList) {
        this.groupChoiceDataList = groupChoiceDataList;
    }
}
