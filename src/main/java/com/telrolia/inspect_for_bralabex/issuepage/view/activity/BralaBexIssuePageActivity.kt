/*
 * Fits the shared report form to the clock-in patrol. The intent's snapshot and clock-in flags
 * decide whether the form is an issue, and only an issue requires an upload type and gets the
 * extra handle-now button. Actors, assignment and the check, group and dialog pickers are switched
 * off with empty results. Submitting a report, or loading a newly saved one, opens
 * BralaBexIssueSelfDealActivity for it. On the load path, the handled report that comes back goes
 * to handleReportResult and is then saved before the form closes.
 */
package com.telrolia.inspect_for_bralabex.issuepage.view.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import com.telrolia.ecloudinspectbase.R
import com.telrolia.ecloudinspectbase.base.issue.bean.BehindCheckSelectorItemData
import com.telrolia.ecloudinspectbase.base.issue.bean.DialogItemSelectDataWrapper
import com.telrolia.ecloudinspectbase.base.issue.bean.ExpandMultiGroupTypeData
import com.telrolia.ecloudinspectbase.base.issue.bean.FrontCheckSelectorItemData
import com.telrolia.ecloudinspectbase.base.issue.view.activity.BaseIssueActivity
import com.telrolia.ecloudinspectbase.databinding.ActivityEcloudInspectIssueBinding
import com.telrolia.inspect_for_bralabex.issuepage.viewmodel.BralaBexIssuePageViewModel
import com.telrolia.widget.view.AlphaButton
import entity.IssueReport

/**
 * A report form of the clock-in patrol: a clock-in at a point ("bralaBexClockInIssue"), a quick
 * photo report ("bralaBexSnapshotIssue") or an issue. An issue may be handled by the reporter
 * ("马上处理"): when new, by saving it and handling it at once; when saved, from its page.
 */
class BralaBexIssuePageActivity :
    BaseIssueActivity<ActivityEcloudInspectIssueBinding, BralaBexIssuePageViewModel>() {

    /**
     * Read from the intent on each access; a form with neither flag set is an issue.
     */
    private val isIssue: Boolean
        get() = !intent.getBooleanExtra("bralaBexSnapshotIssue", false) &&
                !intent.getBooleanExtra("bralaBexClockInIssue", false)

    override fun initView() {
        super.initView()
        // The button appears only on an editable new issue, not on one opened from a bound report.
        if (isIssue && editable && bindIssueParcelable == null) {
            val dealNow = LayoutInflater.from(this)
                .inflate(R.layout.ecloud_inspect_issue_operate_btn, baseIssueViewBiding.llBtnRoot, false) as AlphaButton
            dealNow.text = "马上处理"
            dealNow.setOnClickListener {
                // uploadType is set before checkFilled runs the form check, so the check sees the
                // handle-now choice.
                viewModel.uploadType = 2
                viewModel.checkFilled()
            }
            baseIssueViewBiding.llBtnRoot.addView(dealNow)
        }
    }

    override fun usesActor(): Boolean = false

    override fun checkUploadTypeRequired(): Boolean = isIssue

    override fun createAssignIntent(assignData: String): Intent? = null

    /**
     * The editEnable extra is true only while the report is not handled yet.
     */
    override fun createReportIntent(report: IssueReport): Intent? =
        Intent(this, BralaBexIssueSelfDealActivity::class.java)
            .putExtra("reportId", report.id)
            .putExtra("editEnable", !report.isSelfDealt)

    override fun submitReport(report: IssueReport) {
        createReportIntent(report)?.let { startActivity(it) }
    }

    /** The new issue is saved: its handling is recorded next, then the handled issue goes back. */
    override fun onReportLoaded(report: IssueReport) {
        // A new callback is registered each time a report loads, and only an OK result is acted
        // on.
        val launcher = registerIssueCallback { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val dealt = result.data?.getParcelableExtra<IssueReport>("bindIssueParcelable")
                handleReportResult(dealt)
                dealt?.let { saveAndFinish(it) }
            }
        }
        createReportIntent(report)?.let { launcher?.launch(it) }
    }

    override fun onActorMissing() {}

    override fun onActorAssigned(actorJsonString: String) {}

    override suspend fun loadFrontCheckItems(): List<FrontCheckSelectorItemData> = emptyList()

    override suspend fun loadBehindCheckItems(): List<BehindCheckSelectorItemData> = emptyList()

    override suspend fun loadExpandGroupTypes(configGroupName: String): List<ExpandMultiGroupTypeData> = emptyList()

    override suspend fun loadDialogItems(): List<DialogItemSelectDataWrapper> = emptyList()
}
