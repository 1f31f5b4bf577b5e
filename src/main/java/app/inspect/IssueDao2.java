/*
 * Declares the storage operations on InspectRecord values: list lookups by an inspection id with a
 * key string and optionally a time, single-record lookups by id or by four arguments, and insert,
 * update, count update and delete.
 */
package app.inspect;

import java.util.List;

import com.telrolia.module_tornezo.database.entity.InspectRecord;

public interface IssueDao2 {

    List<InspectRecord> findByKeysAndTime(String inspectId, String local_key, long time);

    void insert(InspectRecord record);

    List<InspectRecord> findByKeys(String inspectId, String split);

    void update(InspectRecord record);

    InspectRecord findOne(String localInspectId, String chainage_id, long start_time, long end_time);

    int delete(InspectRecord record);

    InspectRecord findById(String id);

    int updateCount(InspectRecord record);

    List<InspectRecord> findByInspectAndKey(String localInspectId, String split);
}
