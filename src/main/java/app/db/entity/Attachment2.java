package app.db.entity;

/**
 * A photo/voice file of an issue, in the issuefiles table.
 * Columns as the Room DAO implementation in app.db.dao binds and reads them.
 */
public class Attachment2 {
    public long id;
    public String uuid;
    public String path;
    public String url;
    public String type;
    public Long time;
}
