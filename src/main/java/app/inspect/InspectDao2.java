/*
 * Declares persistence operations for InspectRecord2 records: three list queries that each take
 * one string, plus insert, update, deletion by id and deletion by record.
 */
package app.inspect;

import com.telrolia.module_tornezo.database.entity.InspectRecord2;

import java.util.List;

public interface InspectDao2 {

    List<InspectRecord2> listPendingInspects(String type);

    public void insertInspect(InspectRecord2 inspectRecord);

    List<InspectRecord2> listInspectsByKey(String type);

    void deleteInspectById(String inspectId);

    List<InspectRecord2> listInspectsByInspectId(String inspectId);

    public void updateInspect(InspectRecord2 inspectRecord);

    public void deleteInspect(InspectRecord2 inspectRecord);
}
