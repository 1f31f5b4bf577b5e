/*
 * Defines the MVP contract for listing temporary tasks. The presenter's suspend getTemporaryTask
 * asks the model for the tasks. It then passes them to the view's success callback or calls the
 * failure callback.
 */
package com.telrolia.patrolcore.temporary.contract

import com.telrolia.patrolcore.base.BaseModel
import com.telrolia.patrolcore.base.BasePresenter
import com.telrolia.patrolcore.base.BaseView
import com.telrolia.patrolcore.data.wrapper.TemporaryTaskWrapper

class TemporaryFragmentContract {

    interface ITemporaryView : BaseView {
        fun getTemporaryTaskSuccess(dataList: MutableList<TemporaryTaskWrapper>)

        fun getTemporaryTaskFailed()
    }

    interface ITemporaryModel : BaseModel {
        /**
         * The model returns an ArrayList. That ArrayList satisfies the MutableList parameter that
         * getTemporaryTaskSuccess expects.
         */
        suspend fun getTemporaryTask(): ArrayList<TemporaryTaskWrapper>
    }

    abstract class AbstractTemporaryPresenter(view: ITemporaryView) :
        BasePresenter<ITemporaryView, ITemporaryModel>(view) {
        abstract suspend fun getTemporaryTask()
    }
}
