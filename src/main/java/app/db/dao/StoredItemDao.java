package app.db.dao;

import app.db.entity.IssueLog;

import java.util.List;

/**
 * Stored IssueLog items, fetched by id or by key and deleted per key.
 */
public interface StoredItemDao {

    IssueLog findStoredItem(long id);

    List<IssueLog> findStoredItemsByKey(String key);

    void insertStoredItems(List<IssueLog> storedItems);

    void deleteStoredItems(String key);
}
