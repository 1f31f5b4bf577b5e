/*
 * Declares a Tangram cell that parses nothing from its JSON data and leaves binding, post-binding
 * and unbinding to BaseCell's default behavior.
 */
package com.telrolia.patrolcore.widget.tangram

import android.view.View

import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell

import org.json.JSONObject

class IssueCell<V : View> : BaseCell<V>() {
    override fun parseWith(data: JSONObject, resolver: MVHelper) {
    }

    override fun bindView(view: V) {
        super.bindView(view)
    }

    override fun postBindView(view: V) {
        super.postBindView(view)
    }

    override fun unbindView(view: V) {
        super.unbindView(view)
    }


}
