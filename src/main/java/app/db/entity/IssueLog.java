package app.db.entity;

/**
 * A processing step of an issue, in the riverissueprocess table.
 * Columns as the Room DAO implementation in app.db.dao binds and reads them.
 */
public class IssueLog {
    public long id;
    public String issueUuid;
    public String uuid;
    public String appId;
    public String orgId;
    public String userId;
    public String issueCode;
    public String assignedTo;
    public String description;
    public String username;
    public String mode;
    public String note;
    public String status;
    public String files;
    public String operatorName;
    public long processTime;
    public boolean isUploadSucess;

    // Set by app.issue.IssueRepository2 when an issue is handed on; not columns of riverissueprocess.
    public String type;
    public String title;
    public String category;
}
