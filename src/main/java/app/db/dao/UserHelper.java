/*
 * Wraps the AppDatabase user DAO with static helpers that never return null and that choose
 * between insert and update. Lookups return a blank User when no row matches. saveUser finds the
 * user by userId within appId and orgId, then either overwrites that row's profile fields or
 * inserts a new row.
 */
package app.db.dao;

import app.db.entity.User;

import com.telrolia.module_signin.db.model.AppDatabase;

public class UserHelper {

    /**
     * A missing row yields a fresh User rather than null, so callers cannot detect absence with a
     * null check.
     */
    public static User getUserByUserId(String appId, String orgId, String userId) {
        User user = AppDatabase.getInstance().userDao().findByUserId(appId, orgId, userId);
        if (user == null) {
            return new User();
        }
        return user;
    }

    public static User getUserByUserName(String appId, String orgId, String userName) {
        User user = AppDatabase.getInstance().userDao().findByUserName(appId, orgId, userName);
        if (null == user) {
            return new User();
        }
        return user;
    }

    public static void saveUser(String appId, String orgId, String userName, String userId, String fullName, String riverChiefCode, String areaCode, String areaName) {
        // This lookup and the write below run in separate transactions, not as one unit.
        User user = AppDatabase.getInstance().userDao().findByUserId(appId, orgId, userId);
        if (user != null) {
            // Only the profile fields are overwritten; id, appId, orgId, userId and
            // lastSelectedReach keep their stored values.
            user.userName = userName;
            user.fullName = fullName;
            user.areaCode = areaCode;
            user.riverChiefCode = riverChiefCode;
            user.areaName = areaName;
            AppDatabase.getInstance().userDao().update(user);
        } else {
            User newUser = new User();
            newUser.userId = userId;
            newUser.userName = userName;
            newUser.fullName = fullName;
            newUser.areaCode = areaCode;
            newUser.areaName = areaName;
            newUser.riverChiefCode = riverChiefCode;
            newUser.orgId = orgId;
            newUser.appId = appId;
            // A new user starts with an empty string here rather than null.
            newUser.lastSelectedReach = "";
            AppDatabase.getInstance().userDao().insert(newUser);
        }
    }

    public static void updateUser(User user) {
        // Matches the row by user.id; if that id matches no row, nothing is written and no error
        // follows.
        AppDatabase.getInstance().userDao().update(user);
    }
}
