/*
 * Defines the MVP contract for one temporary inspection's detail screen. The presenter's suspend
 * methods take an Inspect and delegate to the model's matching suspend methods. It then reports
 * the outcome to the view: data on load, and success or failure on upload and delete.
 */
package com.telrolia.patrolcore.temporary.contract

import com.telrolia.patrolcore.base.BaseModel
import com.telrolia.patrolcore.base.BasePresenter
import com.telrolia.patrolcore.base.BaseView
import com.telrolia.patrolcore.data.wrapper.TemporaryInspectDetailWrapper
import com.telrolia.patrolcore.database.entity.Inspect

interface TemporaryDetailContract {

    interface ITemporaryDetailView : BaseView {
        fun getInspectDataSuccess(temporaryInspectDetailWrapper: TemporaryInspectDetailWrapper)

        fun uploadInspectSuccess()

        fun uploadInspectFailed()

        fun deleteInspectSuccess()

        fun deleteInspectFailed()
    }

    /**
     * Upload and delete return a Boolean. That result is what decides between the view's success
     * and failed callbacks.
     */
    interface ITemporaryDetailModel : BaseModel {
        suspend fun getInspectData(inspect: Inspect): TemporaryInspectDetailWrapper

        suspend fun uploadInsepct(inspect: Inspect): Boolean

        suspend fun deleteInspect(inspect: Inspect): Boolean
    }

    /**
     * The presenter methods return Unit, so results reach the screen only through the view
     * callbacks.
     */
    abstract class AbsTemporaryDetailPresenter(v: ITemporaryDetailView) :
        BasePresenter<ITemporaryDetailView, ITemporaryDetailModel>(v) {
        abstract suspend fun getInspectData(inspect: Inspect)
        abstract suspend fun uploadInsepct(inspect: Inspect)
        abstract suspend fun deleteInspect(inspect: Inspect)
    }
}
