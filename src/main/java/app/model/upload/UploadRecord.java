package app.model.upload;

/**
 * Both flags start false, so a new record counts as unsynced and not deleted.
 */
public class UploadRecord {
    public String recordId;
    public String title;
    public String content;
    public String address;

    public String clientId = "YOUR_CLIENT_ID";

    /**
     * 是否完成了同步
     */
    public boolean synced = false;

    /**
     * 记录生成的时间
     */
    public long createTime;

    /**
     * 记录是否被伪删除
     */
    public boolean deleted = false;
}
