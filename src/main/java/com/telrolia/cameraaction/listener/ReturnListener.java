/*
 * Told when CaptureLayout's return button is clicked; nothing is passed with it.
 */
package com.telrolia.cameraaction.listener;

/**
 * 返回按钮
 */
public interface ReturnListener {
    void onReturn();
}
