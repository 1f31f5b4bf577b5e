/*
 * Declares insert, update and two User lookups, each lookup scoped by appId and orgId.
 */
package app.db.dao;

import app.db.entity.User;

public interface UserDao {

    void update(User user);

    void insert(User user);

    User findByUserName(String appId, String orgId, String userName);

    User findByUserId(String appId, String orgId, String userId);

}
