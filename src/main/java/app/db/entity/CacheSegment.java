/*
 * Plain data holder with public fields and no behaviour. The Room DAO binds and reads the fields
 * from id through processType, and other classes set and read the remaining fields.
 */
package app.db.entity;

/**
 * An issue (问题上报) recorded during a sign-in patrol, in the riverissue table.
 * Columns as the Room DAO implementation in app.db.dao binds and reads them.
 */
public class CacheSegment {
    /**
     * id is a primitive long, so a new object holds 0 until a value is assigned.
     */
    public long id;
    public long localTorneZoId;
    public String uuid;
    public String appId;
    public String orgId;
    public String code;
    public String name;
    /**
     * issueTime is a primitive long, so an issue whose time was never set reads as 0, not null.
     */
    public long issueTime;
    public String description;
    public boolean isEffectivity;
    public String reachCode;
    public String processUuid;
    public String processFiles;
    public String processDesc;
    public String username;
    public boolean isNotice;
    public boolean isNormal;
    public String originalSigninObjectId;
    public String address;
    public String poiName;
    public boolean isLocate;
    public String fullName;
    public String areaCode;
    public String areaName;
    /**
     * latitude and longitude are strings, so callers must parse them and handle null or blank
     * values before any arithmetic.
     */
    public String latitude;
    public String longitude;
    public String type;
    public String riverCode;
    public String riverName;
    public String participant;
    public String source;
    public boolean isTop;
    public String reachName;
    public String reporterName;
    public String note;
    public String inspectCode;
    public String chiefCode;
    public String chiefName;
    public boolean isUrge;
    public String status;
    public String complainantName;
    public long processTime;
    public String processMode;
    public String processStatus;
    public String files;
    public String userId;
    public String complainantPhone;
    public long processLimit;
    public String assignedTo;
    public boolean isCompleted;
    /**
     * isUploadSuccess is false on a new object, so an issue counts as not uploaded until it is
     * set.
     */
    public boolean isUploadSuccess;
    public String selectedStatus;
    public String processType;

    // The upload form's own values (signin5.SigninPresenter); not columns of the riverissue table.
    public String batchUuid;
    public String coverFile;
    public long createTime;
    public String eventType;
    public String handleStatus;
    public String ids;
    public String inspectCopy;
    public String inspectName;
    public boolean isDeleted;
    public boolean isNew;
    public String recordType;
    /**
     * savedId is a primitive long that stays 0 until set.
     */
    public long savedId;
    public String sourceKey;
    // Read by app.issue.IssueRepository2; not columns either.
    public boolean needSignIn;
    public String category;
}
