package com.telrolia.ecloudinspectbase.base.issue.bean

/** A row of a report form that must be filled in and is not; [tips] tells the user what is missing. */
data class IssueItemFilledBean(val tips: String)
