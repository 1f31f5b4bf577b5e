package app.inspect;

import q7.TrackTask;

/**
 * Map rows are looked up by orgId and reachId, while update locates its row by id.
 */
public interface ReachMapDao {

    void insert(TrackTask trackTask);

    void update(TrackTask trackTask);

    TrackTask findByOrgIdAndReachId(String orgId, String reachId);

}
