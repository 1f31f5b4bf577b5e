/*
 * Carries the menu configuration in data; getData returns null until data is set.
 */
package com.telrolia.module_login.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.common.EPConfigBean;

/**
 * getActionMenu 的返回：EP 菜单配置
 */
public class EPConfigResponseBean extends BaseHttpBean {

    private EPConfigBean data;

    public EPConfigBean getData() {
        return data;
    }

    public void setData(EPConfigBean data) {
        this.data = data;
    }
}
