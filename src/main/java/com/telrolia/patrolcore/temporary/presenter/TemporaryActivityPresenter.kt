/*
 * Connects the temporary activity view to the abstract activity presenter. It supplies one
 * TemporaryActivityModel, which the companion object shares across all instances.
 */
package com.telrolia.patrolcore.temporary.presenter

import com.telrolia.patrolcore.temporary.contract.TemporaryActivityContract
import com.telrolia.patrolcore.temporary.model.TemporaryActivityModel

class TemporaryActivityPresenter(v: TemporaryActivityContract.ITemporaryActivityView) :
    TemporaryActivityContract.AbsTemporaryActivityPresenter(v) {

    companion object {
        val model = TemporaryActivityModel()
    }

    override fun getModel(): TemporaryActivityContract.ITemporaryActivityModel = model
}
