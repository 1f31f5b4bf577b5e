/*
 * Shows an inspect's detail in a special form. Delete and upload come from the parent and still go
 * through TemporaryDetailModel. Data fetching uses the shared special model and reports to the
 * special view.
 */
package com.telrolia.patrolcore.temporary.presenter

import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.temporary.contract.SpecialTemporaryDetailContract
import com.telrolia.patrolcore.temporary.contract.TemporaryDetailContract
import com.telrolia.patrolcore.temporary.model.SpecialTemporaryDetailModel

class SpecialTemporaryDetailPresenter(private val specialView: SpecialTemporaryDetailContract.ISpecialTemporaryDetailView) :
    TemporaryDetailPresenter(specialView) {

    companion object {
        @JvmStatic
        val model = SpecialTemporaryDetailModel()
    }

    override fun getModel(): TemporaryDetailContract.ITemporaryDetailModel = model

    override suspend fun getInspectData(inspect: Inspect) {
        getView()?.showLoadingDialog()
        val inspectData = model.getSpecialInspectData(inspect)
        // Sent through the constructor's specialView rather than getView(), so this callback runs
        // even when getView() yields null.
        specialView.getSpecialTemporaryInspectDataSuccess(inspectData)
        getView()?.cancelLoadingDialog()
    }

}
