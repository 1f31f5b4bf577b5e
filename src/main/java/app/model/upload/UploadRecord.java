package app.model.upload;

/**
 * Both flags start false, so a new record counts as unsynced and not deleted.
 */
public class UploadRecord {
    public String recordId;
    public String title;
    public String content;
    public String address;

    /** Where the record was made (a track point of a patrol). */
    public double latitude;
    public double longitude;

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
