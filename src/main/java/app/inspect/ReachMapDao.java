/*
 * Declares insert, update and lookup by orgId and reachId for TrackTask records.
 */
package app.inspect;

import com.telrolia.module_tornezo.database.entity.TrackTask;

public interface ReachMapDao {

    void insert(TrackTask trackTask);

    void update(TrackTask trackTask);

    TrackTask findByOrgIdAndReachId(String orgId, String reachId);

}
