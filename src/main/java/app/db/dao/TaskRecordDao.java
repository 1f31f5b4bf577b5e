/*
 * Declares storage for cached report segments (CacheSegment): lookups by code, by task id, or by
 * id with a second string key; single-row writes; a text-only update; and a replace that
 * saveTaskRecord uses.
 */
package app.db.dao;

import app.db.entity.CacheSegment;

import java.util.List;

public interface TaskRecordDao {

    List<CacheSegment> findTaskRecordsByCode(String code);

    List<CacheSegment> findTaskRecords(long id);

    List<CacheSegment> findTaskRecordsByIdAndName(long id, String userId);

    CacheSegment findTaskRecord(long id);

    void insertTaskRecord(String taskCode, String taskName, String returnId, String userId, String userName, String taskRemark, long taskId);

    void deleteTaskRecord(CacheSegment taskRecord);

    void updateTaskRecord(CacheSegment taskRecord);

    void updateTaskRecordText(long id, String text);

    void replaceTaskRecord(CacheSegment taskRecord);
}
