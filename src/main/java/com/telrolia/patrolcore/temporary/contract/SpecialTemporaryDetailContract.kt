/*
 * Extends the temporary-detail MVP contract for special inspections. The view adds one success
 * callback for the special detail data. The model loads that detail and the task rows for a given
 * Inspect, both as suspend calls.
 */
package com.telrolia.patrolcore.temporary.contract

import com.telrolia.patrolcore.data.wrapper.IssueReportFragmentAdapterDataWrapper
import com.telrolia.patrolcore.data.wrapper.SpecialTemporaryInspectDetailWrapper
import com.telrolia.patrolcore.database.entity.Inspect

class SpecialTemporaryDetailContract {
    /**
     * Because this inherits ITemporaryDetailView, an implementer must also handle the upload and
     * delete callbacks.
     */
    interface ISpecialTemporaryDetailView : TemporaryDetailContract.ITemporaryDetailView {
        fun getSpecialTemporaryInspectDataSuccess(
            specialTemporaryInspectDetailWrapper: SpecialTemporaryInspectDetailWrapper
        )
    }

    interface ISpecialTemporaryDetailPresenter {}

    interface ISpecialTemporaryDetailModel {
        suspend fun getSpecialInspectData(inspect: Inspect): SpecialTemporaryInspectDetailWrapper

        /**
         * Returns rows as IssueReportFragmentAdapterDataWrapper items.
         */
        suspend fun getSpecialTask(inspect: Inspect): List<IssueReportFragmentAdapterDataWrapper>
    }
}
