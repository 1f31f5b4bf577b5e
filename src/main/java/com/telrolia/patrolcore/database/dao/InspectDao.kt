/*
 * Stores and queries Inspect rows keyed by the local id, while the update and delete-by-id queries
 * match on the separate inspectId. An inspection counts as unfinished while endTime is 0 and as
 * finished once endTime is nonzero. isDelete marks a row as deleted without removing it, and the
 * list queries also filter by orgId and userInfo. insertInspect replaces any existing row with the
 * same primary key.
 */
package com.telrolia.patrolcore.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.telrolia.patrolcore.database.entity.Inspect

/**
 * getUnFinishedInspectByTimePeriod returns one Inspect, so Room takes the first matching row. A
 * row matches if it started strictly before startTime and is either still open or ended after
 * endTime: with startTime 100 and endTime 200, a row running from 50 to 250 matches, but one from
 * 50 to 150 does not. isInspectFinished returns the row only when both positions are null, and
 * null otherwise.
 */
@Dao
interface InspectDao {

    /**
     *  获取所有的任务
     */
    @Query("select * from Inspect")
    suspend fun getAllInspect(): List<Inspect>

    /**
     * 插入任务
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInspect(inspect: Inspect)

    /**
     * 修改任务
     */
    @Update
    suspend fun updateInspect(inspect: Inspect)

    /**
     * Sets endTime by inspectId rather than by the primary key, so a row whose inspectId is still
     * null is never updated. A nonzero endTime moves the row into the finished query.
     */
    @Query("update Inspect set endTime = :endTime where inspectId = :id")
    suspend fun updateInspectEndTime(id: String, endTime: Long)

    /**
     * 删除任务
     */
    @Delete
    suspend fun deleteInspect(inspect: Inspect)

    /**
     * 更新任务isDelete
     */
    @Query("update Inspect set isDelete = 1 where inspectId = :id")
    suspend fun updateInspectIsDelete(id: String)

    /**
     * 根据id删除任务
     */
    @Query("delete from Inspect where inspectId = :id")
    suspend fun deleteInspectById(id: String)

    /**
     * 根据localInspectId判断离线的巡检是否结束,只针对outSide,绑定设备的inspect为null
     */
    @Query("select * from Inspect where id = :localInspectId and startPosition is null and endPosition is null")
    suspend fun isInspectFinished(localInspectId: String): Inspect?

    /**
     * 获取localInspect
     */
    @Query("select * from Inspect where id = :localInspectId")
    suspend fun getInspectByLocalInspectId(localInspectId: String): Inspect?

    /**
     * 查询给定时间点之前，未结束的Inspect
     */
    @Query("select * from Inspect where startTime <= :time and endTime = 0 and isDelete = 0 and orgId = :orgId and userInfo = :userInfo")
    suspend fun getUnFinishedInspectBeforeTheTime(
        orgId: String,
        userInfo: String,
        time: Long
    ): List<Inspect>?

    /**
     * 查询时间段内未结束的Inspect
     */
    @Query("select * from Inspect where startTime < :startTime and (endTime = 0 or endTime > :endTime) and isDelete = 0 and orgId = :orgId and userInfo = :userInfo")
    suspend fun getUnFinishedInspectByTimePeriod(
        orgId: String,
        userInfo: String,
        startTime: Long,
        endTime: Long,
    ): Inspect?

    /**
     * 获取已结束未删除的任务
     */
    @Query("select * from Inspect where endTime != 0 and isDelete = 0 and orgId = :orgId and userInfo = :userInfo")
    suspend fun getFinishedButNotDeleteInspect(orgId: String, userInfo: String): List<Inspect>

    /**
     * 获取已删除的任务
     */
    @Query("select * from Inspect where isDelete = 1 and orgId = :orgId and userInfo = :userInfo")
    suspend fun getDeletedInspect(orgId: String, userInfo: String): List<Inspect>

}
