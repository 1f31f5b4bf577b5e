/*
 * Special-inspection variant of the stored-record list under its own route; it differs only in
 * supplying SpecialTemporaryFragmentPresenter to load records.
 */
package com.telrolia.patrolcore.temporary.view.fragment

import com.didi.drouter.annotation.Router
import com.telrolia.patrolcore.temporary.presenter.SpecialTemporaryFragmentPresenter
import com.telrolia.patrolcore.temporary.presenter.TemporaryFragmentPresenter

/**
 * 专项巡查的暂存记录fragment
 */
@Router(path = "/patrol/special/temporary/fragment")
class SpecialTemporaryFragment : TemporaryFragment() {
    override fun setPresenter(): TemporaryFragmentPresenter {
        return SpecialTemporaryFragmentPresenter(this)
    }
}
