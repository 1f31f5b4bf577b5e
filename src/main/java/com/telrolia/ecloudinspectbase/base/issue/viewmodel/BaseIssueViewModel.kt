package com.telrolia.ecloudinspectbase.base.issue.viewmodel

import com.telrolia.ecloudinspectbase.base.BaseViewModel

/** View model of an issue-form screen (BaseIssueActivity). */
abstract class BaseIssueViewModel<T> : BaseViewModel<T>()
