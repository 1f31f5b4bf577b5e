package com.telrolia.inspect_for_bralabex.issuepage.viewmodel

import com.telrolia.ecloudinspectbase.base.issue.viewmodel.BaseIssueViewModel
import entity.IssueReport

/** The clock-in patrol's report form (BralaBexIssuePageActivity): a saved report goes to the server at once. */
class BralaBexIssuePageViewModel : BaseIssueViewModel<IssueReport>() {
    override fun supportRealTimeUpload(): Boolean = true
}
