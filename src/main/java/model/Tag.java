package model;

/**
 * An issue category tag in the tags table.
 * Columns as the Room DAO implementation in app.db.dao binds and reads them.
 */
public class Tag {
    public long id;
    public String appId;
    public String orgId;
    public String objectId;
    public String groupName;
    public String tagName;
    public String customize;
    public int sort;
}
