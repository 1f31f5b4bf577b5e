package app.db.entity;

/**
 * A sign-in patrol ("签到" / 巡河) kept in the tornezo table: reach, times, duration (seconds), distance (metres), counts.
 * Columns as the Room DAO implementation in app.db.dao binds and reads them.
 */
public class InspectRecord {
    public long id;
    public String objectId;
    public boolean isEffectivity;
    public boolean isLocale;
    public int duration;
    public int distance;
    public String inspectorName;
    public String userId;
    public String reachCode;
    public String orgId;
    public String appId;
    public String code;
    public long startTime;
    public long endTime;
    public String username;
    public String type;
    public String riverCode;
    public String reachName;
    public String note;
    public String areaName;
    public int issueProcessedTotal;
    public int issueTotal;
    public String areaCode;
    public String riverName;
    public boolean isPause;
    public long lastDurationSavedTime;
    public boolean isUpload2OtherServer;
    public boolean isDelete;
    public String projectType;
    // Shown by the patrol's detail header (module_signin.inspectdetail); not a column of the tornezo table, and nothing records the weather yet.
    public String weather;
}
