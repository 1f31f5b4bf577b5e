package noticemodel;

/**
 * One work notification (table worknotice); the notices list shows the newest one of each type.
 */
public class DateItem {
    public String sysId;
    public String userId;
    public String noticeId;
    public String workNoticeTypeId;
    public String workNoticeTypeName;
    public String iconUrl;
    public String name;
    public String noticeUrl;
    public String title;
    public String noticeContent;
    public String extraContentJson;
    public boolean read;
    public long createdTime;
    /** Hides the row's content while it stays in the list. */
    public boolean hidden;
}
