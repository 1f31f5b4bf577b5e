package issuedetailmvp;

import com.telrolia.module_ytinspect.database.dao.IssueDao;
import com.telrolia.module_ytinspect.detail.IssueDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import entity.InspectIssue;
import entity.ProcessRecord;

/** A saved issue of a patrol: what it is, its media and status, how it was dealt with; or its deletion. */
public class IssueDetailPresenter extends BasePresenter2<IssueDetailActivity, BaseModel2> {

    public void loadIssue(String issueId) {
        InspectIssue issue = IssueDao.queryById(issueId);
        if (issue == null) {
            view.showToast("问题不存在");
            view.closePage();
            return;
        }
        view.showIssueDetail(issue);
    }

    /** The photos and videos of the issue ("issue") or of its dealing ("process"). */
    public void loadMedia(String relatedId, String tag) {
        if ("process".equals(tag)) {
            view.setProcessMediaList(IssueDao.queryMedia(relatedId, tag));
        } else {
            view.setMediaList(IssueDao.queryMedia(relatedId, tag));
        }
    }

    /** The status groups kept with the issue. */
    public void loadDetailItems(String relatedId) {
        InspectIssue issue = IssueDao.queryById(relatedId);
        if (issue == null || issue.statusGroups == null) {
            return;
        }
        try {
            view.showStatusGroups(new JSONArray(issue.statusGroups));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Shows how the issue was dealt with; one not yet dealt with may be dealt with now. */
    public void checkProcessState(String issueId) {
        ProcessRecord record = IssueDao.queryProcess(issueId);
        if (record != null) {
            view.showProcessDetail(record);
        } else {
            view.showSelfButton();
        }
    }

    public void delete(InspectIssue issue, ProcessRecord record) {
        if (issue != null) {
            IssueDao.delete(issue.id, record == null ? null : record.id);
        }
        view.closePage();
    }
}
