package app.db.entity;

/**
 * A track segment of a patrol (JSON path of fixes), in the inspectTrajectory table.
 * Columns as the Room DAO implementation in app.db.dao binds and reads them.
 */
public class TrackRecord {
    public long id;
    public long localTorneZoId;
    public String appId;
    public String orgId;
    public String path;
    public String groupId;
    public long startTime;
    public long endTime;
    public boolean isFinish;
    public boolean isUploadSuccess;
}
