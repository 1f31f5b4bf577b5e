package app.db.dao;

import model.IssueLog;

import java.util.List;

/**
 * Rows sharing one issue uuid come back highest id first, and the list is never null.
 */
public interface StoredItemDao {

    public void insertStoredItems(List<IssueLog> files);

    public IssueLog findStoredItem(long id);

    public List<IssueLog> findStoredItemsByKey(String issue_uuid);

    public void deleteStoredItems(String uuid);

}
