/*
 * Declares the Reach queries, keyed by an orgId and userId pair, plus a single-row insert.
 */
package app.inspect;

import java.util.List;

import com.telrolia.module_tornezo.database.entity.Reach;

public interface ReachDao {

    List<Reach> findByOrgIdAndUserId(String orgId, String userId);

    void deleteByOrgIdAndUserId(String orgId, String userId);

    void insert(Reach reach);
}
