/*
 * Declares empty view, presenter and model roles for the temporary-task activity. The presenter
 * ties the view and model types together through BasePresenter.
 */
package com.telrolia.patrolcore.temporary.contract

import com.telrolia.patrolcore.base.BaseModel
import com.telrolia.patrolcore.base.BasePresenter
import com.telrolia.patrolcore.base.BaseView

interface TemporaryActivityContract {

    interface ITemporaryActivityView : BaseView {

    }

    abstract class AbsTemporaryActivityPresenter(v: ITemporaryActivityView) :
        BasePresenter<ITemporaryActivityView, ITemporaryActivityModel>(v) {

    }

    interface ITemporaryActivityModel : BaseModel {

    }
}
