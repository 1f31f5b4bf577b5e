/*
 * Models the contacts response. Its DataBean holds a department's users, its sub-departments and a
 * total, and its PagingBean holds the page position. UserBean and DepartmentBean compare by userId
 * and depId only, so beans from different responses match one another in selected lists. Fields
 * without setters (sex, mobile, the paging values and both userNum fields) can only be read by
 * code holding a bean.
 */
package com.telrolia.module_contacts.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 通讯录接口返回：一个部门下的人员和子部门，人数合计，搜索时带分页信息。
 */
public class Contacts extends BaseHttpBean {

    private DataBean data;

    /**
     * Null when the response carries no paging block.
     */
    private PagingBean paging;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public PagingBean getPaging() {
        return paging;
    }

    public void setPaging(PagingBean paging) {
        this.paging = paging;
    }

    public static class PagingBean {
        /**
         * Both values stay 0 when the response omits them.
         */
        private int pageIndex;
        private int totalPage;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }

    public static class DataBean {
        /**
         * Stay null, not empty, when the response omits them.
         */
        private List<UserBean> users;
        private List<DepartmentBean> departments;
        /**
         * 部门（含子部门）人数合计
         */
        private int userNum;

        public List<UserBean> getUsers() {
            return users;
        }

        public void setUsers(List<UserBean> users) {
            this.users = users;
        }

        public List<DepartmentBean> getDepartments() {
            return departments;
        }

        public void setDepartments(List<DepartmentBean> departments) {
            this.departments = departments;
        }

        public int getUserNum() {
            return userNum;
        }

        public static class UserBean {
            private String userId;
            private String realName;
            private String sex;
            private String mobile;
            private List<DepartmentBean> departments;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getSex() {
                return sex;
            }

            public String getMobile() {
                return mobile;
            }

            public List<DepartmentBean> getDepartments() {
                return departments;
            }

            public void setDepartments(List<DepartmentBean> departments) {
                this.departments = departments;
            }

            // 人员以 userId 区分，已选列表据此判断是否选中
            @Override
            public boolean equals(Object o) {
                // A bean with a null userId equals nothing, not even itself, so List.contains
                // never finds it and List.remove never removes it.
                return o instanceof UserBean && userId != null && userId.equals(((UserBean) o).userId);
            }

            @Override
            public int hashCode() {
                // A null id hashes to 0; this stays consistent with equals because null-id beans
                // match nothing.
                return userId == null ? 0 : userId.hashCode();
            }
        }

        public static class DepartmentBean {
            private String depId;
            private String depName;
            private String depCode;
            private String parentId;
            /**
             * 部门（含子部门）人数
             */
            private int userNum;

            public String getDepId() {
                return depId;
            }

            public void setDepId(String depId) {
                this.depId = depId;
            }

            public String getDepName() {
                return depName;
            }

            public void setDepName(String depName) {
                this.depName = depName;
            }

            public String getDepCode() {
                return depCode;
            }

            public void setDepCode(String depCode) {
                this.depCode = depCode;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public int getUserNum() {
                return userNum;
            }

            // 部门以 depId 区分，已选列表据此判断是否选中
            @Override
            public boolean equals(Object o) {
                // The same rule as UserBean: a null depId matches nothing, including the same
                // instance.
                return o instanceof DepartmentBean && depId != null && depId.equals(((DepartmentBean) o).depId);
            }

            @Override
            public int hashCode() {
                return depId == null ? 0 : depId.hashCode();
            }
        }
    }
}
