package app.db.entity;

/**
 * A user of the sign-in module, per app and org; json holds the last chosen reach (RiverApi).
 * Columns as the Room DAO implementation in app.db.dao binds and reads them.
 */
public class User {
    public long id;
    public String appId;
    public String orgId;
    public String userId;
    public String userName;
    public String fullName;
    public String riverChiefCode;
    public String areaCode;
    public String areaName;
    public String lastSelectedReach;
}
