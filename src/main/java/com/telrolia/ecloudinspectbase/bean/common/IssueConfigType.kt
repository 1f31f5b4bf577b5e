package com.telrolia.ecloudinspectbase.bean.common

/** The type of a report form (IssueConfig.type); its reports are stored under it. */
typealias IssueConfigType = String
