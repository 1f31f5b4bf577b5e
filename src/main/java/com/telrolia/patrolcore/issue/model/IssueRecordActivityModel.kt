/*
 * A model type that only declares the issue record activity contract.
 */
package com.telrolia.patrolcore.issue.model

import com.telrolia.patrolcore.issue.contract.IssueRecordActivityContract

class IssueRecordActivityModel : IssueRecordActivityContract.IIssueRecordActivityModel
