package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * Answer of GET /ecloud/api/v{n}/notice/item: one notice.
 */
public class NoticeDetail extends BaseHttpBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The same fields as a notice of the list (NoticeBean.DataBean, with its TagsBean and AttasBean). */
    public static class DataBean extends NoticeBean.DataBean {
    }
}
