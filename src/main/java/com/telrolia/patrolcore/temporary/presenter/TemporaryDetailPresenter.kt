/*
 * Drives the inspect detail screen. Each suspend operation shows the loading dialog, awaits the
 * shared TemporaryDetailModel, picks a success or failure callback and then closes the dialog.
 * View calls are null-safe, so with no view attached the model work still runs and the callbacks
 * are skipped.
 */
package com.telrolia.patrolcore.temporary.presenter

import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.temporary.contract.TemporaryDetailContract
import com.telrolia.patrolcore.temporary.model.TemporaryDetailModel

open class TemporaryDetailPresenter(view: TemporaryDetailContract.ITemporaryDetailView) :
    TemporaryDetailContract.AbsTemporaryDetailPresenter(view) {

    companion object {
        @JvmStatic
        val model = TemporaryDetailModel()
    }

    override fun getModel(): TemporaryDetailContract.ITemporaryDetailModel = model

    override suspend fun deleteInspect(inspect: Inspect) {
        view?.showLoadingDialog()
        // Refers to this class's companion model directly, not to getModel(), so a subclass that
        // overrides getModel still deletes and uploads through TemporaryDetailModel.
        val result = model.deleteInspect(inspect)
        if (result) {
            view?.deleteInspectSuccess()
        } else {
            view?.deleteInspectFailed()
        }
        view?.cancelLoadingDialog()
    }

    override suspend fun getInspectData(inspect: Inspect) {
        view?.showLoadingDialog()
        val inspectData = model.getInspectData(inspect)
        view?.getInspectDataSuccess(inspectData)
        view?.cancelLoadingDialog()
    }

    override suspend fun uploadInsepct(inspect: Inspect) {
        view?.showLoadingDialog()
        val result = model.uploadInsepct(inspect)
        if (result) {
            view?.uploadInspectSuccess()
        } else {
            view?.uploadInspectFailed()
        }
        view?.cancelLoadingDialog()
    }
}
