package app.inspect;

import java.util.List;

import com.telrolia.module_tornezo.database.entity.InspectItem;

public interface FileDao {
    /** Files of an inspection's issues, snapshots and processes that have a path but no url yet. */
    List<InspectItem> findByInspectId(String inspectId);

    /**
     * Returns the row id of the new file. A constraint conflict throws instead.
     */
    long insert(InspectItem record);

    List<InspectItem> findByRelateId(String relateId);

    void updateUrl(String url, String path);

    void deleteByRelateId(String relateId);
}
