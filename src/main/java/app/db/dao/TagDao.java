/*
 * Declares bulk insert, deletion by app and org, and a first-in-group lookup for tags.
 */
package app.db.dao;

import model.Tag;

import java.util.List;

public interface TagDao {

    public void insertAll(List<Tag> tags);

    public void deleteByAppAndOrg(String appId, String orgId);

    public Tag queryFirstByGroup(String appId, String orgId, String groupName);
}
