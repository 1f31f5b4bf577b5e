package app.db.dao;

import app.db.entity.IssueLog;

import java.util.List;

/**
 * Stored IssueLog items, fetched by id or by key and deleted per key.
 * Rows sharing one issue uuid come back highest id first, and the list is never null.
 */
public interface StoredItemDao {

    public void insertStoredItems(List<IssueLog> files);

    public IssueLog findStoredItem(long id);

    public List<IssueLog> findStoredItemsByKey(String issue_uuid);

    public void deleteStoredItems(String uuid);

}
