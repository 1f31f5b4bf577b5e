/*
 * Reads and writes Attachment rows. Each row is linked to its owning record through relateId and
 * located by its local path.
 */
package com.telrolia.patrolcore.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.telrolia.patrolcore.database.entity.Attachment

/**
 * The url update matches on path rather than on the id key, so every row that shares that path
 * gets the same url. The relateId query returns an empty list when no row matches.
 */
@Dao
interface AttachmentDao {

    /**
     * 添加附件
     */
    @Insert
    suspend fun insertAttachment(attachment: Attachment): Long

    /**
     * 修改附件
     */
    @Update
    suspend fun updateAttachment(attachment: Attachment)

    /**
     *  更新附件Url
     */
    @Query("update Attachment set url = :url where path = :path")
    suspend fun updateAttachmentUrlByPath(url: String, path: String)

    /**
     * 删除附件
     */
    @Delete
    suspend fun deleteAttachment(attachment: Attachment)

    /**
     * 获取对应id的附件
     */
    @Query("select * from Attachment where relateId = :relateId")
    suspend fun getAttachmentByRelateId(relateId: String): List<Attachment>

    /**
     * 删除对应id的附件
     */
    @Query("delete from Attachment where relateId = :relateId")
    suspend fun deleteAttachmentByRelateId(relateId: String)

}
