/*
 * Loads the project list for its view. The method shows a loading dialog, waits for the model's
 * list, passes the list to the view and then cancels the dialog.
 */
package com.telrolia.patrolcore.project.presenter

import com.telrolia.patrolcore.project.contract.InspectProjectListContract.AbsInspectTaskListPresenter
import com.telrolia.patrolcore.project.contract.InspectProjectListContract.IInspectTaskListModel
import com.telrolia.patrolcore.project.contract.InspectProjectListContract.IInspectTaskListView
import com.telrolia.patrolcore.project.model.InspectProjectListModel

class InspectProjectListPresenter(v: IInspectTaskListView) :
    AbsInspectTaskListPresenter(v) {

    companion object {
        /**
         * A single model held in the companion is shared by every presenter instance.
         */
        val model = InspectProjectListModel()
    }

    override fun getModel(): IInspectTaskListModel {
        return model
    }

    override suspend fun getMyProjectList() {
        // The view is nullable, so each view call is skipped when there is no view.
        view?.showLoadingDialog()
        val myProjectList = model.getMyProjectList()
        view?.getMyProjectListSuccess(myProjectList)
        // Reached only after the model call returns normally.
        view?.cancelLoadingDialog()
    }
}
