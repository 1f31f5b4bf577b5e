/*
 * Gives callers suspend access to attachment storage by forwarding each call straight to
 * AttachmentDao. Arguments pass through unchanged and the DAO's result comes back as is, with no
 * caching or state kept here.
 */
package com.telrolia.patrolcore.database.repository

import com.telrolia.patrolcore.database.dao.AttachmentDao
import com.telrolia.patrolcore.database.entity.Attachment

class AttachmentRepository(private val attachmentDao: AttachmentDao) {


    suspend fun insert(attachment: Attachment): Long = attachmentDao.insertAttachment(attachment)

    suspend fun delete(attachment: Attachment) = attachmentDao.deleteAttachment(attachment)

    suspend fun update(attachment: Attachment) = attachmentDao.updateAttachment(attachment)

    suspend fun getAttachmentByRelateId(relateId: String) =
        attachmentDao.getAttachmentByRelateId(relateId)

    suspend fun deleteAttachmentByRelateId(relateId: String) =
        attachmentDao.deleteAttachmentByRelateId(relateId)
    /**
     * The url is passed first and the path second, in the same order the DAO takes them, so
     * swapping them at a call site would write the path into the url field.
     */
    suspend fun updateAttachmentUrlByPath(url: String, path: String) =
        attachmentDao.updateAttachmentUrlByPath(url, path)
}
