package com.telrolia.module_ytinspect.database.dao;

import java.util.List;

import entity.InspectRecord;

/** The patrol records of the cache (table inspect_record of AppDatabase). */
public interface InspectRecordDao {
    /** Records that have waited more than 31 days (by start time), whoever they belong to. */
    List<InspectRecord> queryOverdue(long now);

    /** The user's records in the org whose upload has finished. */
    List<InspectRecord> queryUploaded(String userId, String orgId);

    /** The user's records in the org whose upload has not finished (the cache list), newest first. */
    List<InspectRecord> queryCached(String userId, String orgId);

    /** The record of that local inspect id, or null. */
    InspectRecord queryById(String id);

    void insert(InspectRecord record);

    void delete(String id);
}
