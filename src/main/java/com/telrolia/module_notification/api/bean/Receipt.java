/*
 * Response body for notice receipts. Each DataBean holds the counts and two receiver lists, done
 * and undone, and both lists use the same ReceiverBean. Every field has only a getter.
 */
package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * Answer of GET /ecloud/api/v{n}/notice/receipt: how many receivers read or confirmed a notice,
 * and who (type 0: confirmations, 1: reads).
 */
public class Receipt extends BaseHttpBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String noticeId;
        private int readCount;
        private int confirmCount;
        /**
         * allCount is the total number of receivers; nothing here checks it against the sizes of
         * done and undone.
         */
        private int allCount;
        private List<ReceiverBean> done;
        private List<ReceiverBean> undone;

        public String getNoticeId() { return noticeId; }
        public int getReadCount() { return readCount; }
        public int getConfirmCount() { return confirmCount; }
        public int getAllCount() { return allCount; }
        public List<ReceiverBean> getDone() { return done; }
        public List<ReceiverBean> getUndone() { return undone; }
    }

    /**
     * Declared at the top level of Receipt rather than inside DataBean, so both receiver lists
     * share this one type.
     */
    public static class ReceiverBean {
        private String userId;
        private String userName;
        private String depName;

        public String getUserId() { return userId; }
        public String getUserName() { return userName; }
        public String getDepName() { return depName; }
    }
}
