/*
 * Loads temporary tasks for the fragment view. The model call is wrapped in the loading dialog,
 * and the result picks the success or failure callback.
 */
package com.telrolia.patrolcore.temporary.presenter

import com.telrolia.patrolcore.temporary.contract.TemporaryFragmentContract
import com.telrolia.patrolcore.temporary.model.TemporaryFragmentModel

open class TemporaryFragmentPresenter(view: TemporaryFragmentContract.ITemporaryView) :
    TemporaryFragmentContract.AbstractTemporaryPresenter(view) {
    /**
     * Builds a new TemporaryFragmentModel on every call. getTemporaryTask goes through this
     * method, so subclasses change the model source here.
     */
    override fun getModel(): TemporaryFragmentContract.ITemporaryModel = TemporaryFragmentModel()

    override suspend fun getTemporaryTask() {
        view?.showLoadingDialog()
        val list = getModel().getTemporaryTask()
        // Both a null list and an empty list lead to getTemporaryTaskFailed.
        if (list?.isNotEmpty() == true) {
            view?.getTemporaryTaskSuccess(list)
        } else {
            view?.getTemporaryTaskFailed()
        }
        view?.cancelLoadingDialog()
    }
}
