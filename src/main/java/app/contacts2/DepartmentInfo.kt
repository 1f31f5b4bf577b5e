/*
 * Wraps one department entity with its member list, selected members and child departments,
 * forming a tree of DepartmentInfo nodes. Identity rests on the department code alone.
 */
package app.contacts2

import com.telrolia.module_contacts.api.bean.Contacts

/**
 * 部门信息 person bean中部门放这，
 *
 * @param department                   部门实体类
 * @param users 部门成员列表
 * @param selectedUsers 部门已选成员列表
 *
 */
class DepartmentInfo
constructor(val department: Contacts.DataBean.DepartmentBean,
                          var selectedUsers: MutableList<Contacts.DataBean.UserBean>? = null,
                          var users: List<Contacts.DataBean.UserBean>? = null,
                          var children: List<DepartmentInfo>? = null) {


    // Only depCode is compared, so two nodes for the same department are equal even when their
    // member, selection or child lists differ.
    override fun equals(obj: Any?): Boolean {
        return if (obj is DepartmentInfo) {
            department.depCode == obj.department.depCode
        } else {
            super.equals(obj)
        }
    }

    override fun hashCode(): Int {
        return department.depCode.hashCode()
    }

    override fun toString(): String {
        return "DepInfo(departmentBean=$department, depSelectedUserList=$selectedUsers, depUserList=$users, child=$children)"
    }

}
