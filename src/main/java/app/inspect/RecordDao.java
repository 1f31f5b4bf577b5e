/*
 * Declares storage operations for InspectIssue entities: insert returning a long, update, delete
 * by entity or id, lookup by id, and lists by task, date or owner.
 */
package app.inspect;

import com.telrolia.module_tornezo.database.entity.InspectIssue;

import java.util.List;

/**
 * 巡河事项
 */
public interface RecordDao {
    long insert(InspectIssue inspectIssue);

    void delete(InspectIssue inspectIssue);

    void deleteById(String id);

    void update(InspectIssue inspectIssue);


    InspectIssue findById(String id);

    List<InspectIssue> listByTask(String taskId);

    List<InspectIssue> listByDate(String date);

    List<InspectIssue> listByOwner(String ownerId);

}
