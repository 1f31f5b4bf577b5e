package noticemodel;

/**
 * One notice as the app keeps it (table notice), for the current org sysId and user userId.
 */
public class Message2 {
    public String noticeId;
    public String userId;
    public String sysId;
    public String reserved;
    public String senderId;
    public String senderName;
    public int senderSex;
    public String senderDepPath;
    public int noticeType;
    public String title;
    public String content;
    public int receiptTotal;
    public boolean needReceipt;
    public boolean confirmed;
    public boolean deleted;
    public boolean needSms;
    public long createdTime;
    public boolean read;
    public String tagsJson;
    public String attasJson;
    /** Read (or, for a notice that needs receipt, confirmed) receivers, and all receivers. */
    public int readCount;
    public int totalCount;
    /** Time of the newest cached notice, sent as lastNoticeTime when fetching. */
    public long timestamp;
}
