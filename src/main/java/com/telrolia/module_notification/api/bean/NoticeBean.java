/*
 * Response body for the notice list. Every field of DataBean and its nested TagsBean and AttasBean
 * has only a getter, so values arrive only through deserialization. NoticeDetail.DataBean extends
 * this DataBean to reuse the same fields for a single notice.
 */
package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * Answer of GET /ecloud/api/v{n}/notice: the notices sent to or by the user.
 */
public class NoticeBean extends BaseHttpBean {
    /**
     * Null when the response has no list; the getter returns the stored list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String noticeId;
        private String senderId;
        private String senderName;
        private int senderSex;
        private String senderDepPath;
        private int noticeType;
        private String title;
        private String content;
        private int receiptTotal;
        /** The sender's own notice: how many receivers have read and confirmed it (receiptTotal is all of them). */
        private int readCount;
        private int confirmCount;
        private boolean needReceipt;
        private boolean isConfirm;
        private boolean needSms;
        /**
         * Kept as the string from the response; it is not parsed here.
         */
        private String createdTime;
        /**
         * isRead and isDelete are ints, not booleans, so callers compare numbers.
         */
        private int isRead;
        private int isDelete;
        /**
         * Tags and attachments are null when absent, so callers must check before iterating.
         */
        private List<TagsBean> tags;
        private List<AttasBean> attas;

        public String getNoticeId() { return noticeId; }
        public String getSenderId() { return senderId; }
        public String getSenderName() { return senderName; }
        public int getSenderSex() { return senderSex; }
        public String getSenderDepPath() { return senderDepPath; }
        public int getNoticeType() { return noticeType; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public int getReceiptTotal() { return receiptTotal; }
        public int getReadCount() { return readCount; }
        public int getConfirmCount() { return confirmCount; }
        public boolean isNeedReceipt() { return needReceipt; }
        public boolean isIsConfirm() { return isConfirm; }
        public boolean isNeedSms() { return needSms; }
        public String getCreatedTime() { return createdTime; }
        public int getIsRead() { return isRead; }
        public int getIsDelete() { return isDelete; }
        public List<TagsBean> getTags() { return tags; }
        public List<AttasBean> getAttas() { return attas; }

        /**
         * One tag of a notice: its id and display name.
         */
        public static class TagsBean {
            private String tagId;
            private String tagName;

            public String getTagId() { return tagId; }
            public String getTagName() { return tagName; }
        }

        /**
         * One attachment: its id and the url it is fetched from.
         */
        public static class AttasBean {
            private String attaId;
            private String url;

            public String getAttaId() { return attaId; }
            public String getUrl() { return url; }
        }
    }
}
