package app.inspect;

import com.telrolia.module_tornezo.database.AppDatabase;

import java.util.List;

import com.telrolia.module_tornezo.database.entity.Reach;

/**
 * 河道存储
 */

public class ReachStore {


    /**
     * 删除河道
     *
     * @param orgId  组织机构id
     * @param userId 用户 id
     */
    public static void deleteReach(String orgId, String userId) {
        // Removes every reach row for this organisation and user. Finding no matching row is not
        // an error.
        AppDatabase.getInstance().getReachDao().deleteByOrgIdAndUserId(orgId, userId);
    }

    /**
     * 保存河道字典
     */
    public static void insertReach(Reach reach) {
        // The insert uses ABORT, so a conflicting row throws rather than replacing the stored one.
        AppDatabase.getInstance().getReachDao().insert(reach);
    }

    /**
     * 查询指定用户的河道字典
     *
     * @param orgId  组织机构id
     * @param userId 用户 id
     */
    public static List<Reach> findReach(String orgId, String userId) {
        // Returns an empty list when this user has no stored reaches.
        return AppDatabase.getInstance().getReachDao().findByOrgIdAndUserId(orgId, userId);
    }
}
