package com.telrolia.dialog;

import androidx.fragment.app.FragmentManager;

import dialog.MessageDialog;

/**
 * 确认对话框：提示文字和按钮（setMessage、setButtonTexts、setOnButtonClickListeners）由消息对话框提供。
 */
public class ConfirmDialog extends MessageDialog {

    /**
     * Only passes the given FragmentManager to the inherited show; it adds no behaviour of its
     * own.
     */
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager);
    }
}
