package longwenupload

import android.content.Context
import app.common2.AppContext
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import com.telrolia.inspect_for_bralabex.issuepage.viewmodel.BralaBexIssuePageViewModel
import upload.SharedPrefsHelper

/**
 * The clock-in patrol's reports that failed to reach the server, by id in the app's preferences:
 * the heartbeat sends them again with the report form's own upload.
 */
object IssueUploadHolder : SharedPrefsHelper() {
    val instance: IssueUploadHolder get() = this

    private fun prefs() = AppContext.getApplication().getSharedPreferences("bralabex_pending_issues", Context.MODE_PRIVATE)

    fun setPending(reportId: String, pending: Boolean) {
        prefs().edit().apply { if (pending) putBoolean(reportId, true) else remove(reportId) }.apply()
    }

    override fun hasPendingIssues(): Boolean = prefs().all.isNotEmpty()

    override suspend fun uploadIssues(taskId: String) = InspectUploadHolder.uploading {
        val dao = InspectDatabase.getInstance().issueDao()
        for (id in prefs().all.keys) {
            val report = dao.findById(id)
            if (report == null) {
                setPending(id, false)
            } else if (report.inspectId == taskId) {
                BralaBexIssuePageViewModel().uploadReport(report)
            }
        }
    }
}
