/*
 * Gives suspend access to inspection records by forwarding each call to InspectDao and returning
 * its result unchanged. Lookups are keyed in one of three ways: by an id string, by
 * localInspectId, or by the pair orgId and userInfo. Time-based queries also take epoch-style Long
 * values. Any filtering or ordering happens inside the DAO queries, not here.
 */
package com.telrolia.patrolcore.database.repository

import com.telrolia.patrolcore.database.dao.InspectDao
import com.telrolia.patrolcore.database.entity.Inspect

class InspectRepository(private val inspectDao: InspectDao) {
    suspend fun insertInspect(inspect: Inspect) = inspectDao.insertInspect(inspect)

    suspend fun deleteInspect(inspect: Inspect) = inspectDao.deleteInspect(inspect)

    suspend fun updateInspect(inspect: Inspect) = inspectDao.updateInspect(inspect)

    suspend fun isInspectFinished(localInspectId: String) = inspectDao.isInspectFinished(localInspectId)

    /**
     * Takes only the id and goes through the DAO's update method rather than deleteInspectById, so
     * the two calls are separate paths for the same id.
     */
    suspend fun updateInspectIsDelete(id: String) = inspectDao.updateInspectIsDelete(id)

    /**
     * orgId and userInfo are both handed to the DAO, so results are scoped to that organisation
     * and user pair.
     */
    suspend fun getDeletedInspect(orgId: String, userInfo: String) =
        inspectDao.getDeletedInspect(orgId, userInfo)

    suspend fun getFinishedButNotDeleteInspect(orgId: String, userInfo: String) =
        inspectDao.getFinishedButNotDeleteInspect(orgId, userInfo)

    suspend fun deleteInspectById(id: String) = inspectDao.deleteInspectById(id)

    suspend fun getInspectByLocalInspectId(localInspectId: String) =
        inspectDao.getInspectByLocalInspectId(localInspectId)

    suspend fun updateInspectEndTime(id: String, endTime: Long) =
        inspectDao.updateInspectEndTime(id, endTime)

    /**
     * The cutoff time is forwarded unchanged, so callers must use the same Long time unit the
     * stored records use.
     */
    suspend fun getUnFinishedInspectBeforeTheTime(orgId: String, userInfo: String, time: Long) =
        inspectDao.getUnFinishedInspectBeforeTheTime(orgId, userInfo, time)

    /**
     * startTime and endTime go to the DAO in that order, and any check that the start comes before
     * the end is left to the query.
     */
    suspend fun getUnFinishedInspectByTimePeriod(
        orgId: String,
        userInfo: String,
        startTime: Long,
        endTime: Long
    ) =
        inspectDao.getUnFinishedInspectByTimePeriod(orgId, userInfo, startTime, endTime)
}
