package app.inspect;

import com.telrolia.module_tornezo.database.entity.InspectIssue;

import java.util.List;

/**
 * Access methods for the issues reported during a patrol (table Issue).
 */
public interface IssueDao {
    long insert(InspectIssue issue);

    List<InspectIssue> listByTask(String localInspectId);

    InspectIssue findById(String id);

    void update(InspectIssue issue);

    void markUploaded(String localInspectId);

    List<InspectIssue> listByProcessType(String localInspectId);

    void delete(InspectIssue issue);

    List<InspectIssue> listByOwner(String localInspectId);
}
