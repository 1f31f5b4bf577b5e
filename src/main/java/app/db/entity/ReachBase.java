package app.db.entity;

/**
 * A reach (river section) cached for the user in the reachbase table, from the relate list of the server.
 * Columns as the Room DAO implementation in app.db.dao binds and reads them.
 */
public class ReachBase {
    public long id;
    public String appId;
    public String orgId;
    public String userId;
    public String code;
    public String name;
    public String endAddress;
    public String avgWidth;
    public String inMountainsOrislands;
    public String startAddress;
    public String shoreType;
    public String boundaryType;
    public String type;
    public String startPoint;
    public String riverCode;
    public String areaName;
    public String level;
    public String alias;
    public String chiefCode;
    public String isCrossBoundary;
    public String areaCode;
    public String length;
    public String docFiles;
    public String policyFiles;
    public String endPoint;
    public String unitName;
    public String riverName;
    public String direction;
    public String upCode;
    public String pattern;
    public String riverChiefName;
    public String projectType;
}
