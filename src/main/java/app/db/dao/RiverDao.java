/*
 * Declares queries on cached river reach rows, each scoped by task code, task name and user, plus
 * a bulk insert and a delete keyed by task code and name only.
 */
package app.db.dao;

import app.db.entity.ReachBase;

import java.util.List;

public interface RiverDao {

    ReachBase findRiver(String taskCode, String taskName, String userId, String id);

    List<ReachBase> findRivers(String taskCode, String taskName, String userId, String riverId);

    List<String> findRiverNames(String taskCode, String taskName, String userId);

    void insertRivers(List<ReachBase> rivers);

    void deleteRivers(String taskCode, String taskName);

    List<ReachBase> searchRivers(String taskCode, String taskName, String userId, String riverName);
}
