package app.inspect;

import com.telrolia.module_tornezo.database.AppDatabase;

import com.telrolia.module_tornezo.database.entity.TrackTask;

/**
 * 河道地图存储
 */

public class ReachMapStore {


    /**
     * 保存河道地图数据，已存在时更新
     *
     * @param trackTask 河道地图
     */
    public static void saveReachMap(TrackTask trackTask) {
        // The lookup is by orgId and reachId, so an existing map is identified by that pair rather
        // than by trackTask.id.
        TrackTask old = findReachMap(trackTask.orgId, trackTask.reachId);
        if (old == null) {
            AppDatabase.getInstance().getReachMapDao().insert(trackTask);
        } else {
            // Only type, name and mapData are copied onto the stored row. That row keeps its own
            // id, so the id-based update reaches it.
            old.type = trackTask.type;
            old.name = trackTask.name;
            old.mapData = trackTask.mapData;
            AppDatabase.getInstance().getReachMapDao().update(old);
        }
    }

    /**
     * 查询河道地图数据
     *
     * @param orgId   组织机构id
     * @param reachId 河道id
     */
    public static TrackTask findReachMap(String orgId, String reachId) {
        return AppDatabase.getInstance().getReachMapDao().findByOrgIdAndReachId(orgId, reachId);
    }
}
