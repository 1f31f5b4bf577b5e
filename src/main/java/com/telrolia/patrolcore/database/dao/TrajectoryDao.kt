/*
 * Keeps Trajectory rows, each holding a compressed path string for one inspection, and tracks
 * which rows have been uploaded.
 */
package com.telrolia.patrolcore.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.telrolia.patrolcore.database.entity.Trajectory

/**
 * Upload status is set per row id here, whereas issues are marked uploaded for a whole inspection
 * at once.
 */
@Dao
interface TrajectoryDao {
    /**
     * 添加轨迹数据
     */
    @Insert
    suspend fun insertTrajectory(trajectory: Trajectory)

    /**
     * 更新轨迹数据
     */
    @Update
    suspend fun updateTrajectory(trajectory: Trajectory)

    /**
     * 根据trajectory的id删除轨迹数据
     */
    @Delete
    suspend fun deleteTrajectory(trajectory: Trajectory)

    /**
     * 根据id更新轨迹数据的上传状态,0->未上传 1->已上传
     */
    @Query("update Trajectory set isUploaded = 1 where id = :id")
    suspend fun updateTrajectoryUploadStatus(id: String)

    /**
     * 根据inspectId查询轨迹数据
     */
    @Query("select * from Trajectory where localInspectId = :localInspectId")
    suspend fun getTrajectoryByLocalInspectId(localInspectId: String): List<Trajectory>


    /**
     * getUnUploadEdTrajectory compares orgId with =, so a null orgId argument matches no row and
     * the call returns an empty list.
     */
    @Query("select * from Trajectory where localInspectId = :localInspectId and isUploaded = 0")
    suspend fun getUnUploadedTrajectoryByLocalInspectId(localInspectId: String): List<Trajectory>?

    @Query("select * from Trajectory where orgId = :orgId and isUploaded = 0 and createTime is not NULL")
    suspend fun getUnUploadEdTrajectory(orgId: String?): List<Trajectory>

    /**
     * 根据inspectId删除轨迹数据
     */
    @Query("delete from Trajectory where localInspectId = :localInspectId")
    suspend fun deleteTrajectoryByLocalInspectId(localInspectId: String)

}
