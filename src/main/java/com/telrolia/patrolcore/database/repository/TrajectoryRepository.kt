/*
 * Gives suspend access to stored trajectory points by forwarding each call to TrajectoryDao and
 * returning its result unchanged. Reads, deletes and the un-uploaded query are keyed by
 * localInspectId. The organisation-wide query takes only orgId.
 */
package com.telrolia.patrolcore.database.repository

import com.telrolia.patrolcore.database.dao.TrajectoryDao
import com.telrolia.patrolcore.database.entity.Trajectory

class TrajectoryRepository(private val trajectoryDao: TrajectoryDao) {

    suspend fun insertTrajectory(trajectory: Trajectory) =
        trajectoryDao.insertTrajectory(trajectory)

    suspend fun deleteTrajectory(trajectory: Trajectory) =
        trajectoryDao.deleteTrajectory(trajectory)

    suspend fun updateTrajectory(trajectory: Trajectory) =
        trajectoryDao.updateTrajectory(trajectory)

    suspend fun getUnUploadedTrajectoryByLocalInspectId(localInspectId: String) =
        trajectoryDao.getUnUploadedTrajectoryByLocalInspectId(localInspectId)

    /**
     * Takes a single id, so callers that upload a batch from
     * getUnUploadedTrajectoryByLocalInspectId need one call per record.
     */
    suspend fun updateTrajectoryUploadStatus(id: String) =
        trajectoryDao.updateTrajectoryUploadStatus(id)

    suspend fun getTrajectoryByLocalInspectId(localInspectId: String) =
        trajectoryDao.getTrajectoryByLocalInspectId(localInspectId)

    suspend fun deleteTrajectoryByLocalInspectId(localInspectId: String) =
        trajectoryDao.deleteTrajectoryByLocalInspectId(localInspectId)

    /**
     * Filters only by orgId, with no localInspectId or userInfo, so it can return records from
     * every inspection of that organisation.
     */
    suspend fun getUnUploadEdTrajectory(orgId: String) =
        trajectoryDao.getUnUploadEdTrajectory(orgId)
}
