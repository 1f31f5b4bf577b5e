package com.telrolia.ecloudinspectbase.bean.wrapper

import entity.IssueReport

/** A report saved and sent to the server at once: [result] tells whether the server took it. */
data class ReportRealTimeUploadResult(val report: IssueReport, val result: Boolean)
