/*
 * Prefixes the one-to-one title with a heading that counts the remote users plus the local user.
 */
package com.telrolia.tencent_tui_callkit.view.root

import android.content.Context
import state.TUICallState

/**
 * 多人通话界面：同一对话框，标题写明人数
 */
class GroupCallView(context: Context) : SingleCallView(context) {
    init {
        titleView.text = "多人通话（${TUICallState.instance.remoteUserList.get().size + 1}人）\n${titleView.text}"
    }
}
