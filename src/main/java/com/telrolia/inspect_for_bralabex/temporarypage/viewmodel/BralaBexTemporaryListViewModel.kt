/*
 * Builds the put-aside list from the local database. For each such patrol, it counts the reports
 * whose type matches the current clock-in form as clock-ins and the rest as reports.
 */
package com.telrolia.inspect_for_bralabex.temporarypage.viewmodel

import androidx.lifecycle.MutableLiveData
import com.telrolia.ecloudinspectbase.base.BaseViewModel
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import com.telrolia.inspect_for_bralabex.bean.BralaBexTemporaryListWrapper
import config.IssueConfigHolder

/** The patrols put aside ("暂存"), each with its count of reports and of clock-ins. */
class BralaBexTemporaryListViewModel : BaseViewModel<BralaBexTemporaryListWrapper>() {

    val temporaryList = MutableLiveData<List<BralaBexTemporaryListWrapper>>()

    fun loadTemporaryList() {
        val database = InspectDatabase.getInstance()
        val clockInType = IssueConfigHolder.currentConfig()?.type
        temporaryList.value = database.inspectDao().findTemporary().map { inspect ->
            val reports = database.issueDao().findByInspect(inspect.inspectId)
            // For example, 5 reports of which 2 are clock-ins give the row "3" reports and "2"
            // clock-ins.
            val clockIns = reports.count { it.type == clockInType }
            BralaBexTemporaryListWrapper(
                inspect, (reports.size - clockIns).toString(), clockIns.toString(),
                (inspect.planDuration ?: 0L) > 0L
            )
        }
    }
}
