/*
 * Gives suspend access to issue records by forwarding each call to IssueDao and returning its
 * result unchanged. Most calls are keyed by localInspectId, which ties issues to an inspection.
 */
package com.telrolia.patrolcore.database.repository

import com.telrolia.patrolcore.database.dao.IssueDao
import com.telrolia.patrolcore.database.entity.Issue

class IssueRepository(private val issueDao: IssueDao) {

    suspend fun insertIssue(issue: Issue) = issueDao.insertIssue(issue)

    suspend fun deleteIssue(issue: Issue) = issueDao.deleteIssue(issue)

    suspend fun updateIssue(issue: Issue) = issueDao.updateIssue(issue)

    suspend fun getUnUploadedIssueByLocalInspectId(localInspectId: String) =
        issueDao.getUnUploadedIssueByLocalInspectId(localInspectId)

    /**
     * Takes a localInspectId rather than a single issue id, so the call applies to the issues of
     * that inspection as a group, unlike the per-id trajectory variant.
     */
    suspend fun updateIssueUploadStatus(localInspectId: String) =
        issueDao.updateIssueUploadStatus(localInspectId)

    suspend fun getIssueByLocalInspectId(localInspectId: String) =
        issueDao.getIssueByLocalInspectId(localInspectId)

    suspend fun deleteIssueByLocalInspectId(localInspectId: String) =
        issueDao.deleteIssueByLocalInspectId(localInspectId)

    /**
     * This is the only lookup here keyed by the issue's own id.
     */
    suspend fun getIssueById(id: String) = issueDao.getIssueById(id)
}
