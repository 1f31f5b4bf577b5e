/*
 * Persists Issue rows grouped by their localInspectId and tracks whether each has been uploaded
 * through the isUploaded flag.
 */
package com.telrolia.patrolcore.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.telrolia.patrolcore.database.entity.Issue

/**
 * updateIssueUploadStatus marks every issue of the inspection at once, including any saved after
 * getUnUploadedIssueByLocalInspectId was read. Calling it after an upload that began earlier
 * therefore also marks newer issues as uploaded. insertIssue has no conflict strategy, so a
 * duplicate id makes the insert fail.
 */
@Dao
interface IssueDao {

    /**
     * 添加隐患
     */
    @Insert
    suspend fun insertIssue(issue: Issue)

    /**
     * 删除隐患
     */
    @Delete
    suspend fun deleteIssue(issue: Issue)

    /**
     * 更新隐患
     */
    @Update
    suspend fun updateIssue(issue: Issue)

    /**
     * 根据inspectId 获取对应mission下的隐患
     */
    @Query("select * from Issue where localInspectId = :localInspectId")
    suspend fun getIssueByLocalInspectId(localInspectId: String): List<Issue>

    /**
     * 根据id获取对应的隐患
     */
    @Query("select * from Issue where id= :id")
    suspend fun getIssueById(id: String): Issue?

    /**
     * 根据inspectId删除隐患数据
     */
    @Query("delete from Issue where localInspectId = :localInspectId")
    suspend fun deleteIssueByLocalInspectId(localInspectId: String)

    /**
     * 获取未上传的隐患列表
     */
    @Query("select * from Issue where localInspectId = :localInspectId and isUploaded = 0")
    suspend fun getUnUploadedIssueByLocalInspectId(localInspectId: String): List<Issue>

    /**
     * 更新隐患上传状态
     */
    @Query("update Issue set isUploaded = 1 where localInspectId = :localInspectId")
    suspend fun updateIssueUploadStatus(localInspectId: String)

}
