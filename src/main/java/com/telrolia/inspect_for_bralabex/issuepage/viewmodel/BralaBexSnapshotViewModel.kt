/*
 * Loads a patrol's quick photo reports of one form type from the local database on the IO
 * dispatcher, then posts them to snapshotRecordList on the main thread. The form itself is read
 * fresh from IssueConfigHolder on each access.
 */
package com.telrolia.inspect_for_bralabex.issuepage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrolia.ecloudinspectbase.base.BaseViewModel
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig
import com.telrolia.ecloudinspectbase.bean.common.IssueConfigType
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import config.IssueConfigHolder
import entity.IssueReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The quick photo reports ("随手拍") of a patrol (BralaBexSnapshotActivity). */
class BralaBexSnapshotViewModel : BaseViewModel<List<IssueReport>>() {

    /** The quick photo report form of the current org. */
    val snapshotConfig: IssueConfig? get() = IssueConfigHolder.photoConfig()

    /**
     * Stays unset until the first load, and each later load replaces the whole list.
     */
    val snapshotRecordList = MutableLiveData<List<IssueReport>?>()

    fun getSnapshotRecord(inspectId: String, type: IssueConfigType) {
        viewModelScope.launch {
            snapshotRecordList.value = withContext(Dispatchers.IO) {
                InspectDatabase.getInstance().issueDao().findByType(inspectId, type)
            }
        }
    }
}
