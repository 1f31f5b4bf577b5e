/*
 * Supplies the issue presenter's storage reads: loadIssue fetches one issue by id through
 * IssueRepository, and loadMediaItems fetches the media items related to that id through
 * FileDaoAccess.
 */
package app.issue2;

import java.util.List;

import app.inspect.FileDaoAccess;
import app.inspect.IssueRepository;
import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.database.entity.InspectItem;
import app.basemodel.BaseModel2;

public class IssueDataSource extends BaseModel2 {
    public InspectIssue loadIssue(String issueId) {
        return IssueRepository.findById(issueId);
    }

    public List<InspectItem> loadMediaItems(String issueId) {
        return FileDaoAccess.findByRelateId(issueId);
    }
}
