/*
 * Wraps the password-change answer, whose data holds one flag. success is a primitive, so it reads
 * false when never set, and getData returns null until data is set.
 */
package com.telrolia.module_login.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * 修改密码的结果：请求成功且 data.success 为 true 时密码已修改。
 */
public class ModifyPwdResultBean extends BaseHttpBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
