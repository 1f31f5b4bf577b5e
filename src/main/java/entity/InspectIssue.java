package entity;

import com.telrolia.module_ytinspect.database.dao.IssueDao;

import java.util.List;

/**
 * An issue reported during an inspection patrol and kept on the device until the patrol is
 * uploaded: where (point, lat/lng), when, what (type, state, description), its status groups
 * (relatedId names them) and its photos and videos (tagged "issue").
 */
public class InspectIssue {
    public String id;
    public String issueId;
    public String localInspectId;
    public String issueType;
    public String pointName;
    public String villagerCode;
    public String areaCode;
    public long createTime;
    public String state;
    public String description;
    public String relatedId;
    /** The status groups as the form left them (JSON array). */
    public String statusGroups;
    /** The assignee chosen on the assign page (JSON object), if it was assigned. */
    public String assignResult;
    public String lat;
    public String lng;

    /** The issues reported on a patrol, oldest first. */
    public static List<InspectIssue> queryByInspect(String localInspectId) {
        return IssueDao.queryByInspect(localInspectId);
    }
}
