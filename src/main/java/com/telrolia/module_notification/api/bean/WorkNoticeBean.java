/*
 * Response body for work notifications. Each DataBean carries its type, icon, source name, title,
 * content, a link and key/value extra lines, all kept as the strings received, with only getters
 * and no parsing.
 */
package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * Answer of GET /ecloud/api/v{n}/workNotice: the user's work notifications.
 */
public class WorkNoticeBean extends BaseHttpBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sysId;
        private String noticeId;
        private String workNoticeTypeId;
        private String workNoticeTypeName;
        private String iconUrl;
        private String name;
        /**
         * Only stored here; nothing in this class opens it.
         */
        private String noticeUrl;
        private String title;
        private String noticeContent;
        /**
         * Extra lines as key/value pairs in response order; null when absent.
         */
        private List<ExtraContentBean> extraContent;
        /**
         * Kept as the string from the response; it is not parsed here.
         */
        private String createdTime;

        public String getSysId() { return sysId; }
        public String getNoticeId() { return noticeId; }
        public String getWorkNoticeTypeId() { return workNoticeTypeId; }
        public String getWorkNoticeTypeName() { return workNoticeTypeName; }
        public String getIconUrl() { return iconUrl; }
        public String getName() { return name; }
        public String getNoticeUrl() { return noticeUrl; }
        public String getTitle() { return title; }
        public String getNoticeContent() { return noticeContent; }
        public List<ExtraContentBean> getExtraContent() { return extraContent; }
        public String getCreatedTime() { return createdTime; }

        public static class ExtraContentBean {
            private String key;
            private String value;

            public String getKey() { return key; }
            public String getValue() { return value; }
        }
    }
}
