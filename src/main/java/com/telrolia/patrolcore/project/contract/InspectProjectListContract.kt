/*
 * Declares the model, view and presenter interfaces for the project list screen. The presenter's
 * suspending getMyProjectList asks the model for ProjectWrapper items and passes them to
 * getMyProjectListSuccess on the view.
 */
package com.telrolia.patrolcore.project.contract

import com.telrolia.patrolcore.base.BaseModel
import com.telrolia.patrolcore.base.BasePresenter
import com.telrolia.patrolcore.base.BaseView
import com.telrolia.patrolcore.data.wrapper.ProjectWrapper

interface InspectProjectListContract {
    interface IInspectTaskListModel : BaseModel {
        suspend fun getMyProjectList(): List<ProjectWrapper>
    }

    interface IInspectTaskListView : BaseView {
        fun getMyProjectListSuccess(projectWrapperList: List<ProjectWrapper>)
    }

    abstract class AbsInspectTaskListPresenter(v: IInspectTaskListView) :
        BasePresenter<IInspectTaskListView, IInspectTaskListModel>(v) {
        abstract suspend fun getMyProjectList()
    }
}
