/*
 * Keeps the parent's task-loading flow but supplies one SpecialTemporaryFragmentModel, shared by
 * every instance through the companion object.
 */
package com.telrolia.patrolcore.temporary.presenter

import com.telrolia.patrolcore.temporary.contract.TemporaryFragmentContract
import com.telrolia.patrolcore.temporary.model.SpecialTemporaryFragmentModel

class SpecialTemporaryFragmentPresenter(view: TemporaryFragmentContract.ITemporaryView) :
    TemporaryFragmentPresenter(view) {
    companion object {
        val model = SpecialTemporaryFragmentModel()
    }

    override fun getModel(): TemporaryFragmentContract.ITemporaryModel = model
}
