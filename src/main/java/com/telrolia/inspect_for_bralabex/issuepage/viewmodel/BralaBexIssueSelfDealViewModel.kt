package com.telrolia.inspect_for_bralabex.issuepage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.GsonProvider
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.base.issue.viewmodel.BaseIssueViewModel
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import entity.IssueReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Handling an issue oneself (BralaBexIssueSelfDealActivity): the handling is kept in the report's
 * dealResult as {"time", "desc", "media"} and the report goes to the server with it.
 */
class BralaBexIssueSelfDealViewModel : BaseIssueViewModel<IssueReport>() {

    val preFillDesc = MutableLiveData<String?>()
    val preFillTime = MutableLiveData<String?>()

    /** The photos and videos of the handling. */
    val mediaList = mutableListOf<MediaItemDataWrapper>()

    /** Shows the handling already recorded for the report, if any. */
    fun preFillData(reportId: String) {
        val deal = InspectDatabase.getInstance().issueDao().findById(reportId)?.dealResult?.let { JSONObject(it) } ?: return
        mediaList.clear()
        mediaList.addAll(BaseIssueViewModel.mediaList(deal.optString("media")))
        preFillDesc.value = deal.optString("desc")
        preFillTime.value = deal.optString("time")
    }

    fun startLoadingData() = loading()

    fun saveSelfDelaResult(reportId: String, time: String, desc: String, media: List<MediaItemDataWrapper>) {
        loading()
        viewModelScope.launch {
            val report = withContext(Dispatchers.IO) { InspectDatabase.getInstance().issueDao().findById(reportId) }
            val dealt = report?.copy(
                dealResult = GsonProvider.gson().toJson(
                    mapOf("time" to time, "desc" to desc, "media" to GsonProvider.gson().toJson(media))
                )
            )
            dealt?.let {
                withContext(Dispatchers.IO) { InspectDatabase.getInstance().issueDao().insert(it) }
                uploadReport(it)
            }
            selfDealResult.value = dealt
        }
    }
}
