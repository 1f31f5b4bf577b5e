/*
 * Reply of the single-person lookup. data carries the person's id, name, sex and phone, plus every
 * department they belong to, each with its own post and office phone. DataBean is also the element
 * type of UserList, so code reading either reply handles the same fields.
 */
package com.telrolia.module_qvideo.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * 一个人员的资料（appcontacts/department/user）
 */
public class Person extends BaseHttpBean {
    /**
     * Only getters are defined, so values come from parsing the reply and not from callers.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String realName;
        private String sex;
        private String telephone;
        /**
         * Holds one entry for each department the person is in.
         */
        private List<DepartmentsBean> departments;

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

        public List<DepartmentsBean> getDepartments() {
            return departments;
        }

        /**
         * 人员所在的一个部门：部门全称、职务、办公电话
         */
        public static class DepartmentsBean {
            private String depId;
            private String depName;
            private String fullDepName;
            private String upost;
            private String officePhone;

            public String getDepId() {
                return depId;
            }

            public String getDepName() {
                return depName;
            }

            public String getFullDepName() {
                return fullDepName;
            }

            public String getUpost() {
                return upost;
            }

            public String getOfficePhone() {
                return officePhone;
            }
        }
    }
}
